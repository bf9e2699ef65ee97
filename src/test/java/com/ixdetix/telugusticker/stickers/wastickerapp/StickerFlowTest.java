/*
 * Robolectric tests that walk the app from the home screen to the pack list and a pack's details,
 * add a pack, and then read it back through the app's content provider the way WhatsApp would. The
 * helpers chain together: openPackList clicks Start and builds the list from the intent the home
 * screen recorded, openDetails taps a row and builds the details from the next recorded intent,
 * and addPack taps add on those details. Each step runs the main looper, because clicks and
 * callbacks from background threads only take effect once it is idled. Tests share static state:
 * StickerPackLoader.allStickerPacks, MyApplication.pendingMessage, the JVM proxy properties, files
 * under external storage and WhatsAppWhitelist.packs.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;
import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;
import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickersActivity;
import com.stickers.app.common.core.util.StickerUtils;
import com.stickers.app.common.core.whatsapp.StickerPackLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pack list, pack details, add to WhatsApp, the provider, the whitelist check. */
@RunWith(RobolectricTestRunner.class)
public class StickerFlowTest {
    /**
     * Must match the authority the details activity puts in its WhatsApp intent and the one the
     * provider answers on; the whitelist provider below also compares against it.
     */
    static final String AUTHORITY = "com.ixdetix.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the app reaches the sticker API only
        // through the proxy properties this sets; tests that break the proxy call it again to
        // restore it.
        TestHosts.start();
        // Grants these on the shadow application so the app sees them as already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // The loader's pack list is static and outlives a test, so a pack recorded by an earlier
        // test would otherwise show up as already added.
        StickerPackLoader.allStickerPacks = new ArrayList<>();
    }

    /** Home, Start, the pack list as the app opens it. */
    static StickersActivity openPackList() {
        Start_Activity home = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Robolectric records a started activity instead of launching it, so the list is built by
        // hand from the recorded intent after the click has been run on the looper.
        home.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickersActivity list = Robolectric.buildActivity(StickersActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the list finish loading and laying out so its rows have view holders.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(StickersActivity list, int position) {
        // Only rows already bound after layout have a holder; a position that is off screen gives
        // null here and the call throws NullPointerException.
        return list.packList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a pack and opens its details once they have loaded from the sticker API. */
    static ActivityController<StickerPackDetailsActivity> openDetails(int position) throws Exception {
        StickersActivity list = openPackList();
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<StickerPackDetailsActivity> details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup();
        // The details load their stickers in the background; the adapter being set is taken as the
        // sign they have arrived, and the wait fails after about five seconds.
        TestHosts.idleUntil(() -> details.get().stickerAdapter != null);
        return details;
    }

    /** Adds the pack and waits until it is offered to WhatsApp or refused and the last download is done. */
    static StickerPackDetailsActivity addPack(ActivityController<StickerPackDetailsActivity> details) throws Exception {
        StickerPackDetailsActivity activity = details.get();
        activity.addStickerCard.performClick();
        // Both conditions are checked because the dialog can be gone while the last download task
        // has not yet reached FINISHED; the && reads the task only once the dialog is closed.
        TestHosts.idleUntil(() -> !activity.progressDialog.isShowing() && activity.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        return activity;
    }

    /**
     * Row positions used throughout: 0 is Telugu Fun with four stickers, 1 is Telugu Love with
     * three, and 2 is a pack with fewer than three.
     */
    @Test
    public void packListShowsTheCatalogueAndOpensTheTappedPack() {
        StickersActivity list = openPackList();
        assertEquals(3, list.packList.getAdapter().getItemCount());
        // The displayed name carries a fixed "StickerPack " prefix and a line break before the
        // pack name.
        assertEquals("StickerPack \nTelugu Love", ((TextView) row(list, 1).findViewById(R.id.pack_tamil_name)).getText().toString());

        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StickerPackDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The tapped position travels as a string in MyApplication.pendingMessage rather than in
        // the intent, which is why the early-tap test sets it by hand.
        assertEquals("1", MyApplication.pendingMessage);

        // With no connection the tap shows a dialog instead of starting the details.
        HomeButtonsTest.goOffline();
        row(list, 0).performClick();
        // The app uses appcompat's AlertDialog, not android.app.AlertDialog, so it is fetched as a
        // plain dialog and its title is read from its view.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The intent from the first tap was already taken above, so null here means the offline
        // tap started nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void detailsShowThePacksStickers() throws Exception {
        StickerPackDetailsActivity details = openDetails(0).get();
        assertEquals(4, details.stickerList.getAdapter().getItemCount());
        // The list holds full URLs, not file names. The server lists the tray and then four .webp
        // files, five items in all, yet the adapter holds four, so the tray is kept out of this
        // list.
        assertEquals("http://stickers-api.example/stickers/packs/telugu_fun/4.webp", details.stickerFileNames.get(3));
        assertEquals(StickerUtils.folderName, details.titleView.getText().toString());
    }

    @Test
    public void addDownloadsThePackAndOffersItToWhatsApp() throws Exception {
        StickerPackDetailsActivity details = addPack(openDetails(1));

        // Files go under external storage in the shared folder, then in a folder named after the
        // pack's display name, with its space. A length above zero shows that bytes were written,
        // not just that the file was created.
        File folder = new File(Environment.getExternalStorageDirectory(), StickerUtils.folderName + "/Telugu Love");
        for (String file : new String[]{"tray.png", "1.webp", "2.webp", "3.webp"}) {
            assertTrue(file, new File(folder, file).length() > 0);
        }
        // The intent is only recorded; nothing is handed to WhatsApp.
        Intent offer = shadowOf(details).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", offer.getAction());
        assertEquals("telugu_love", offer.getStringExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_ID));
        assertEquals(AUTHORITY, offer.getStringExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_AUTHORITY));
        assertEquals("Telugu Love", offer.getStringExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_NAME));

        // Once the pack is recorded, a second tap gives a toast instead of downloading again.
        details.addStickerCard.performClick();
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPackWithFewerThanThreeStickersIsRefused() throws Exception {
        StickerPackDetailsActivity details = addPack(openDetails(2));
        // This refusal is an android.app.AlertDialog, so here ShadowAlertDialog can find it.
        assertEquals("Invalid Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void addCopesWithAnUnloadedListAndFilesLeftOnStorage() throws Exception {
        // tapped before the sticker list has come in: nothing to add yet
        System.setProperty("http.proxyPort", "1");
        MyApplication.pendingMessage = "0";
        // Built without an intent: the details take the pack from pendingMessage alone.
        StickerPackDetailsActivity early = Robolectric.buildActivity(StickerPackDetailsActivity.class).setup().get();
        early.addStickerCard.performClick();
        assertFalse(early.progressDialog.isShowing());
        // Restores the working proxy before the next part needs the API.
        TestHosts.start();

        // a sticker left by an earlier download is skipped and the rest still come in
        ActivityController<StickerPackDetailsActivity> fun = openDetails(0);
        // Written after the details have loaded but before add, so only the download step meets
        // the leftover file.
        leaveOnStorage("Telugu Fun", "2.webp");
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", shadowOf(addPack(fun)).getNextStartedActivity().getAction());

        // the tray is on storage but the pack was never recorded: refused, not a crash
        ActivityController<StickerPackDetailsActivity> love = openDetails(1);
        leaveOnStorage("Telugu Love", "tray.png");
        addPack(love);
        assertEquals("Invalid Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aFailedOrOfflineStepClosesTheDownloadingDialog() throws Exception {
        StickerPackDetailsActivity details = openDetails(0).get();
        // The proxy is broken only after the details have loaded, so it is the downloads that
        // fail, not the list.
        System.setProperty("http.proxyPort", "1");
        details.addStickerCard.performClick();
        TestHosts.idleUntil(() -> !details.progressDialog.isShowing());

        TestHosts.start();
        details.addStickerCard.performClick();
        // Going offline after the tap takes the download down the no-connection path, which must
        // also close the dialog.
        HomeButtonsTest.goOffline();
        TestHosts.idleUntil(() -> !details.progressDialog.isShowing());
        assertEquals("Please Check your internet connection...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Writes a one-byte file where a download would put it; an existing file is overwritten.
     */
    static void leaveOnStorage(String pack, String file) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), StickerUtils.folderName + "/" + pack);
        // The pack folder may not exist yet.
        folder.mkdirs();
        Files.write(new File(folder, file).toPath(), new byte[]{1});
    }

    @Test
    public void providerServesTheRecordedPackToWhatsApp() throws Exception {
        addPack(openDetails(0));
        StickerPackLoader.allStickerPacks = new ArrayList<>();   // as in WhatsApp's own process: read from storage
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // The metadata row is looked up by the pack id, and the icon column holds the tray's file
        // name, not its URL.
        try (Cursor pack = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/telugu_fun"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals("Telugu Fun", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/telugu_fun"), null, null, null, null)) {
            // Four rows: the tray is not counted among the stickers.
            assertEquals(4, stickers.getCount());
        }
        try (InputStream in = resolver.openInputStream(Uri.parse("content://" + AUTHORITY + "/stickers_asset/telugu_fun/2.webp"))) {
            // The provider must return the downloaded file byte for byte as the API served it. The
            // path is relative, so the tests have to run from the project root.
            assertArrayEquals(Files.readAllBytes(new File("stubs/stickerapi/packs/telugu_fun/2.webp").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void onResumeWhatsAppsWhitelistDecidesBetweenAddAndDownloadedCards() throws Exception {
        // Makes the package manager report WhatsApp as installed, and registers a whitelist
        // provider at WhatsApp's authority for the app to query.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Robolectric.setupContentProvider(WhatsAppWhitelist.class, "com.whatsapp.provider.sticker_whitelist_check");
        ActivityController<StickerPackDetailsActivity> details = openDetails(0);
        addPack(details);
        // Right after adding, the downloaded card shows without the whitelist being asked yet.
        assertEquals(View.VISIBLE, details.get().downloadCard.getVisibility());

        // An empty value matches no identifier, so the whitelist answers 0 and the add card must
        // return.
        WhatsAppWhitelist.packs = "";
        // Pausing and resuming makes the activity run its whitelist check in onResume again.
        details.pause().resume();
        TestHosts.idleUntil(() -> details.get().addStickerCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.get().downloadCard.getVisibility());

        // Now the identifier matches exactly and the whitelist answers 1.
        WhatsAppWhitelist.packs = "telugu_fun";
        details.pause().resume();
        TestHosts.idleUntil(() -> details.get().downloadCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.get().addStickerCard.getVisibility());
    }

    /** WhatsApp's whitelist provider: whether it holds one of this app's packs. */
    public static class WhatsAppWhitelist extends ContentProvider {
        /**
         * Static, so it stays set across tests; each test sets it before a resume triggers a
         * query. It holds a single pack id, not a list.
         */
        static String packs = "";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // A pack is held only when both query parameters match exactly, e.g. authority equal
            // to AUTHORITY and identifier "telugu_fun" with packs "telugu_fun" gives 1; any other
            // identifier, or a missing one, gives 0.
            boolean held = AUTHORITY.equals(uri.getQueryParameter("authority")) && packs.equals(uri.getQueryParameter("identifier"));
            // Always exactly one row, so the caller can read the result from the first row.
            cursor.addRow(new Object[]{held ? 1 : 0});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells Android the provider loaded and can take queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
