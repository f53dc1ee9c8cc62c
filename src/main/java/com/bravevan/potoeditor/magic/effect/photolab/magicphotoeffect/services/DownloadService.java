/*
 * Runs as a started service that fetches one JSON document of theme, sticker and ABC categories
 * with Volley as soon as it is created, then writes each group into its own SQLite table and stops
 * itself. The response gives three arrays that are kept in fields. Three CategoryInsertTask runs
 * process them strictly one after another, because each task starts the next one from
 * onPostExecute: categories, then stickercategories, then abccategories, then stopSelf. A
 * category's rows are rewritten only when the stored theme count differs from the count in the
 * response. A failed request stops the service without writing anything.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.services;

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
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ContextHelper;
import unnamed.ThemeStore;

public class DownloadService extends Service {
    public static String baseUrl = "";
    public static String apiKey = "";
    public String downloadVersion = "1";
    /**
     * All three arrays are set from one response before the first task runs, so later tasks in the
     * chain read the values stored here.
     */
    JSONArray categories;
    JSONArray stickerCategories;
    JSONArray abcCategories;
    JsonObjectRequest jsonRequest;
    JSONObject response;
    private RequestQueue mRequestQueue;
    SQLiteDatabase database;
    ContextHelper urlProvider;
    ThemeStore dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        urlProvider = new ContextHelper(this);
        dbHelper = new ThemeStore(this);
        mRequestQueue = Volley.newRequestQueue(this);
        // The fetch starts as soon as the service is created, so starting the service is enough to
        // trigger a full refresh.
        requestCategories();
    }

    private void requestCategories() {
        String url = urlProvider.getBaseUrl() + urlProvider.getCategoriesPath();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);
        // A GET with no request body; the listener below runs on the main thread.
        jsonRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), (String) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            DownloadService.this.response = response;
                            // If any of the three keys is missing, getJSONArray throws, the catch
                            // prints the error, and no insert task starts.
                            DownloadService.this.categories = DownloadService.this.response.getJSONArray("categories");
                            DownloadService.this.stickerCategories = DownloadService.this.response.getJSONArray("stickercategories");
                            DownloadService.this.abcCategories = DownloadService.this.response.getJSONArray("abccategories");
                            // Only the first group is started here; afterInsert starts the sticker
                            // and ABC groups in turn.
                            CategoryInsertTask categoryInsertTask = new CategoryInsertTask(categories, "categories");
                            categoryInsertTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every branch is empty, so each kind of Volley error is handled the same
                        // way: the service stops itself.
                        if (error instanceof NetworkError) {

                        } else if (error instanceof ServerError) {

                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {

                        } else if (error instanceof NoConnectionError) {

                        } else if (error instanceof TimeoutError) {

                        }
                        stopSelf();
                    }
                }
        );
        // 30-second timeout, one retry and a backoff multiplier of 1, so the retry keeps the same
        // 30-second timeout.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        // The tag lets queued requests be cancelled together with
        // RequestQueue.cancelAll("MY_TAG").
        jsonRequest.setTag("MY_TAG");
        mRequestQueue.add(jsonRequest);
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    /**
     * Writes one category group, chosen by type, to its table on a background thread and then
     * starts the next group or stops the service.
     */
    public class CategoryInsertTask extends AsyncTask {
        JSONArray items;
        JSONArray themes;
        String type;

        public CategoryInsertTask(JSONArray items, String type) {
            this.items = items;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread; insertRows always returns null, so afterInsert receives
            // null and chooses what to do next only from type.
            return insertRows(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            afterInsert((String) result);
        }

        protected String insertRows(Object... params) {
            try {
                // Each task opens its own handle on the shared database field and closes it in
                // finally, which works only because the tasks run one after another.
                database = openOrCreateDatabase(ThemeStore.DATABASE_NAME, Context.MODE_PRIVATE, null);

                if (type.equalsIgnoreCase("categories")) {
                    SQLiteStatement statement = database.compileStatement("INSERT INTO Categories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);");
                    // All categories of one group are written inside one transaction, which is
                    // committed after the loop.
                    database.beginTransaction();

                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject cat = items.getJSONObject(i);
                            themes = cat.getJSONArray("theme");
                            // For example, 9 stored rows against 10 themes in the response deletes
                            // that category's rows and inserts all 10 again, while 10 against 10
                            // leaves the category untouched.
                            if (dbHelper.getThemeCount("categories", cat.getString("categories").toString(),
                                    database) != themes.length()) {
                                dbHelper.deleteThemes("categories", cat.getString("categories").toString(),
                                        database);
                                // Cleared once per category; every row below binds all four
                                // parameters again, so values from earlier rows never carry over.
                                statement.clearBindings();
                                for (int j = 0; j < themes.length(); j++) {
                                    JSONObject theme = themes.getJSONObject(j);
                                    // the first six themes of a category stay unlocked
                                    if (j > 5) {
                                        // For a category with 8 themes, j = 6 and 7 reach this
                                        // branch with LockFlag "1", and j = 0 to 5 take the else
                                        // branch with "0".
                                        statement.bindString(1, cat.getString("categories").toString());
                                        statement.bindString(2, theme.getString("dir_name").toString());
                                        statement.bindString(3, "1");
                                        statement.bindString(4, "false");
                                        statement.execute();
                                    } else {
                                        statement.bindString(1, cat.getString("categories").toString());
                                        statement.bindString(2, theme.getString("dir_name").toString());
                                        statement.bindString(3, "0");
                                        statement.bindString(4, "false");
                                        statement.execute();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A bad category, for example one without a "theme" array, is skipped,
                            // and the rest still go into the same transaction.
                            e.printStackTrace();
                        }
                    }
                    statement.close();
                    // For an empty array, optJSONObject(-1) returns null instead of throwing, so
                    // this log line cannot fail.
                    Log.e("Categories ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (type.equalsIgnoreCase("stickercategories")) {
                    SQLiteStatement statement = database.compileStatement("INSERT INTO StickerCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);");
                    database.beginTransaction();

                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject cat = items.getJSONObject(i);
                            themes = cat.getJSONArray("theme");

                            // Sticker rows use the same count check as themes, but every row is
                            // stored with LockFlag "1", with no first-six exception.
                            if (dbHelper.getThemeCount("stickercategories", cat.getString("stickercategories").toString(),
                                    database) != themes.length()) {
                                dbHelper.deleteThemes("stickercategories", cat.getString("stickercategories").toString(),
                                        database);
                                statement.clearBindings();
                                for (int j = 0; j < themes.length(); j++) {
                                    JSONObject theme = themes.getJSONObject(j);
                                    statement.bindString(1, cat.getString("stickercategories").toString());
                                    statement.bindString(2, theme.getString("dir_name").toString());
                                    statement.bindString(3, "1");
                                    statement.bindString(4, "false");
                                    statement.execute();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    statement.close();
                    Log.e("StickerCategories ", " :: " + items.optJSONObject(items.length() - 1));
                } else if (type.equalsIgnoreCase("abccategories")) {
                    SQLiteStatement statement = database.compileStatement("INSERT INTO ABCCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);");
                    database.beginTransaction();

                    for (int i = 0; i < items.length(); i++) {
                        try {
                            JSONObject cat = items.getJSONObject(i);
                            themes = cat.getJSONArray("theme");

                            // ABC rows also use the count check and store LockFlag "1" for every
                            // theme.
                            if (dbHelper.getThemeCount("abccategories", cat.getString("abccategories").toString(),
                                    database) != themes.length()) {
                                dbHelper.deleteThemes("abccategories", cat.getString("abccategories").toString(),
                                        database);
                                statement.clearBindings();
                                for (int j = 0; j < themes.length(); j++) {
                                    JSONObject theme = themes.getJSONObject(j);
                                    statement.bindString(1, cat.getString("abccategories").toString());
                                    statement.bindString(2, theme.getString("dir_name").toString());
                                    statement.bindString(3, "1");
                                    statement.bindString(4, "false");
                                    statement.execute();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    statement.close();
                    Log.e("ABCCategories ", " :: " + items.optJSONObject(items.length() - 1));
                }
                // Commits the transaction opened in whichever branch ran; DownloadFlag was "false"
                // for every inserted row.
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // The handle is closed on success and on failure, and "Success" is logged in both
                // cases.
                database.close();
            }
            return null;
        }

        /**
         * Runs on the main thread after insertRows and moves the chain forward, passing the next
         * array kept from the response.
         */
        protected void afterInsert(String result) {
            super.onPostExecute(result);
            if (type.equalsIgnoreCase("categories")) {
                CategoryInsertTask categoryInsertTask = new CategoryInsertTask(stickerCategories, "stickercategories");
                categoryInsertTask.execute();
            } else if (type.equalsIgnoreCase("stickercategories")) {
                CategoryInsertTask categoryInsertTask = new CategoryInsertTask(abcCategories, "abccategories");
                categoryInsertTask.execute();
            } else if (type.equalsIgnoreCase("abccategories")) {
                DownloadService.this.stopSelf();
            } else {
                // Any type other than the three groups also ends the service, so the chain cannot
                // keep running.
                DownloadService.this.stopSelf();
            }
        }
    }
}
