/*
 * A started service that, on creation, posts the app id and package name as JSON to a backend and
 * reads three app lists from the reply. It then runs a chain of InsertDataTask AsyncTasks in the
 * order AllApp, WithBanner, WithoutBanner. Each task works on a background thread, writes rows to
 * the SQLite table CommonAllAppsMaster where needed and appends to static lists in AppConfig. The
 * last step reverses the lists, reloads AppConfig.apps from the database and stops the service.
 * Any network error stops it at once.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.exit.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.AppConfig;
import unnamed.SettingDatabase;
import unnamed.BannerItem;
import unnamed.IconItem;

public class SettingService extends Service {
    private RequestQueue requestQueue;
    /**
     * Built in fetchAppData and read back by the request's overridden getBody.
     */
    String  requestBody;
    JsonObjectRequest request;
    SQLiteDatabase  database;
    SettingDatabase databaseHelper;
    public String appVersion="1";
    /**
     * All three arrays are set together in onResponse; the second and third are read later by the
     * chained tasks, so they must stay unchanged until the chain ends.
     */
    JSONArray   allApps,withBannerApps,withoutBannerApps;
    public static String packageName="",deviceId="";

    private void fetchAppData(){
        try {
            // If building the JSON throws, requestBody keeps its earlier value, which is null on
            // the first call, and getBody then sends no body.
            JSONObject  jsonObject = new JSONObject();
            jsonObject.put("devid", AppConfig.appId);
            jsonObject.put("packname", getApplicationContext().getPackageName());
            requestBody = jsonObject.toString();

        } catch (Exception e) {
        }
        // The null String body only satisfies the constructor; the bytes actually sent come from
        // getBody below. The reply is parsed as a JSON object.
        request =new JsonObjectRequest(Request.Method.POST,Uri.parse("http://promo-backend.example/appAdmin/index.php/api/getappdata").buildUpon().toString(),(String) null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects a reply shaped like
                            // {"payload":{"AllApp":[...],"WithBanner":[...],"WithoutBanner":[...]}};
                            // a missing key throws and no insert task starts.
                            JSONObject payload=response.getJSONObject("payload");
                            allApps=payload.getJSONArray("AllApp");
                            withBannerApps=payload.getJSONArray("WithBanner");
                            withoutBannerApps=payload.getJSONArray("WithoutBanner");
                            // Only the first task starts here; onInsertComplete starts each later
                            // one, so the categories are processed strictly one after another.
                            new InsertDataTask(allApps,"AllApp").execute();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // The error body is decoded with the charset named in the response
                        // headers.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("","");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every error path ends the service.
                stopSelf();
            }
        }){
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    // The JSON text goes out as UTF-8 bytes, matching the content type declared
                    // below.
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception e) {
                    VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");

                }
                return body;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Volley adds timeout times multiplier on each retry, so the first attempt waits 30 s and
        // the single retry 30000 + 30000 x 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The tag lets the queue cancel this request with cancelAll.
        request.setTag("MY_TAG");
        requestQueue.add(request);
    }
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service","Bind");
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service","Created");
        // The queue and the table must both exist before fetchAppData, which queues the request
        // whose reply leads to inserts.
        requestQueue =Volley.newRequestQueue(this);
        databaseHelper=new SettingDatabase(this);
        databaseHelper.createTable();
        fetchAppData();

    }

    @Override
    public void onDestroy() {
        Log.e("Service","Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Handles one category per instance. The instances share the service's database field, which
     * each one opens and closes, so they rely on running one after another as the chain in
     * onInsertComplete arranges.
     */
    public class InsertDataTask extends AsyncTask {
        JSONArray   apps;
        String  category;
        public InsertDataTask(JSONArray apps,String category) {
            this.apps=apps;
            this.category=category;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String insertData(Object... args) {
            try {
                // The database is opened on every run and closed in the finally block below.
                database = openOrCreateDatabase(SettingDatabase.databaseName, Context.MODE_PRIVATE, null);
                if(category.equalsIgnoreCase("AllApp")){
                    try {
                        // A plain insert; if any row throws, the loop stops, the catch below
                        // prints it, and the rows already written stay in the open transaction
                        // that is committed further down.
                        SQLiteStatement st = database.compileStatement("INSERT INTO CommonAllAppsMaster(Id, AppName,PackageName,PromoBanner, Logo, Icon) " +
                                "VALUES (?,?,?,?,?,?);");
                        // Batches all inserts of this category into one transaction, committed at
                        // the inTransaction check.
                        database.beginTransaction();
                        for (int i=0; i<apps.length(); i++) {
                            JSONObject jsonObject=apps.getJSONObject(i);
                            st.bindString(1, jsonObject.getString("Id").toString());
                            st.bindString(2, jsonObject.getString("AppName").toString());
                            st.bindString(3, jsonObject.getString("PackageName").toString());
                            st.bindString(4, jsonObject.getString("PromoBanner").toString());
                            st.bindString(5, jsonObject.getString("Logo").toString());
                            st.bindString(6, jsonObject.getString("Icon").toString());
                            st.execute();
                            // The in-memory list gets more fields than the table stores, such as
                            // the description, views and downloads.
                            AppConfig.promos.add(new AppInfo(jsonObject.getString("Id"),
                                    jsonObject.getString("AppName"),
                                    jsonObject.getString("PackageName"),
                                    jsonObject.getString("ShortDiscription"),
                                    jsonObject.getString("Logo"),
                                    jsonObject.getString("Icon"),
                                    jsonObject.getString("PromoBanner"),
                                    jsonObject.getString("Views"),
                                    jsonObject.getString("Downloads")));
                        }
                        st.close();
                        // For an empty array the index is -1, getJSONObject throws, and the
                        // surrounding catch only prints it.
                        Log.e("AllApp "," :: "+apps.getJSONObject(apps.length()-1).getString("Id"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                if(category.equalsIgnoreCase("WithBanner")){
                    try{
                        SQLiteStatement st = database.compileStatement("INSERT INTO CommonAllAppsMaster(Id, AppName,PackageName,PromoBanner, Logo, Icon) " +
                                "SELECT ?1,?2,?3,?4,?5,?6 WHERE NOT EXISTS (SELECT 1 FROM CommonAllAppsMaster WHERE Id=?1);");
                        database.beginTransaction();
                        for (int i=0; i<apps.length(); i++) {
                            JSONObject jsonObject=apps.getJSONObject(i);
                            st.bindString(1, jsonObject.getString("Id").toString());
                            st.bindString(2, jsonObject.getString("AppName").toString());
                            st.bindString(3, jsonObject.getString("PackageName").toString());
                            st.bindString(4, jsonObject.getString("PromoBanner").toString());
                            st.bindString(5, jsonObject.getString("Logo").toString());
                            st.bindString(6, jsonObject.getString("Icon").toString());
                            st.execute();
                            AppConfig.banners.add(new BannerItem(jsonObject.getString("Id"),
                                    jsonObject.getString("AcName"),
                                    jsonObject.getString("AppName"),
                                    jsonObject.getString("PackageName"),
                                    jsonObject.getString("ShortDiscription"),
                                    jsonObject.getString("Logo"),
                                    jsonObject.getString("Icon"),
                                    jsonObject.getString("PromoBanner"),
                                    jsonObject.getString("Views"),
                                    jsonObject.getString("Downloads")));
                        }
                        st.close();
                        Log.e("WithBanner "," :: "+apps.getJSONObject(apps.length()-1).getString("Id"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else if(category.equals("WithoutBanner")){
                    for (int i=0; i<apps.length(); i++) {
                        try {
                            JSONObject jsonObject = apps.getJSONObject(i);
                            AppConfig.icons.add(new IconItem(
                                    jsonObject.getString("Id"),
                                    jsonObject.getString("AcName"),
                                    jsonObject.getString("AppName"),
                                    jsonObject.getString("PackageName"),
                                    jsonObject.getString("ShortDiscription"),
                                    jsonObject.getString("Logo"),
                                    jsonObject.getString("Icon"),
                                    jsonObject.getString("Views"),
                                    jsonObject.getString("Downloads")));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    // This line sits outside the per-item try, so an empty array throws to the
                    // outer catch. No transaction is open in this branch anyway.
                    Log.e("WithoutBanner "," :: "+apps.getJSONObject(apps.length()-1).getString("Id"));
                }
                // Commits only when a branch began a transaction; the WithoutBanner branch never
                // does.
                if (database.inTransaction()) {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Data Success");
                // Runs on both the success and failure paths, so each task releases the database
                // before the next one opens it.
                database.close();
            }

            return null;
        }
        /**
         * Runs on the main thread after insertData returns and picks the next step of the chain
         * from this task's category.
         */
        protected void onInsertComplete(String result) {
            super.onPostExecute(result);

            if(category.equalsIgnoreCase("AllApp")){
                new InsertDataTask(withBannerApps,"WithBanner").execute();
            }else if(category.equalsIgnoreCase("WithBanner")){
                new InsertDataTask(withoutBannerApps,"WithoutBanner").execute();
            }else if(category.equalsIgnoreCase("WithoutBanner")){
                Log.e("All App",""+AppConfig.promos.size());
                Log.e("Without Banner",""+AppConfig.icons.size());
                Log.e("With Banner",""+AppConfig.banners.size());
                // Promos and icons are reversed here, while banners keep the server order.
                Collections.reverse(AppConfig.promos);
                Collections.reverse(AppConfig.icons);
                AppConfig.apps.clear();
                // AppConfig.apps is replaced entirely with what getAllApps returns from the
                // database, then reversed.
                AppConfig.apps.addAll(databaseHelper.getAllApps());
                Collections.reverse(AppConfig.apps);
              stopSelf();
            }else{
                // An unknown category also ends the service.
                stopSelf();
            }
        }
        @Override
        protected Object doInBackground(Object[] args) {
            // Runs on the AsyncTask worker thread, so the database work stays off the main thread.
            return insertData(args);
        }
        @Override
        protected void onPostExecute(Object result) {
            onInsertComplete((String)result);
        }
    }
}
