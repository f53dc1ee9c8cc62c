/*
 * Test support that writes backend content files into a temp folder, serves that folder through
 * Backend.startProxied, and waits for the app's background work to finish. Tests write files with
 * file, text or zip, call serve, and then run sync or runStartedServices. Those two create
 * services under Robolectric and rely on await to pump the main looper until each service stops
 * itself. stop does nothing if serve was never called.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.services.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds a backend content folder for a test and serves it; waits for background work. */
public class Content {
    public final File root;
    /**
     * Stays null until serve is called. Tests read its recorded requests through this field.
     */
    public Backend backend;

    public Content() throws IOException {
        root = Files.createTempDirectory("content").toFile();
    }

    public Content serve() throws IOException {
        backend = Backend.startProxied(root);
        return this;
    }

    public void stop() {
        if (backend != null) backend.stop();
    }

    public File file(String path, byte[] data) throws IOException {
        File f = new File(root, path);
        // Parent folders are created so nested paths such as "themes/Love Frames/Love1.zip" can be
        // written in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    public File text(String path, String text) throws IOException {
        return file(path, text.getBytes(StandardCharsets.UTF_8));
    }

    // a zip whose entries are name -> bytes
    public File zip(String path, Map<String, byte[]> entries) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // Entries are written in the map's iteration order. An empty map gives a zip with no
        // entries.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return f;
    }

    /** Runs the catalogue sync (DownloadService) against the served content. */
    public static void sync() {
        // Only create is called, not startCommand, so the service must stop itself from work begun
        // in onCreate or await times out.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    /** Runs the services the app started, as a device does, until each has stopped itself. */
    public static void runStartedServices() throws ClassNotFoundException {
        List<Service> services = new ArrayList<>();
        Intent started;
        // Drains the application's queue of started service intents. Each becomes a service of the
        // named class, created and given onStartCommand with flags 0 and startId 1. All services
        // are started before any waiting, so their work runs side by side.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, started).create().startCommand(0, 1).get());
        }
        for (Service service : services) await(() -> shadowOf(service).isStoppedBySelf());
    }

    /** Runs the main looper until the condition holds; background threads go on meanwhile. */
    public static void await(BooleanSupplier condition) {
        // Twenty seconds of wall-clock time is allowed before the wait fails with "timed out". The
        // condition is checked first, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the main looper's clock by 50 ms, running the tasks posted
            // there. It then sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
