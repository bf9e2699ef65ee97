/*
 * Runs the start screen: a banner ad, three buttons and an auto-scrolling horizontal strip of
 * promoted apps. onCreate initialises Mobile Ads and prepares one InterstitialAd. It asks for
 * storage permissions on Android M and later, picks a Temp directory, and wires the buttons to
 * onClick and the strip to StartAppAdapter. The more and start buttons both load the shared
 * interstitial behind a blocking progress dialog. They open MoreApp_Activity or StickersActivity
 * once the ad closes or fails to load, while rate opens the Play Store page. startAutoScroll and
 * the adapter share one apps list, which the scroller grows as it nears the end.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.PromotionClickHandler;
import app.helper.PromotionLayoutManager;
import app.helper.listener.RecyclerItemClickListener;
import app.helper.permission.PermissionHandler;
import app.helper.permission.Permissions;
import app.helper.util.AppUtils;
import app.resource.model.PromotionApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;
import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickersActivity;
import com.viapps.applibrery.Activity.AdSource;

import java.io.File;
import java.util.ArrayList;

public class Start_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One instance serves both the more and start buttons. Each tap replaces its listener, so the
     * screen that opens follows the last button tapped.
     */
    public InterstitialAd interstitialAd;
    public File tempDir;
    public String tag=Start_Activity.class.getSimpleName();
    public Activity activity;

    public LinearLayout moreButton;
    public LinearLayout startButton;
    public LinearLayout rateButton;
    public AdView bannerAd;
    public RecyclerView promotionRecycler;
    public StartAppAdapter adapter;
    /**
     * Next adapter position for the auto-scroller; startAutoScroll resets it to 0.
     */
    public int scrollPosition = 0;
    /**
     * Replaced in onCreate by the promotion list, the same object the adapter holds, so growing it
     * here also grows the adapter's data.
     */
    public ArrayList<PromotionApp> apps;

    public AdSource adSource;

    /**
     * Gives apps an empty, non-null list before onCreate runs.
     */
    public Start_Activity(){
        apps=new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // Reads the application-wide MyApplication.adSource, not this activity's adSource field.
        // When back is disabled the press is ignored. Otherwise it shows the exit dialog, or, if
        // that dialog is off, finishAffinity closes this activity and those below it in the task
        // that share its affinity.
        if (!MyApplication.adSource.isBackDisabled()) {
            if (MyApplication.adSource.isExitDialogEnabled()) {
                MyApplication.adSource.showExitDialog(this);
            }else{
                finishAffinity();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_more:
                // With no network the ad cannot load, so the tap ends at the network dialog and
                // nothing opens.
                if (!AppUtils.isNetworkAvailable(Start_Activity.this)) {
                    AppUtils.showNetworkDialog(Start_Activity.this);
                    return;
                }

                final ProgressDialog progressDialog = new ProgressDialog(Start_Activity.this);
                progressDialog.setMessage("Loading...");
                // The dialog cannot be cancelled, so it stays up until onAdLoaded or onAdFailedToLoad
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                interstitialAd.loadAd(new AdRequest.Builder().build());
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Showing the ad leads to onAdClosed when the user dismisses it, and that
                        // callback opens the next screen.
                        interstitialAd.show();
                    }

                    // onAdClosed opens the screen without touching the dialog. onAdFailedToLoad
                    // dismisses it and opens the same screen, so either path ends in MoreApp_Activity.
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(Start_Activity.this, MoreApp_Activity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(Start_Activity.this, MoreApp_Activity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.linear_start:
                try {
                    if (!AppUtils.isNetworkAvailable(Start_Activity.this)) {
                        AppUtils.showNetworkDialog(Start_Activity.this);
                        return;
                    }

                    // Same flow as the more button, but both the closed and failed paths open
                    // StickersActivity.
                    final ProgressDialog progressDialog1 = new ProgressDialog(Start_Activity.this);
                    progressDialog1.setMessage("Loading...");
                    progressDialog1.setCancelable(false);
                    progressDialog1.show();

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (progressDialog1 != null && progressDialog1.isShowing()) {
                                progressDialog1.dismiss();
                            }
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(Start_Activity.this, StickersActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            if (progressDialog1 != null && progressDialog1.isShowing()) {
                                progressDialog1.dismiss();
                            }
                            Intent intent = new Intent(Start_Activity.this, StickersActivity.class);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.linear_rate:
                try {
                    if (!AppUtils.isNetworkAvailable(Start_Activity.this)) {
                        AppUtils.showNetworkDialog(Start_Activity.this);
                        return;
                    }

                    // The store URL is built from this app's own package name, so the page shown
                    // is this app's listing.
                    String packageName = this.getPackageName();
                    startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + packageName
                                    )
                            )
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adSource=new AdSource();

        String appId= getResources().getString(R.string.app_id);
        // Initialised before the interstitial and the banner below are created and loaded.
        MobileAds.initialize(this, appId);

        interstitialAd = new InterstitialAd(Start_Activity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID_Start));

        // promotion app
        promotionRecycler = findViewById(R.id.recycler_promotion_apps);

        activity = Start_Activity.this;
        moreButton = findViewById(R.id.linear_more);
        startButton = findViewById(R.id.linear_start);
        rateButton = findViewById(R.id.linear_rate);

        // Runtime storage permissions exist only from Android 6.0 (M); older versions grant them
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner Ads

        LinearLayout adContainer = findViewById(R.id.lay_adsview);

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.Banner_Id_Start));
        adContainer.addView(bannerAd);
        bannerAd.loadAd(adRequest);

        // If storage is not mounted, an app-private directory from getDir is used, so tempDir is
        // set on both paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // On mounted storage the folder is Temp at the root of external storage, and mkdirs
            // creates any missing parent folders.
            tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        } else {
            ContextWrapper contextWrapper = new ContextWrapper(this);
            tempDir = contextWrapper.getDir("Temp", Context.MODE_PRIVATE);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
        }

        try {
            moreButton.setOnClickListener(this);
            startButton.setOnClickListener(this);
            rateButton.setOnClickListener(this);

            Log.i("LLLLLL_SIZE",adSource.getPromotionApps(this).size()+" **");

            // Collects at most the first five apps: with 8 apps it copies indices 0 to 4, and with
            // 3 it copies all three.
            ArrayList<PromotionApp> firstApps=new ArrayList<PromotionApp>();

            if(adSource.getPromotionApps(this)!=null&&adSource.getPromotionApps(this).size()>5){
                for(int i=0;i<5;i++){
                    firstApps.add(adSource.getPromotionApps(this).get(i));
                }
            }else{

                firstApps.addAll(adSource.getPromotionApps(this));
            }

            LinearLayoutManager linearLayoutManager = new PromotionLayoutManager(this,this);

            // The first run is delayed by 1.5 s, so adapter, which is assigned a few lines below,
            // is set by the time the runnable first reads it.
            startAutoScroll();

            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            promotionRecycler.setLayoutManager(linearLayoutManager);
            promotionRecycler.setHasFixedSize(true);
            // Keeps up to 1000 off-screen item views instead of recycling them.
            promotionRecycler.setItemViewCacheSize(1000);
            promotionRecycler.setDrawingCacheEnabled(true);
            promotionRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            apps = adSource.getPromotionApps(this);
            adapter = new StartAppAdapter(activity, apps, adSource);
            promotionRecycler.setAdapter(adapter);

            // Taps on strip items reach PromotionClickHandler through this touch listener;
            // StartAppAdapter sets no click listeners of its own.
            promotionRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, promotionRecycler, new PromotionClickHandler(this)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter is raised before handleResume, so that call sees a count that includes this
        // resume.
        AppUtils.resumeCount++;
        AppUtils.handleResume(this);
    }

    public void startAutoScroll() {
        scrollPosition = 0;
        // The runnable reposts itself every 1.5 s, advancing one item per run, until the activity
        // is destroyed.
        final int speedScroll = 1500;
        // Created on the main thread in onCreate, so each run executes on the UI thread, where the
        // RecyclerView calls below belong.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Ends the chain once the activity is destroyed: nothing is reposted and the views
                // are no longer touched.
                if (isDestroyed()) return;
                // Post-increment scrolls to the current position and leaves scrollPosition one
                // ahead for the check below and the next run.
                promotionRecycler.smoothScrollToPosition(scrollPosition++);

                // Near the end, append the list to itself so the scrolling keeps going.
                if (scrollPosition == adapter.getItemCount() - 4) {
                    // Appends the list's current items to its own end. Because the adapter holds
                    // this same list, notifyDataSetChanged then shows the doubled count.
                    apps.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
                handler.postDelayed(this, speedScroll);
            }
        };
        handler.postDelayed(runnable, speedScroll);
    }

    public class StartAppAdapter extends RecyclerView.Adapter<StartAppAdapter.StartAppViewHolder> {
        public Context context;
        public ArrayList<PromotionApp> apps;
        /**
         * Loaded once in the constructor and shared by every highlighted cell.
         */
        public Animation shakeAnimation;

        public StartAppAdapter(Context context, ArrayList<PromotionApp> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;

            shakeAnimation= AnimationUtils.loadAnimation(context,R.anim.shake_animation);
        }

        @Override
        public StartAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.promotion_app_container, parent, false);
            return new StartAppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(StartAppViewHolder holder,  int position) {
            // Bind errors are printed and leave the cell partly filled instead of stopping the
            // strip.
            try {
                com.bumptech.glide.Glide.with(context).load(apps.get(position).icon).into(holder.iconView);
                holder.nameText.setText(apps.get(position).name);

                Log.i("LLLLL_APS",apps.get(position).name+" ** "+apps.get(position).highlight);


                // Only a highlight value of exactly 1 starts the shake.
                if(apps.get(position).highlight==1)
                {
                    holder.itemView.startAnimation(shakeAnimation);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class StartAppViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView iconView;

            public StartAppViewHolder(final View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_app_name);
                iconView = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }

    /**
     * Requests write and read external storage together through Permissions.check. Both outcomes
     * only log; onBlocked also runs the base handler's behaviour and then returns false.
     */
    public final void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        Permissions.check(this,
                permissions,
                null,
                null,
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        Log.e(tag, "Permission Granted");
                    }

                    @Override
                    public boolean onBlocked(Context context, ArrayList<String> deniedPermissions) {
                        Log.e(tag, "Permission Blocked");
                        super.onBlocked(context, deniedPermissions);
                        return false;
                    }
                }
        );
    }
}
