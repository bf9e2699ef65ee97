/*
 * Loads the sticker list for one pack chosen by an index, downloads the pack's files one at a time
 * to external storage, and then asks WhatsApp to enable the pack. onCreate wires the views and
 * banner ad and sends a network request whose StickerResponseListener receives this activity. The
 * add-sticker card starts a batch through downloadSticker. Each StickerDownloadTask writes one
 * file, records the pack or sticker in StickerPackLoader.allStickerPacks, and posts the next
 * downloadSticker call to the UI thread, so the batch runs strictly one file after another through
 * shared fields. PackCheckTask checks whitelisting in the background and switches the add and
 * download cards through updateDownloadButton. StickerPackSaver persists all packs on pause,
 * resume and destroy.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.stickers.app.common.core.model.StickerItem;
import com.stickers.app.common.core.util.StickerUtils;
import com.stickers.app.common.core.whatsapp.DownloadTaskThread;
import com.stickers.app.common.core.whatsapp.StickerPack;
import com.stickers.app.common.core.whatsapp.StickerPackLoader;
import com.stickers.app.common.core.whatsapp.StickerPackSaver;
import com.stickers.app.common.core.whatsapp.StickerResponseListener;
import com.stickers.app.common.core.whatsapp.WhitelistCheck;
import app.sticker.ui.LocalImageAdapter;
import com.ixdetix.telugusticker.stickers.wastickerapp.R;
import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StickerPackDetailsActivity extends AppCompatActivity {

    /**
     * These three keys carry the pack identifier, content provider authority and pack name as
     * extras on the ENABLE_STICKER_PACK intent built in downloadSticker.
     */
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public PackCheckTask packCheckTask;
    public StickerPack stickerPack;
    public StickerDownloadTask downloadTask;
    public RecyclerView stickerList;
    public LocalImageAdapter stickerAdapter;
    public GridLayoutManager gridLayoutManager;
    public CardView addStickerCard;
    /**
     * Request code passed with the permissions array when onCreate asks for missing permissions.
     */
    public int permissionRequestCode = 1;
    public TextView titleView;
    public CardView downloadCard;
    public ProgressBar progressBar;
    public Handler handler = new Handler();

    /**
     * Position in stickerFileNames of the file being downloaded; the add card sets it to -1, so
     * the first increment in downloadSticker yields 0.
     */
    public int stickerIndex;
    public ArrayList<StickerPack> stickerPacks;
    /**
     * Element 0 supplies the pack id, name, category and first-file URL for every download; both
     * lists must be filled before the add card is tapped.
     */
    public ArrayList<StickerItem> stickerItems = new ArrayList<>();
    public ArrayList<String> stickerFileNames = new ArrayList<>();
    /**
     * The list branch of downloadSticker advances only while this is true; the add card and every
     * finished download set it.
     */
    public boolean batchMode = false;
    public AlertDialog.Builder alertBuilder;
    public ProgressDialog progressDialog;
    /**
     * Index into StickerUtils.packIds, parsed from MyApplication.pendingMessage in onCreate.
     */
    public int packIndex;

    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };
    /**
     * While true, the next downloadSticker call fetches stickerItems' own URL instead of an entry
     * of stickerFileNames.
     */
    public boolean firstDownload = true;
    public InterstitialAd interstitialAd;

    public RelativeLayout backLayout, rateLayout;
    public AdView bannerAd;
    public View adLayout;
    // Shows adLayout only while the sticker list is scrolled down
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private void updateVisibility(RecyclerView recyclerView) {
            // The offset is 0 at the top of the list, so the ad container is INVISIBLE there,
            // which keeps its space, and VISIBLE once scrolled.
            int scrollOffset = recyclerView.computeVerticalScrollOffset();
            int visibility = (scrollOffset > 0 ? View.VISIBLE : View.INVISIBLE);
            if (adLayout != null)
                adLayout.setVisibility(visibility);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateVisibility(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateVisibility(recyclerView);
        }
    };

    /**
     * Holds the activity only weakly, so a task that outlives the screen keeps nothing alive; both
     * callbacks do nothing once the activity is gone.
     */
    public static class PackCheckTask extends AsyncTask<StickerPack, Void, Boolean> {

        public final WeakReference<StickerPackDetailsActivity> activityRef;

        public PackCheckTask(StickerPackDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPack... stickerPack) {
            boolean isWhitelisted = false;
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                StickerPack pack = stickerPack[0];
                try {
                    // Result is true only if at least one WhatsApp package is installed and the
                    // pack is whitelisted in both the consumer and business apps; any exception
                    // leaves it false.
                    if (WhitelistCheck.isPackageInstalled("com.whatsapp", activity.getPackageManager())
                            || WhitelistCheck.isPackageInstalled("com.whatsapp.w4b", activity.getPackageManager())) {
                        boolean whatsAppConsumerBaseWhitelisted = WhitelistCheck.isWhitelistedInApp(activity, pack.identifier, "com.whatsapp");
                        boolean whatsAppSmbWhitelisted = WhitelistCheck.isWhitelistedInApp(activity, pack.identifier, "com.whatsapp.w4b");
                        isWhitelisted = whatsAppConsumerBaseWhitelisted && whatsAppSmbWhitelisted;
                    }
                } catch (Exception ignored) {
                }
            }
            return isWhitelisted;
        }


        @Override
        public void onPostExecute(Boolean result) {
            StickerPackDetailsActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateDownloadButton(result);
            }
        }

    }

    // The first call downloads the pack's first file; later calls download the next entry of stickerFileNames
    // that is not on storage yet and, after the last one, offer the pack to WhatsApp.
    public final void downloadSticker(int packIndex) {
        // First step of a batch; the add card calls with packIndex 0 and sets this flag only when
        // the first file is not already on disk.
        if (firstDownload) {
            Log.e("LLL_Pack_count:" , " " + packIndex);
            // File name is the URL text after the last '/', so a URL ending in "/p/tray.png" gives
            // "tray.png".
            String sticker_name = stickerItems.get(packIndex).sticker_url.substring(stickerItems.get(packIndex).sticker_url.lastIndexOf('/') + 1);
            Log.e("LLL_name:" , sticker_name);

            // Downloads only a missing file; if it is already present no task runs and nothing
            // chains further from this call.
            if (!StickerUtils.isFileDownloaded(stickerItems.get(packIndex).sticker_packname , sticker_name)) {
                if (!StickerUtils.isInternetAvailable(this)) {
                    alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setMessage("Alert").setTitle("Alert");
                    alertBuilder.setMessage("Please Check your internet connection...")
                            .setCancelable(false)
                            .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());

                    AlertDialog alert = alertBuilder.create();
                    alert.setTitle("Alert....");
                    alert.show();
                } else {
                    downloadTask = new StickerDownloadTask(stickerItems.get(packIndex).sticker_url, stickerItems.get(packIndex).sticker_pack_id, stickerItems.get(packIndex).sticker_packname, stickerItems.get(packIndex).sticker_category, sticker_name, StickerPackDetailsActivity.this);
                    downloadTask.execute(stickerItems.get(packIndex).sticker_url);
                }
            }
            // Cleared on every path so the next call moves on to stickerFileNames.
            firstDownload = false;
        } else {

            // With 5 file names the index goes -1, 0, 1, 2, 3, 4; at 4 this test fails and the
            // branch below finishes the batch.
            if (stickerIndex < stickerFileNames.size() - 1 && batchMode) {
                stickerIndex++;
                Log.e("LLL_Pack_count:" , " " + packIndex);
                int sticker_index = stickerIndex;
                Log.e("LLL_Sticker_count:" , " " + sticker_index);
                String sticker_url = stickerFileNames.get(sticker_index);
                String sticker_name = sticker_url.substring(sticker_url.lastIndexOf('/') + 1);
                Log.e("LLL_name:" , sticker_name);
                Log.e("LLL_name:" , String.valueOf(stickerFileNames.size()));
                if (!StickerUtils.isFileDownloaded(stickerItems.get(packIndex).sticker_packname , sticker_name)) {
                    if (!StickerUtils.isInternetAvailable(this)) {
                        alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setMessage("Alert").setTitle("Alert");
                        alertBuilder.setMessage("Please Check your internet connection...")
                                .setCancelable(false)
                                .setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());

                        AlertDialog alert = alertBuilder.create();
                        alert.setTitle("Alert....");
                        // The progress dialog is removed before the alert, and the chain stops
                        // here because no task is started.
                        progressDialog.dismiss();
                        alert.show();
                    } else {
                        downloadTask = new StickerDownloadTask(sticker_url, stickerItems.get(packIndex).sticker_pack_id, stickerItems.get(packIndex).sticker_packname, stickerItems.get(packIndex).sticker_category, sticker_name, StickerPackDetailsActivity.this);
                        downloadTask.execute(sticker_url);
                    }
                } else {
                    // A file already on disk is skipped by recursing at once to the next index, so
                    // the recursion depth grows with the number of consecutive files already
                    // present.
                    downloadSticker(packIndex);
                }

                Log.e("LLLL_SSS :" , stickerIndex + "          " + stickerFileNames.size());
            } else if (stickerIndex == stickerFileNames.size() - 1) {
                // Saves all packs, including those and stickers added by the download tasks, then
                // looks this pack up by the id from stickerItems[0].
                StickerPackSaver.save(StickerPackLoader.allStickerPacks, this);
                stickerPack = StickerPackLoader.getStickerPackById(stickerItems.get(0).sticker_pack_id);
                stickerIndex = stickerFileNames.size() - 1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("Total Stickers; " , String.valueOf(stickerPack == null ? 0 : stickerPack.stickers.size()));
                // Packs with fewer than 3 stickers, or a pack not found, get the "Invalid Action"
                // dialog instead of the intent.
                if (stickerPack != null && stickerPack.stickers.size() >= 3) {
                    Intent intent = new Intent();
                    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                    Log.w("IS IT A NEW IDENTIFIER?" , stickerPack.identifier);
                    intent.putExtra(EXTRA_STICKER_PACK_ID, stickerPack.identifier);
                    // The authority names the content provider from which the pack data is read.
                    intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "com.ixdetix.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider");
                    intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPack.name);
                    try {
                        // Code 200 is matched in onActivityResult; without an app for the action
                        // only a toast is shown.
                        startActivityForResult(intent, 200);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Could not add this sticker pack. Please install the latest version of " +
                                "WhatsApp before adding sticker pack", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setNegativeButton("Ok", (dialog, which) -> dialog.dismiss())
                            .create();
                    alertDialog.setTitle("Invalid Action");
                    alertDialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at " +
                            "least 3 stickers. Please add more stickers first.");
                    alertDialog.show();
                }
            }

        }

        // Runs after every step: once the file named lastStickerName is in the pack folder, the
        // download card replaces the add card.
        if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , lastStickerName)) {
            updateDownloadButton(true);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        // Runs full screen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backLayout = findViewById(R.id.ic_tamil_back);
        downloadCard = findViewById(R.id.relative_download);
        // Stickers are shown three per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        stickerList = findViewById(R.id.TS_sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);
        progressBar = findViewById(R.id.progress_bar);
        rateLayout = findViewById(R.id.ic_tamil_rate);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID_Stickers_Pack_Activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        View adContainer = findViewById(R.id.lay_adview);
        adLayout = adContainer;
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.Banner_Id_Stickers_Pack_Activity));
        ((LinearLayout) adContainer).addView(bannerAd);
        bannerAd.loadAd(adRequest);

        addStickerCard = findViewById(R.id.add_tamil_sticker);

        stickerList.addOnScrollListener(scrollListener);


        // Throws NumberFormatException if pendingMessage is not a number; the value later picks
        // the id from StickerUtils.packIds.
        packIndex = Integer.parseInt(MyApplication.pendingMessage);
        if (!StickerUtils.hasPermissions(this, permissions)) {

            // The request is asynchronous; onCreate goes on without waiting for the user's answer.
            androidx.core.app.ActivityCompat.requestPermissions(StickerPackDetailsActivity.this, permissions, permissionRequestCode);
        }
        final Intent intent = getIntent();

        final boolean showUpButton = intent.getBooleanExtra("show_up_button", false);

        // Fills StickerPackLoader.allStickerPacks from saved state before any download adds to it.
        StickerPackLoader.loadStickerPacks(StickerPackDetailsActivity.this);


        titleView = findViewById(R.id.title);
        titleView.setText(StickerUtils.folderName);

        firstDownload = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading...");

        // After one second the spinner is hidden and the list shown, whether or not the network
        // response has arrived.
        Runnable r = () -> {
            progressBar.setVisibility(View.GONE);
           stickerList.setVisibility(View.VISIBLE);

        };
        handler.postDelayed(r, 1000);


        if (stickerPack != null) {
            packCheckTask = new PackCheckTask(this);
            packCheckTask.execute(stickerPack);
        }


        // Logs the sticker count of every loaded pack.
        if (StickerPackLoader.allStickerPacks != null) {
            for (int i = 0; i < StickerPackLoader.allStickerPacks.size(); i++) {

                Log.e("LLLLL_ALL_PACK_SIZE" , i + "*/*" + StickerPackLoader.allStickerPacks.get(i).stickers.size());

            }
        }

        addStickerCard.setOnClickListener(view -> {
            // Nothing happens while no file names have arrived; the last name decides whether the
            // pack is already complete.
            if (stickerFileNames.isEmpty()) return;

            String lastStickerUrl = stickerFileNames.get(stickerFileNames.size() - 1);
            String lastStickerFile = lastStickerUrl.substring(lastStickerUrl.lastIndexOf('/') + 1);

            if (!StickerUtils.isInternetAvailable(this)) {
                Toast.makeText(StickerPackDetailsActivity.this, "Please Chek your Internet connection...", Toast.LENGTH_LONG).show();
            } else {
                // If the first file is already on disk, firstDownload is false and the chain
                // starts directly from stickerFileNames; otherwise it fetches that file first.
                String trayFile = stickerItems.get(0).sticker_url.substring(stickerItems.get(0).sticker_url.lastIndexOf('/') + 1);
                if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , lastStickerFile)) {
                    Toast.makeText(StickerPackDetailsActivity.this, "Already Downloaded...", Toast.LENGTH_SHORT).show();
                } else {
                    if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , trayFile)) {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        firstDownload = false;

                    } else {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }

                        firstDownload = true;
                    }
                    // Resets the batch: index -1 so the first advance reaches 0, packPosition 0
                    // because each task calls downloadSticker(StickerUtils.packPosition) when
                    // done.
                    stickerIndex = -1;
                    StickerUtils.packPosition = 0;
                    batchMode = true;

                    downloadSticker(0);

                }
            }


        });


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }

        // The back control simply finishes the screen.
        backLayout.setOnClickListener(view -> {
            onBackPressed();
        });

        // Opens the store page for this app's own package id; any failure is only printed.
        rateLayout.setOnClickListener(view -> {
            try {


                final String appPackageName = getPackageName(); //getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        String s_status_p = "http://stickers-api.example/stickers/Api/sticker?id=";
        Log.e("LLLLL_URL: " , s_status_p);

        // The pack id at packIndex is appended to the base request URL.
        String s_status = s_status_p + StickerUtils.packIds[packIndex];

        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder<>(s_status);
        request.setPriority(Priority.IMMEDIATE);
        ANRequest networkRequest = new ANRequest<>(request);
        // The response arrives asynchronously and is handled by StickerResponseListener, which is
        // given this activity.
        networkRequest.getAsString(new StickerResponseListener(this));
    }

    @Override
    public void onDestroy() {
        // Pack state is saved on every exit path so files recorded by download tasks survive.
        StickerPackSaver.save(StickerPackLoader.allStickerPacks, this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        StickerPackSaver.save(StickerPackLoader.allStickerPacks, this);
        // Cancels the whitelist check on pause; onResume starts a new one.
        if (stickerPack != null && packCheckTask != null && !packCheckTask.isCancelled()) {
            packCheckTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StickerPackSaver.save(StickerPackLoader.allStickerPacks, this);
        if (stickerPack != null) {
            packCheckTask = new PackCheckTask(this);
            packCheckTask.execute(stickerPack);
        }
        // The counter is increased before StickerUtils.onScreenResumed is called with this screen.
        StickerUtils.resumeCount += 1;
        StickerUtils.onScreenResumed(StickerPackDetailsActivity.this);
    }

    /**
     * True means the pack is whitelisted or fully downloaded: the add card is hidden and the
     * download card shown; false does the reverse.
     */
    public void updateDownloadButton(Boolean stickerPackWhiteListedInAllApps) {
        if (stickerPackWhiteListedInAllApps) {
            addStickerCard.setVisibility(View.GONE);
            downloadCard.setVisibility(View.VISIBLE);
        } else {
            addStickerCard.setVisibility(View.VISIBLE);
            downloadCard.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static so it can read the activity's lists, call downloadSticker and post work with
     * runOnUiThread.
     */
    @SuppressLint("StaticFieldLeak")
    public class StickerDownloadTask extends AsyncTask<String, String, String> {

        /**
         * The pack id decides which pack record the downloaded file joins; the pack name is the
         * sub-folder and file_name the saved file's name.
         */
        public String sticker_pack_id = "";
        public String sticker_packname = "";
        public String file_name = "";
        public String sticker_category = "";

        public StickerDownloadTask(String stickerUrl, String sticker_pack_id, String sticker_packname, String sticker_packcategory, String file_name, Activity activity) {
            this.sticker_pack_id = sticker_pack_id;
            this.sticker_category = sticker_packcategory;
            this.sticker_packname = sticker_packname;
            this.file_name = file_name;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
        }

        @Override
        public String doInBackground(String... f_url) {
            try {

                // Files go to external storage under StickerUtils.folderName, then a sub-folder
                // named after the pack, then file_name.
                File sdCardDir = new File(Environment.getExternalStorageDirectory(), StickerUtils.folderName);
                if (!sdCardDir.exists())
                    sdCardDir.mkdir();
                File sdCardDir_category = new File(sdCardDir.getAbsolutePath(), sticker_packname);
                File file = new File(sdCardDir_category, file_name);
                // Canonical paths resolve ".." and links, so a pack or file name that would land
                // outside the folders throws IOException, which the catch below handles.
                if (!isInsideFolder(sdCardDir, sdCardDir_category) || !isInsideFolder(sdCardDir_category, file)) {
                    throw new IOException("Invalid sticker path: " + sticker_packname + "/" + file_name);
                }
                // Plain mkdir is enough because the parent folder was created just above.
                if (!sdCardDir_category.exists())
                    sdCardDir_category.mkdir();

                int count;
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                Log.e("DDD_size:" , "begin ");
                // A .png file adds a new pack record, built with this file's path, when no pack
                // has this id yet; any other file is added as a sticker to the pack with this id,
                // and is not recorded if that pack is missing.
                if (file_name.contains(".png")) {
                    StickerPackLoader.loadStickerPacks(StickerPackDetailsActivity.this);
                    boolean packRecorded = false;
                    // Loads again if the first load left the list empty.
                    if(StickerPackLoader.allStickerPacks.isEmpty()){
                        StickerPackLoader.loadStickerPacks(StickerPackDetailsActivity.this);
                    }
                    Log.w("THIS IS THE ALL STICKER" , StickerPackLoader.allStickerPacks.toString());
                    for (StickerPack pack : StickerPackLoader.allStickerPacks) {
                        if (pack.identifier.equals(sticker_pack_id)) {
                            packRecorded = true;
                            break;
                        }
                    }
                    if (!packRecorded) {

                        StickerPack stickerpack = new StickerPack(sticker_pack_id, sticker_packname, sticker_category, file.getAbsolutePath(), "", "", "", "", StickerPackDetailsActivity.this);
                        StickerPackLoader.allStickerPacks.add(stickerpack);
                    }
                } else {
                    StickerPack stickerpack = StickerPackLoader.getStickerPackById(sticker_pack_id);
                    if (stickerpack != null) {
                        stickerpack.addSticker(file.toString());
                    }
                    Log.e("DDD_size" , "stickerpack: " + StickerPackLoader.allStickerPacks.size());
                }


                new DownloadTaskThread(this).start();


                // Copies the response into the file in 1024-byte chunks until read returns -1.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                batchMode = true;
                // Schedules the next step of the batch on the UI thread.
                runOnUiThread(() -> downloadSticker(StickerUtils.packPosition));

                output.flush();
                output.close();
                input.close();
                if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , lastStickerName)) {
                    runOnUiThread(() -> updateDownloadButton(true));
                }
            } catch (Exception e) {
                Log.e("Error: " , String.valueOf(e.getMessage()));
                runOnUiThread(() -> progressDialog.dismiss());
                if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , lastStickerName)) {
                    runOnUiThread(() -> updateDownloadButton(true));
                }
            }

            return null;
        }

        /**
         * Returns true only when child's canonical path starts with folder's canonical path plus a
         * separator.
         */
        private boolean isInsideFolder(File folder, File child) throws IOException {
            String base = folder.getCanonicalPath();
            String path = child.getCanonicalPath();
            // The added separator keeps "/s/PackX/f" from passing as inside "/s/Pack", since it
            // does not start with "/s/Pack/".
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }

        @Override
        public void onPostExecute(String file_url) {
            System.out.println("Downloaded");
            Log.e("StickerPackDetails" , "Downloaded");
            if (StickerUtils.isFileDownloaded(stickerItems.get(0).sticker_packname , lastStickerName)) {
                updateDownloadButton(true);
            }
        }

    }


    /**
     * Name of the file whose presence in the pack folder marks the pack as fully downloaded.
     */
    public String lastStickerName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("StickerPackDetails" , "Validation failed:" + validationError);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();


    }

}
