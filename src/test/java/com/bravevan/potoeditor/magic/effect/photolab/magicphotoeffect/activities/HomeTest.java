/*
 * Robolectric tests that drive the home screen and what it opens: the start-up tables, permission
 * and services, the categories, top-collection and gallery screens, and the two exit prompts,
 * online and offline. Each test runs against a Backend started over stubs/sample in setUp and
 * stopped in tearDown. start() runs the start-up services so the catalogue and promoted apps are
 * filled. next() opens whichever activity the last click started, after checking its class.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import static com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.exit.services.SettingService;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.DetailFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.MagicEffectPreviewFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.TopCollectionPreviewFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.services.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import testsupport.Content;
import testsupport.Themes;
import unnamed.AppConfig;
import unnamed.HomeFragment;
import unnamed.StoragePaths;
import unnamed.ThemeStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The promoted-app lists are static, so they are cleared before each test to keep one
        // test's apps from showing in the next.
        AppConfig.apps.clear();
        AppConfig.promos.clear();
        backend = Backend.startProxied(new File("stubs/sample"));
    }

    @After
    public void tearDown() {
        // Stopping the backend lets the next test's setUp start its own.
        backend.stop();
    }

    // the app as the launcher starts it, its start-up services run
    private MainActivity start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() only records the services MainActivity starts. Running them here fills the theme
        // catalogue and the promoted apps before a test clicks anything.
        Content.runStartedServices();
        return home;
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Each call takes the oldest started activity not yet taken, so calls must follow the
        // clicks in the same order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        Content.await(() -> true);
        return opened;
    }

    @Test
    public void theLauncherStartsTheAppWhichAsksForStorageStartsItsServicesAndShowsHome() throws Exception {
        // Built without start(), so the services are started but not run; the test only checks
        // that they were started.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase db = home.openOrCreateDatabase(ThemeStore.DATABASE_NAME, Context.MODE_PRIVATE, null);
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('Categories','StickerCategories','ABCCategories','DownloadMaster')", null)) {
            // All four tables that ThemeStore.load creates must exist once home is up.
            assertEquals(4, tables.getCount());
        }
        db.close();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // getNextStartedService hands services back in start order, so DownloadService must come
        // before SettingService, as StartupHelper starts them.
        assertEquals(DownloadService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(SettingService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(fragment_container) instanceof HomeFragment);
        // No picture is chosen yet when home first shows.
        assertEquals(null, StoragePaths.selectedPath);
    }

    @Test
    public void homeOpensTheCategoriesTheTopCollectionAndTheGallery() throws Exception {
        MainActivity home = start();
        home.findViewById(home_categories).performClick();
        MagicEffectPreviewFragment categories = next(home, MagicEffectPreviewFragment.class);
        RecyclerView rows = categories.findViewById(list_category_title);
        // One row, titled Love Frames, comes from the catalogue fetched at start.
        assertEquals(1, rows.getChildCount());
        assertEquals("Love Frames", ((TextView) rows.getChildAt(0).findViewById(title)).getText().toString());

        home.findViewById(home_top_collection).performClick();
        // The click fills StoragePaths.themeItems with the sample's two themes before the screen
        // opens, and the grid shows both.
        assertEquals(2, StoragePaths.themeItems.size());
        TopCollectionPreviewFragment top = next(home, TopCollectionPreviewFragment.class);
        RecyclerView grid = top.findViewById(recycler);
        assertEquals(2, grid.getChildCount());
        assertEquals("Heart", ((TextView) grid.getChildAt(0).findViewById(titles_detail_head_dialog_exit_save)).getText().toString());
        grid.getChildAt(0).findViewById(imageview_list_card_center_display).performClick();
        Intent detail = shadowOf(top).getNextStartedActivity();
        assertEquals(DetailFragment.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the theme's id, which is its catalogue rowid, under the
        // "position" key.
        assertEquals(StoragePaths.themeItems.get(0).getId(), detail.getStringExtra("position"));

        home.findViewById(home_gallery).performClick();
        next(home, GalleryView.class);
    }

    @Test
    public void theGalleryListsSavedPicturesTwoARowAndOpensOne() throws Exception {
        // Three red pictures are written into the gallery folder under external storage. PNG data
        // under .jpg names is enough, since decoding reads the content and not the name.
        File gallery = new File(Environment.getExternalStorageDirectory(), "MagicEffect/Gallery");
        gallery.mkdirs();
        for (String name : new String[]{"photox_1.jpg", "photox_2.jpg", "photox_3.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(gallery, name))) {
                out.write(Themes.png(Color.RED));
            }
        }
        GalleryView view = Robolectric.buildActivity(GalleryView.class).setup().get();
        RecyclerView pictures = view.findViewById(rootContainer);
        assertEquals(View.GONE, view.findViewById(empty).getVisibility());
        assertEquals(3, pictures.getChildCount());
        // Two pictures a row: the first two share a top, and the third sits lower.
        assertEquals(pictures.getChildAt(0).getTop(), pictures.getChildAt(1).getTop());
        assertTrue(pictures.getChildAt(2).getTop() > pictures.getChildAt(0).getTop());
        // Captions are compared as a set, since the listing order of the files is not pinned down
        // here.
        Set<String> captions = new HashSet<>();
        for (int i = 0; i < 3; i++) captions.add(((TextView) pictures.getChildAt(i).findViewById(caption)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("photox_1.jpg", "photox_2.jpg", "photox_3.jpg")), captions);

        String first = ((TextView) pictures.getChildAt(0).findViewById(caption)).getText().toString();
        pictures.getChildAt(0).findViewById(image).performClick();
        // Clicking a picture records its name, closes the gallery and opens the picture in
        // FinalImageActivity. That screen's first content child shows the red pixels of the file.
        assertEquals(first, GalleryView.selectedImageName);
        assertTrue(view.isFinishing());
        FinalImageActivity shown = next(view, FinalImageActivity.class);
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void anEmptyGalleryOffersToGoHome() {
        GalleryView view = Robolectric.buildActivity(GalleryView.class).setup().get();
        View empty = view.findViewById(com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.empty);
        // With no saved pictures the empty view shows, and clicking it goes home and closes the
        // gallery.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
    }

    @Test
    public void backOnHomeAsksToExitListingThePromotedAppsWhenOnline() throws Exception {
        MainActivity home = start();
        // The test environment reports a connected network here. So back finishes home and opens
        // the Splash1 prompt with the promoted apps.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
        assertEquals(Splash1.class.getName(), exit.getComponent().getClassName());
        Splash1 prompt = Robolectric.buildActivity(Splash1.class, exit).setup().get();
        RecyclerView apps = prompt.findViewById(exit_apps);
        // Both promoted apps from the sample backend are listed, and their names are compared as a
        // set.
        assertEquals(2, apps.getChildCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((TextView) apps.getChildAt(i).findViewById(thumb_text)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Photo Collage", "Blur Photo")), names);

        // No goes back to home. A fresh prompt from the same intent then checks that yes just
        // closes it.
        prompt.findViewById(exit_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        Splash1 again = Robolectric.buildActivity(Splash1.class, exit).setup().get();
        again.findViewById(exit_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void backOnHomeWhenOfflineAsksToExitPlainly() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkChecker reports offline, so back opens the plain
        // Exit_Activity instead of Splash1.
        shadowOf(network).setActiveNetworkInfo(null);
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
        Exit_Activity prompt = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        prompt.findViewById(exit_yes).performClick();
        assertTrue(prompt.isFinishing());
    }
}
