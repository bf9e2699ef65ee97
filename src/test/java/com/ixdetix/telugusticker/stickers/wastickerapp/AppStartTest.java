/*
 * Robolectric tests that start Start_Activity and check its promotion strip, its permission
 * request and a screenshot. They also drive the interstitial id rotation and the resume counter.
 * They rely on static state in MyApplication and AppUtils, so each test compares against values
 * read at its own start.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.helper.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, the home screen comes up, resumes are counted. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The README's start: brings up the home screen and saves it as target/home.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreen() throws Exception {
        TestHosts.start();
        // setup() takes the activity through create, start and resume.
        ActivityController<Start_Activity> controller = Robolectric.buildActivity(Start_Activity.class).setup();
        Start_Activity activity = controller.get();
        // Runs the tasks queued on the main looper, so work posted during startup is done before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Six promoted apps are expected from the test's promotion source.
        assertEquals(6, activity.promotionRecycler.getAdapter().getItemCount());
        assertTrue(activity.tempDir.isDirectory());
        // Storage permission is not granted in this test, so starting the activity asks for
        // WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Waits until the first strip icon has loaded, so the screenshot shows it.
        TestHosts.idleUntil(() -> ((Start_Activity.StartAppAdapter.StartAppViewHolder) activity.promotionRecycler
                .findViewHolderForAdapterPosition(0)).iconView.getDrawable() != null);

        View screen = activity.getWindow().getDecorView();
        // Sized to the window's decor view and drawn in software onto the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so a target directory must exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the strip moves on every 1.5 s and, near its end, appends the list to itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 12 is the six apps appended once; three seconds covers two 1.5 s steps.
        assertEquals(12, activity.promotionRecycler.getAdapter().getItemCount());

        // once the screen is gone the strip stops
        controller.pause().stop().destroy();
        // Thirty more seconds after destroy: if the timer were still running, the list would keep
        // growing past 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(12, activity.apps.size());
    }

    @Test
    public void interstitialIdsCycleThroughTheThree() {
        // each load fails (without Google Play services the ads SDK never fills), which moves on
        // to the next of the three ids
        shadowOf(Looper.getMainLooper()).idle();
        // Three failed loads in a row: from position 2 the next is (2 + 1) % 3 = 0, so the index
        // wraps back to the first id.
        for (int i = 0; i < 3; i++) {
            int position = MyApplication.interstitialPosition;
            MyApplication.loadInterstitialAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((position + 1) % 3, MyApplication.interstitialPosition);
        }
    }

    @Test
    public void eachResumeIsCountedAndRecorded() {
        // Read before starting, so the check holds whatever earlier tests left in the counter.
        int before = AppUtils.resumeCount;
        Start_Activity activity = Robolectric.buildActivity(Start_Activity.class).setup().get();
        assertEquals(before + 1, AppUtils.resumeCount);
        // The activity is recorded because AppUtils.onResumed sets currentActivity.
        assertSame(activity, MyApplication.currentActivity);
    }
}
