/*
 * Robolectric tests that start Start_Activity with storage permission granted and drive its start,
 * more, rate and back controls, the strip's tap handling and connectivity broadcasts. Buttons that
 * open screens go through a loading dialog until the interstitial load answers, and
 * openThroughInterstitial checks that sequence in order. Offline is simulated by clearing the
 * shadow's active network. Back behaviour is set by a promotion flag file named in a system
 * property.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;
import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's controls, back, and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {
    Start_Activity home;

    @Before
    public void startHome() throws Exception {
        TestHosts.start();
        // Granted before the activity starts, unlike in AppStartTest, so startup has no permission
        // to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(Start_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Matches the address that MoreAppClickListener and PromotionClickHandler build.
     */
    static void assertStorePage(String packageName, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, intent.getDataString());
    }

    /** Clicks a home button; the loading dialog shows until the interstitial load answers. */
    static Intent openThroughInterstitial(Activity activity, View button) {
        button.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must already be up before the looper runs.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Nothing is started until the load answers.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Running the looper delivers the load's answer, which closes the dialog and starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // getNextStartedActivity consumes the intent, so a later call sees only newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensThePackList() {
        assertEquals(StickersActivity.class.getName(), openThroughInterstitial(home, home.startButton).getComponent().getClassName());
    }

    @Test
    public void offlineEachButtonShowsTheNetworkDialog() {
        goOffline();
        // Each of the three buttons is tried in turn under the same offline state.
        for (View button : new View[]{home.startButton, home.moreButton, home.rateButton}) {
            button.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The title that AppUtils.showNetworkDialog sets.
            assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            // Dismissed so that the next getLatestDialog returns the next button's dialog.
            dialog.dismiss();
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void moreOpensTheGridWhoseAppsOpenTheirStorePages() {
        Intent more = openThroughInterstitial(home, home.moreButton);
        // The intent from More is used to start the grid screen directly.
        MoreApp_Activity grid = Robolectric.buildActivity(MoreApp_Activity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Four columns, holding the same six apps as the strip.
        assertEquals(4, ((GridLayoutManager) grid.promotionRecycler.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.promotionRecycler.getAdapter().getItemCount());

        // Position 1 of the test's promotion source is the love sticker app.
        grid.promotionRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertStorePage("com.example.lovestickers", shadowOf(grid).getNextStartedActivity());

        grid.backButton.performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void rateOpensThisAppsListing() {
        // Rate starts the store page directly, with no loading dialog.
        home.rateButton.performClick();
        assertStorePage(home.getPackageName(), shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tapOnTheStripOpensThatAppsStorePage() {
        View row = home.promotionRecycler.findViewHolderForAdapterPosition(2).itemView;
        // getX and getY are relative to the RecyclerView, which matches the coordinates its
        // dispatchTouchEvent expects; the point is the row's center.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        home.promotionRecycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point counts as a single tap, so
        // RecyclerItemClickListener reports position 2.
        home.promotionRecycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertStorePage("com.example.ministickers", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backFollowsThePromotionFlags() throws Exception {
        // backDisabled true: back does nothing and no dialog appears.
        usePromotionFlags(true, true);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // exitDialog alone: back shows the exit dialog and keeps the screen open.
        usePromotionFlags(false, true);
        home.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(home.isFinishing());

        // Both false: back finishes the activity.
        usePromotionFlags(false, false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Writes, for example, {"backDisabled": false, "exitDialog": true} to a new temp file and
     * names that file in promotion.file. The property stays set for the rest of the JVM.
     */
    static void usePromotionFlags(boolean backDisabled, boolean exitDialog) throws Exception {
        File file = File.createTempFile("promotion", ".json");
        Files.write(file.toPath(), ("{\"backDisabled\": " + backDisabled + ", \"exitDialog\": " + exitDialog + "}").getBytes());
        System.setProperty("promotion.file", file.getPath());
    }

    @Test
    public void connectivityChangesReachTheListener() {
        ArrayList<Boolean> seen = new ArrayList<>();
        // The list's add method is the listener, so every reported state is recorded in order.
        MyApplication.getInstance().setConnectivityListener(seen::add);
        // Sent while online, so the first value is true.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        goOffline();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // One value per broadcast: online, then offline.
        assertEquals("[true, false]", seen.toString());
    }
}
