/*
 * Checks that the setting service, started on its own, posts the device id and package name to the
 * backend's getappdata endpoint and then stores the promoted apps in two places: the settings
 * database table and the static AppConfig lists. setUp empties those shared lists and writes a
 * content folder of two promoted apps, only one of which has a banner, before serving it. tearDown
 * stops the backend. The test finally starts the service a second time in the same run to check
 * that the stored list does not grow.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.exit.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDebug;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Content;
import unnamed.AppConfig;
import unnamed.SettingDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingServiceTest {
    private Content content;

    @Before
    public void setUp() throws Exception {
        // The AppConfig lists are static and outlive each test. They are emptied first so the
        // counts asserted below hold no entries left from an earlier test in the same JVM.
        AppConfig.promos.clear();
        AppConfig.apps.clear();
        AppConfig.banners.clear();
        AppConfig.icons.clear();
        content = new Content();
        // The blur app has properties, an icon and a banner, and the collage app lacks a banner.
        // That is why only one banner is expected below.
        content.text("promo/com.example.blur/app.properties", "AppName=Blur Photo\nShortDiscription=Blur it\n");
        content.text("promo/com.example.blur/icon.png", "i");
        content.text("promo/com.example.blur/banner.png", "b");
        content.text("promo/com.example.collage/app.properties", "AppName=Collage\n");
        content.text("promo/com.example.collage/icon.png", "i");
        content.serve();
    }

    @After
    public void tearDown() {
        content.stop();
    }

    @Test
    public void postsTheDeviceAndPackageAndStoresThePromotedApps() throws Exception {
        SettingService service = Robolectric.buildService(SettingService.class).create().get();
        // The service's work runs off the main thread. await pumps the main looper until the
        // service stops itself, so the assertions below see its finished work.
        Content.await(() -> shadowOf(service).isStoppedBySelf());

        // The backend records each request as text beginning with its request line. The first
        // request must be the POST, and its JSON body is parsed from the first '{'.
        String request = content.backend.requests.get(0);
        assertTrue(request, request.startsWith("POST /appAdmin/index.php/api/getappdata "));
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals(AppConfig.appId, body.getString("devid"));
        assertEquals("com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect", body.getString("packname"));

        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase(SettingDatabase.databaseName, Context.MODE_PRIVATE, null);
        // Ordering by Id puts the blur app in the first row, so its name and package are read from
        // columns 1 and 2.
        try (Cursor c = db.rawQuery("SELECT Id, AppName, PackageName FROM CommonAllAppsMaster ORDER BY Id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Blur Photo", c.getString(1));
            assertEquals("com.example.blur", c.getString(2));
        }
        db.close();
        assertEquals(2, AppConfig.promos.size());
        assertEquals(1, AppConfig.banners.size());
        assertEquals(1, AppConfig.icons.size());
        assertEquals(2, AppConfig.apps.size());
        // The test closed its own handle above, so any open connection still ending in the
        // settings database name would have been left open by the service.
        for (SQLiteDebug.DbStats open : SQLiteDebug.getDatabaseInfo().dbStats) {
            assertFalse(open.dbName, open.dbName.endsWith(SettingDatabase.databaseName));
        }

        // the home opened again in the same run starts the service again
        SettingService again = Robolectric.buildService(SettingService.class).create().get();
        Content.await(() -> shadowOf(again).isStoppedBySelf());
        // The apps list stays at two after the second run, so a repeated start must not append a
        // second copy of each app.
        assertEquals(2, AppConfig.apps.size());
    }
}
