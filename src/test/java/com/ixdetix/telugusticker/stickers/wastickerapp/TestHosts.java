/*
 * Sets up what the app reaches outside itself under test: one local sticker API server per JVM,
 * the JVM proxy properties that send the app's HTTP and HTTPS requests to it, and the promotion
 * settings file. idleUntil lets tests wait for work that background threads post back to the main
 * looper.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import stickerapi.StickerApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-ins the app reaches: the sticker API behind the proxy setting, the promotion file. */
public class TestHosts {
    public static HttpServer server;

    public static void start() throws Exception {
        // The server is created once and kept for the whole JVM; later calls only reset the
        // properties a test may have changed.
        if (server == null) {
            server = StickerApiServer.start(new File("stubs/stickerapi/packs"));
        }
        // HTTP and HTTPS proxies both point at the same local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Relative to the working directory, so the tests must run from the project root.
        System.setProperty("promotion.file", new File("stubs/promotion.json").getAbsolutePath());
    }

    /** Runs the main looper until done holds, for work that background threads hand back. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. The sleep lets background threads post
        // their results, and idle then runs them on the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so the test fails with "timed out" if
        // it still does not hold.
        assertTrue("timed out", done.getAsBoolean());
    }
}
