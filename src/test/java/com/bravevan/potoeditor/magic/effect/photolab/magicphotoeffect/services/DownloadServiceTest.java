/*
 * Checks the catalogue sync in DownloadService. It fetches getcategories from the backend and
 * writes theme rows to Categories, image sticker packs to StickerCategories and text packs to
 * ABCCategories in ThemeStore's database. rows() reads a query's results as pipe-joined strings,
 * so a whole row can be compared in one assertion. The content folder is created in the
 * constructor but served only inside each test, after that test's files are written.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Content;
import unnamed.ThemeStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Content content;

    /**
     * JUnit builds a new instance for each test, so each test gets its own temp content folder.
     */
    public DownloadServiceTest() throws Exception {
        content = new Content();
    }

    @After
    public void tearDown() {
        content.stop();
    }

    /**
     * Opens its own database handle and closes it afterwards. Each row's columns are joined with
     * "|", with numbers read as text, for example "Love Frames|Love1.zip|0|false".
     */
    private static List<String> rows(String sql) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase(ThemeStore.DATABASE_NAME, Context.MODE_PRIVATE, null);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        db.close();
        return rows;
    }

    @Test
    public void storesCategoriesStickerAndTextPacksWithTheFirstSixThemesUnlocked() throws Exception {
        // Eight theme zips are served, and only Love1 gets a preview image.
        for (int i = 1; i <= 8; i++) content.text("themes/Love Frames/Love" + i + ".zip", "zip");
        content.text("themes/Love Frames/Love1.png", "preview");
        content.text("stickers/Image/Hearts/pr/1.png", "p");
        content.text("stickers/Image/Hearts/pr/2.png", "p");
        content.text("stickers/Text/Quotes/pr/1.png", "p");
        content.serve();

        Content.sync();

        List<String> themes = rows("SELECT CategoryName, DirName, LockFlag, DownloadFlag FROM Categories ORDER BY rowid");
        assertEquals(8, themes.size());
        // LockFlag is 0 for the first six themes in stored order and 1 from the seventh on.
        assertEquals("Love Frames|Love1.zip|0|false", themes.get(0));
        assertEquals("Love Frames|Love6.zip|0|false", themes.get(5));
        assertEquals("Love Frames|Love7.zip|1|false", themes.get(6));
        assertEquals("Love Frames|Love8.zip|1|false", themes.get(7));
        // Image sticker rows carry LockFlag 1. Text pack rows are checked only for category and
        // file name.
        assertEquals(List.of("Hearts|1.png|1", "Hearts|2.png|1"), rows("SELECT CategoryName, DirName, LockFlag FROM StickerCategories"));
        assertEquals(List.of("Quotes|1.png"), rows("SELECT CategoryName, DirName FROM ABCCategories"));
        assertTrue(content.backend.requests.get(0).startsWith("GET /appAdmin/index.php/api/getcategories"));
    }

    @Test
    public void keepsACategoryWhoseCountMatchesAndReplacesOneWhoseCountDiffers() throws Exception {
        content.text("themes/Love/A.zip", "zip");
        content.text("themes/Nature/N.zip", "zip");
        content.text("stickers/Image/Hearts/pr/1.png", "p");
        content.text("stickers/Text/Quotes/pr/1.png", "p");
        content.serve();
        Content.sync();
        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase(ThemeStore.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Marking every theme as downloaded shows which rows a second sync rewrites, because
        // rewritten rows come back as false.
        db.execSQL("UPDATE Categories SET DownloadFlag='true'");
        db.close();

        // A second zip is added under Nature after serving, and the next sync sees it. Nature now
        // has two themes against one stored, so its rows are replaced with the flag reset. Love's
        // count of one still matches, so its row keeps 'true'.
        content.text("themes/Nature/M.zip", "zip");
        Content.sync();

        assertEquals(List.of("Love|A.zip|true", "Nature|M.zip|false", "Nature|N.zip|false"),
                rows("SELECT CategoryName, DirName, DownloadFlag FROM Categories ORDER BY CategoryName, DirName"));
    }
}
