package unnamed;

import static com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments.XProStickerSupplierFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import testsupport.Content;
import testsupport.Themes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackTest {
    private final Content content;
    private final File external = Environment.getExternalStorageDirectory();

    public StickerPackTest() throws Exception {
        content = new Content();
    }

    @After
    public void tearDown() {
        content.stop();
    }


    private void pack(String kind, String name, boolean zipped) throws Exception {
        content.file("stickers/" + kind + "/" + name + "/banner.jpg", Themes.png(Color.RED));
        content.file("stickers/" + kind + "/" + name + "/pr/1.png", Themes.png(Color.GREEN));
        content.file("stickers/" + kind + "/" + name + "/pr/2.png", Themes.png(Color.GREEN));
        if (zipped) content.zip("stickers/" + kind + "/" + name + "/pr.zip", Map.of("pr/1.png", Themes.png(Color.GREEN), "pr/2.png", Themes.png(Color.GREEN)));
    }

    private static View item(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(item_thumb);
    }

    private static void download(String expected) {
        Button button = (Button) XProStickerSupplierFragment.stickerList.findViewById(downloadButton);
        button.performClick();
        Content.await(() -> button.getText().toString().equals(expected));
    }

    @Test
    public void aPackFromTheCatalogueShowsWithItsBannerColoursAndDownloads() throws Exception {
        pack("Image", "Hearts", true);
        pack("Image", "Ghost", false);
        pack("Text", "Quotes", true);
        content.text("themes/Love/Love1.zip", "zip");
        content.serve();
        Content.sync();

        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_sticker);
        assertTrue(editor.shown(fragment_stickers));
        RecyclerView packs = XProStickerSupplierFragment.stickerCategory;
        assertEquals("Hearts", ((TextView) packs.getChildAt(1).findViewById(thumb_text)).getText().toString());
        item(packs, 1).performClick();
        Editor.idle();
        assertEquals(10, FilterEditorFragment.mode);
        View pack = XProStickerSupplierFragment.stickerList;
        assertEquals(View.VISIBLE, pack.getVisibility());
        assertEquals("Hearts", ((TextView) pack.findViewById(titleText)).getText().toString());
        assertEquals(2, ((RecyclerView) pack.findViewById(recyclerView)).getChildCount());
        Content.await(() -> pack.findViewById(headerFrame).getBackground() instanceof ColorDrawable);
        assertEquals(Color.RED, ((ColorDrawable) pack.findViewById(headerFrame).getBackground()).getColor());
        assertEquals(0xB3FFFFFF, ((TextView) pack.findViewById(bodyText)).getCurrentTextColor());

        download("Completed");
        assertTrue(new File(external, "MagicEffect/Image/Hearts/pr/1.png").isFile());
        assertTrue(new File(external, "MagicEffect/Image/Hearts/pr/2.png").isFile());

        // the back key walks from the pack to the pack list, then out of the sticker frame
        editor.back();
        assertEquals(9, FilterEditorFragment.mode);
        assertEquals(View.VISIBLE, XProStickerSupplierFragment.stickerCategory.getVisibility());
        editor.back();
        assertEquals(3, FilterEditorFragment.mode);
        assertTrue(editor.shown(sticker_panel));
        assertTrue(!editor.shown(fragment_stickers));

        editor.click(tab_sticker);
        item(XProStickerSupplierFragment.stickerCategory, 0).performClick();
        Editor.idle();
        download("Fail To Download");
        assertTrue(!new File(external, "MagicEffect/Image/Ghost").exists());

        editor.click(tab_text);
        editor.back();
        editor.click(tab_sticker);
        assertEquals(1, XProStickerSupplierFragment.stickerCategory.getChildCount());
        item(XProStickerSupplierFragment.stickerCategory, 0).performClick();
        Editor.idle();
        download("Completed");
        assertTrue(new File(external, "MagicEffect/Text/Quotes/pr/1.png").isFile());
    }

    // the app's http now reaches a backend that sends the first half of the body, then, once let go,
    // the rest or, when broken, a reset connection
    private static ServerSocket halfServed(byte[] body, CountDownLatch go, boolean broken) throws Exception {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (Socket s = socket) {
                            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            while (!request.readLine().isEmpty()) ;
                            OutputStream out = s.getOutputStream();
                            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                            out.write(body, 0, body.length / 2);
                            out.flush();
                            go.await();
                            if (broken) s.setSoLinger(true, 0);
                            else out.write(body, body.length / 2, body.length - body.length / 2);
                        } catch (Exception e) {
                            // the app went away
                        }
                    }).start();
                }
            } catch (Exception e) {
                // closed
            }
        }).start();
        return server;
    }

    @Test
    public void aCancelledOrBrokenDownloadLeavesNoPack() throws Exception {
        pack("Image", "Hearts", true);
        pack("Text", "Quotes", false);
        content.text("themes/Love/Love1.zip", "zip");
        content.serve();
        Content.sync();
        byte[] zip = Files.readAllBytes(new File(content.root, "stickers/Image/Hearts/pr.zip").toPath());
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_sticker);
        item(XProStickerSupplierFragment.stickerCategory, 0).performClick();
        Editor.idle();
        View pack = XProStickerSupplierFragment.stickerList;
        Button button = pack.findViewById(downloadButton);
        File temp = new File(external, "MagicEffect/Image/temp/pr.zip");
        File pictures = new File(external, "MagicEffect/Image/Hearts/pr");

        // cancel is tapped while half the zip is in, or the connection breaks there: the download
        // stops, leaves no part of the zip or the pack, and the button says so
        for (boolean broken : new boolean[]{false, true}) {
            CountDownLatch go = new CountDownLatch(1);
            ServerSocket server = halfServed(zip, go, broken);
            button.performClick();
            Content.await(() -> ((ProgressBar) pack.findViewById(progressBar)).getProgress() > 0);
            if (!broken) pack.findViewById(cancelButton).performClick();
            go.countDown();
            Content.await(() -> !temp.exists() && !button.getText().toString().startsWith("Please"));
            assertEquals(broken ? "Fail To Download" : "Download Now", button.getText().toString());
            assertTrue(!pictures.exists());
            server.close();
        }
    }

    private void downloaded(String kind, String name, int pictures) throws Exception {
        File folder = new File(external, "MagicEffect/" + kind + "/" + name + "/pr");
        folder.mkdirs();
        for (int i = 1; i <= pictures; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                out.write(Themes.png(Color.GREEN));
            }
        }
    }

    @Test
    public void theThemeAndTextPanelsPutADownloadedPackPictureOnThePhoto() throws Exception {
        downloaded("Image", "Hearts", 2);
        downloaded("Text", "Quotes", 1);
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        View stickers = editor.view(stickers_view);

        editor.click(tab_theme);
        RecyclerView packs = editor.view(list_theme);
        assertEquals(1, packs.getChildCount());
        assertEquals(View.GONE, packs.getChildAt(0).findViewById(item_badge).getVisibility());
        item(packs, 0).performClick();
        Editor.idle();
        RecyclerView pictures = editor.view(list_sub);
        assertEquals(2, pictures.getChildCount());
        item(pictures, 1).performClick();
        assertEquals(1, ((android.view.ViewGroup) stickers).getChildCount());

        editor.back();
        editor.back();
        editor.click(tab_text);
        assertEquals(11, FilterEditorFragment.mode);
        item(editor.view(list_theme), 0).performClick();
        Editor.idle();
        assertEquals(1, pictures.getChildCount());
        item(pictures, 0).performClick();
        assertEquals(2, ((android.view.ViewGroup) stickers).getChildCount());
    }
}
