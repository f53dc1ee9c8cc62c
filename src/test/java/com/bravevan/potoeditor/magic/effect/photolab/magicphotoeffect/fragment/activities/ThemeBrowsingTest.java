/*
 * Drives the theme screens end to end against a served catalogue of seven themes in one category.
 * It covers the detail screen's category row and thumbnails, the category grid, downloading and
 * unzipping a theme, failed downloads, the already-downloading notice, and picking, cropping and
 * handing a picture to the magic effect screen. setUp serves the catalogue and runs the catalogue
 * sync before building the ThemeStore, so the store reads the themes the sync has just stored.
 * theme() addresses themes by 1-based number, and downloadNow opens a detail screen and presses
 * its download button. Native graphics and the RealMediaBitmaps shadow make decoded pixels and
 * picture sizes real.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities;

import static com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.activity.MagicEffectFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.Content;
import testsupport.RealMediaBitmaps;
import testsupport.Themes;
import unnamed.ContextHelper;
import unnamed.CropActivity;
import unnamed.CropImage;
import unnamed.PackItem;
import unnamed.StoragePaths;
import unnamed.ThemeStore;

/**
 * NATIVE graphics mode lets getPixel return the served colours and gives decoded PNGs their true
 * sizes. The RealMediaBitmaps shadow makes MediaStore decode the picked file instead of answering
 * a blank bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaBitmaps.class)
public class ThemeBrowsingTest {
    private Content content;
    private ThemeStore store;
    /**
     * Installed themes of the Love Frames category are unzipped under this folder, and the
     * download tests check files here.
     */
    private final File themes = new File(Environment.getExternalStorageDirectory(), "MagicEffect/themes/LoveFrames");

    @Before
    public void setUp() throws Exception {
        content = new Content();
        // The assertions below expect seven themes in this category, named Love1 to Love7.
        Themes.catalogue(content, "Love Frames", 7);
        content.serve();
        // The sync must finish before the store is built, so that loadThemes finds the category's
        // rows.
        Content.sync();
        store = new ThemeStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        content.stop();
    }

    /**
     * number is 1-based: theme(2) reads index 1, the Love2 entry. Each call reloads from the
     * store, so it reflects flags changed since the last call.
     */
    private PackItem theme(int number) {
        return store.loadThemes("Love Frames").get(number - 1);
    }

    /**
     * Builds a DetailFragment activity from the intent and runs it through setup, so its views are
     * inflated before the caller queries them.
     */
    private static DetailFragment detail(Intent intent) {
        DetailFragment detail = Robolectric.buildActivity(DetailFragment.class, intent).setup().get();
        Content.await(() -> true);
        return detail;
    }

    /**
     * Reads a TextView's current text by id, for example the download button's label.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryShowsItsThemesAndOpensTheirGridAndDetail() throws Exception {
        // Love1 is installed, so its preview is the local webp and its lock icon is hidden. The
        // other themes' previews come from the backend.
        Themes.install("Love Frames", "Love1", true);
        DetailFragment detail = detail(new Intent(RuntimeEnvironment.getApplication(), DetailFragment.class)
                .putExtra("position", theme(1).getId()).putExtra("themetype", "Unlock")
                .putExtra("DetailActivity:image", new File(themes, "Love1/Love1.webp").getPath()));
        RecyclerView categories = detail.findViewById(listView_themes);
        assertEquals(1, categories.getChildCount());
        View row = categories.getChildAt(0);
        assertEquals("Love Frames", ((TextView) row.findViewById(title)).getText().toString());
        // The subtitle names only the first five themes even though the category holds seven.
        assertEquals("Love1,Love2,Love3,Love4,Love5", ((TextView) row.findViewById(subtitle)).getText().toString());
        RecyclerView previews = row.findViewById(thumbnails);
        assertEquals(7, previews.getChildCount());
        assertEquals(View.GONE, previews.getChildAt(0).findViewById(lock_icon).getVisibility());
        assertNotNull(((ImageView) previews.getChildAt(0).findViewById(thumbnail)).getDrawable());
        // The second thumbnail loads from the backend, so the test waits for its drawable. The
        // cyan pixel at (5,5) shows that the served image itself reached the view.
        ImageView remote = previews.getChildAt(1).findViewById(thumbnail);
        Content.await(() -> remote.getDrawable() != null);
        assertEquals(Color.CYAN, ((android.graphics.drawable.BitmapDrawable) remote.getDrawable()).getBitmap().getPixel(5, 5));
        // Clicking a remote thumbnail opens a detail screen for that theme with the backend
        // preview URL. The space in the category name is percent-encoded as %20.
        remote.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(theme(2).getId(), preview.getStringExtra("position"));
        assertEquals("http://backend.example/appAdmin/themes/Love%20Frames/Love2.png", preview.getStringExtra("DetailActivity:image"));

        // Clicking the row's layout opens the category grid, which is keyed by the category name
        // in the CName extra.
        row.findViewById(layout).performClick();
        Intent grid = shadowOf(detail).getNextStartedActivity();
        assertEquals("Love Frames", grid.getStringExtra("CName"));
        CategoryWisePreviewFragment category = Robolectric.buildActivity(CategoryWisePreviewFragment.class, grid).setup().get();
        RecyclerView items = category.findViewById(all_preview_recyclerview);
        assertEquals(7, items.getChildCount());

        // Grid item 1 is Love2. Clicking it starts a detail screen with the same extras a
        // thumbnail click gives.
        items.getChildAt(1).findViewById(image).performClick();
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(theme(2).getId(), opened.getStringExtra("position"));
        assertEquals("http://backend.example/appAdmin/themes/Love%20Frames/Love2.png", opened.getStringExtra("DetailActivity:image"));
        DetailFragment second = detail(opened);
        assertEquals("Love Frames", text(second, txt_title));
        assertEquals("Love2", text(second, txt_pre_title));
        // Love2 is not installed, so the button offers Download Now. An installed theme shows "
        // Select  ", with two spaces on each side.
        assertEquals("Download Now", text(second, Download));
    }

    /**
     * Opens a theme's detail screen with its backend preview URL and presses download. The button
     * must show the waiting text, and the store must mark the theme as downloading at once, before
     * any background task has run.
     */
    private DetailFragment downloadNow(int number) {
        DetailFragment detail = detail(new Intent(RuntimeEnvironment.getApplication(), DetailFragment.class)
                .putExtra("position", theme(number).getId()).putExtra("themetype", "Unlock")
                .putExtra("DetailActivity:image", "http://backend.example/appAdmin/themes/Love%20Frames/Love" + number + ".png"));
        detail.findViewById(eff_down).performClick();
        assertEquals("Please Wait ...", text(detail, Download));
        assertTrue(store.isDownloading(theme(number).getId()));
        return detail;
    }

    @Test
    public void downloadUnzipsTheThemeThenOffersSelect() throws Exception {
        // Love3 is queued while Love2 downloads; the downloads end with Love2's, and Love3 downloads when reopened
        PausedExecutorService downloads = new PausedExecutorService();
        // AsyncTask work is held in the paused executor until runAll, so both presses queue before
        // either download runs.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        DetailFragment detail = downloadNow(2);
        downloadNow(3);
        // Pending ids keep the order in which the download buttons were pressed.
        assertEquals(java.util.List.of(theme(2).getId(), theme(3).getId()), store.getPendingIds());
        downloads.runAll();
        Content.await(() -> text(detail, Download).equals("  Select  "));
        // Love3 is no longer marked as downloading even though it was never fetched. The test
        // presses it again to fetch it.
        assertFalse(store.isDownloading(theme(3).getId()));
        DetailFragment again = downloadNow(3);
        downloads.runAll();
        Content.await(() -> text(again, Download).equals("  Select  "));
        assertTrue(new File(themes, "Love3/pdef.json").isFile());

        assertTrue(new File(themes, "Love2/pdef.json").isFile());
        assertTrue(new File(themes, "Love2/Love2.webp").isFile());
        // The zip is fetched into the temp folder and removed after unzipping.
        assertFalse(new File(themes, "temp/Love2.zip").exists());
        assertTrue(store.getPendingIds().isEmpty());
        assertFalse(store.isDownloading(theme(2).getId()));
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // Across both downloads, exactly one notification is posted.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aDownloadThatFailsOrWillNotUnzipOffersDownloadAgain() throws Exception {
        // Love2's zip is gone from the backend; Love3's is cut short
        new File(content.root, "themes/Love Frames/Love2.zip").delete();
        File love3 = new File(content.root, "themes/Love Frames/Love3.zip");
        // Love3's zip is truncated to its first 60 bytes, so the file can still be fetched but not
        // unzipped.
        Files.write(love3.toPath(), Arrays.copyOf(Files.readAllBytes(love3.toPath()), 60));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int number = 2; number <= 3; number++) {
            DetailFragment detail = downloadNow(number);
            // Once the button leaves the waiting text, it must offer Download Now again and the
            // downloading flag must be cleared.
            Content.await(() -> !text(detail, Download).equals("Please Wait ..."));
            assertEquals("Download Now", text(detail, Download));
            assertFalse(store.isDownloading(theme(number).getId()));
            // A zip missing from the backend posts no notification. For the truncated Love3 zip,
            // notifications are not checked.
            if (number == 2) assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        }
    }

    @Test
    public void aThemeAlreadyDownloadingSaysSo() {
        // Setting the flag to the string "true" in the store mimics a running download. Pressing
        // download must then show a toast and make no request for the zip.
        store.updateDownloadFlag("true", theme(3).getId());
        DetailFragment detail = detail(new Intent(RuntimeEnvironment.getApplication(), DetailFragment.class)
                .putExtra("position", theme(3).getId()).putExtra("themetype", "Unlock"));
        detail.findViewById(eff_down).performClick();
        assertEquals("Downloding is in Progress!", ShadowToast.getTextOfLatestToast());
        assertTrue(content.backend.requests.stream().noneMatch(r -> r.contains("Love3.zip")));
    }

    @Test
    public void selectPicksAPictureCropsItAndOpensTheMagicEffect() throws Exception {
        Themes.install("Love Frames", "Love1", true);
        DetailFragment detail = detail(new Intent(RuntimeEnvironment.getApplication(), DetailFragment.class)
                .putExtra("position", theme(1).getId()).putExtra("themetype", "Unlock")
                .putExtra("DetailActivity:image", new File(themes, "Love1/Love1.webp").getPath()));
        // Love1 is installed, so the button offers Select, and pressing it starts a chooser
        // instead of a download.
        assertEquals("  Select  ", text(detail, Download));
        detail.findViewById(eff_down).performClick();

        // The chooser wraps an ACTION_PICK intent in EXTRA_INTENT. The test writes a 900x600 blue
        // PNG and returns its file URI as the pick result.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Themes.picture(900, 600, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked picture leads to a crop request. The crop screen is run for real, and its
        // result intent is passed back to the detail screen.
        Intent cropRequest = shadowOf(detail).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest).setup().get();
        crop.findViewById(crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(detail).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Intent effect = shadowOf(detail).getNextStartedActivity();
        assertEquals(MagicEffectFrameActivity.class.getName(), effect.getComponent().getClassName());
        // The frame bitmap is scaled to the screen width while keeping the picture's aspect ratio.
        // For example, a screen 1080 wide gives a height of 1080 * 600 / 900 = 720.
        int width = detail.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, StoragePaths.frameBitmap.getWidth());
        assertEquals(width * 600 / 900, StoragePaths.frameBitmap.getHeight());
        // A ContextHelper on the detail screen reports the chosen theme's folder and zip name.
        ContextHelper chosen = new ContextHelper(detail);
        assertEquals("Love Frames", chosen.getThemeFolder());
        assertEquals("Love1.zip", chosen.getThemeFileName());
    }

    @Test
    public void theCropScreenTakesTheChosenShapeAndReportsAnUnreadablePicture() throws Exception {
        // A plain host activity starts CropImage directly, without the theme screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(Environment.getExternalStorageDirectory(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Themes.picture(300, 100, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(host.getCacheDir(), "out.png");
        CropImage.Options png = new CropImage.Options();
        png.setOutputFormat(Bitmap.CompressFormat.PNG);
        // A 1:1 aspect ratio on a 300x100 picture gives the largest square that fits, 100x100,
        // because the height limits it.
        CropImage.of(Uri.fromFile(photo), Uri.fromFile(output)).withAspectRatio(1, 1).withOptions(png).start(host);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        crop.findViewById(crop_done).performClick();
        Bitmap square = android.graphics.BitmapFactory.decodeFile(output.getPath());
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());

        // Freeform drops the fixed aspect ratio, so the default crop keeps the full 300-pixel
        // width.
        png.setFreeform(true);
        CropImage.of(Uri.fromFile(photo), Uri.fromFile(output)).withAspectRatio(1, 1).withOptions(png).start(host);
        crop = Robolectric.buildActivity(CropActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        crop.findViewById(crop_done).performClick();
        assertEquals(300, android.graphics.BitmapFactory.decodeFile(output.getPath()).getWidth());

        // A missing source makes the crop screen finish during setup with RESULT_ERROR and an
        // error carried in its result intent.
        CropImage.of(Uri.fromFile(new File(host.getCacheDir(), "missing.png")), Uri.fromFile(output)).start(host);
        crop = Robolectric.buildActivity(CropActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(CropImage.RESULT_ERROR, shadowOf(crop).getResultCode());
        assertNotNull(CropImage.getError(shadowOf(crop).getResultIntent()));
    }
}
