/*
 * Sets up app-wide state when the process starts: it creates an AdSource, initializes mobile ads
 * with the app id from resources, loads an interstitial and registers a connectivity broadcast
 * receiver. Its static fields are shared state that other screens set before an interstitial is
 * shown. currentActivity, targetActivityClass, imageSaveLocation and finishAction decide what
 * happens when the ad closes. Each load picks one of three ad unit ids by interstitialPosition,
 * and closing an ad starts the next load before navigating.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;
import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Services.ConnectivityReceiver;
import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class MyApplication extends Application {
    public static AdSource adSource;
    public static String TAG = MyApplication.class.getSimpleName();
    public static MyApplication instance;
    public static String pendingMessage = "";
    public static InterstitialAd interstitialAd;
    /**
     * Index into the three ad unit ids, kept in 0..2; it wraps from 2 back to 0, so the sequence
     * is 0, 1, 2, 0.
     */
    public static int interstitialPosition = 0;
    public static Context appContext;
    public static Activity currentActivity = null;
    /**
     * An Intent from currentActivity to this class is started on ad close only when both fields
     * are non-null.
     */
    public static Class targetActivityClass = null;
    public static String statusText;

    public static String imageSaveLocation = "";

    /**
     * Only the value "finish" makes the current activity finish after the ad closes, whether or
     * not a target activity was started.
     */
    public static String finishAction = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // appContext must be set before loadInterstitialAd runs, because that method builds the ad
        // and reads the id strings through it.
        appContext = getApplicationContext();
        adSource = new AdSource(appContext);
        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        loadInterstitialAd();
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized static MyApplication getInstance() {
        // Holds the instance assigned in onCreate, so it is null until then.
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // Stored in a static field of ConnectivityReceiver, so each call replaces the previous
        // listener.
        ConnectivityReceiver.connectivityListener = listener;
    }

    /**
     * Each call creates a new InterstitialAd and replaces the static one; the list order maps
     * position 0, 1 and 2 to the three id strings below.
     */
    public static void loadInterstitialAd() {
        Log.e(TAG, " interstitial_position : " + interstitialPosition);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(appContext);
        ArrayList<String> interstitialIds = new ArrayList<>();
        interstitialIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Start));
        interstitialIds.add(appContext.getResources().getString(R.string.Interstitial_ID_New_Stickers_Adapter));
        interstitialIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Stickers_Pack_Activity));
        interstitialAd.setAdUnitId(interstitialIds.get(interstitialPosition));
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // The new ad uses the position already advanced by the previous load or failure.
                loadInterstitialAd();

                Log.e("LLL_Activity: ", "Activity1: " + currentActivity + "   Activity2: " + targetActivityClass);
                if (currentActivity != null && targetActivityClass != null) {
                    Intent i = new Intent(currentActivity, targetActivityClass);
                    // The extra is added only when a save location was set.
                    if (!imageSaveLocation.equals("") && imageSaveLocation.length() > 0) {
                        i.putExtra("imageSaveLocation", imageSaveLocation);
                    }
                    currentActivity.startActivity(i);

                    if (finishAction.equals("finish"))
                        currentActivity.finish();

                } else if (finishAction.equals("finish") && currentActivity != null)
                    currentActivity.finish();
            }

            // Cycle through the three interstitial ad unit ids.
            @Override
            public void onAdLoaded() {
                interstitialPosition = (interstitialPosition == 2) ? 0 : (interstitialPosition + 1);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure also advances the index, so after a failure at position 2 the next
                // load uses position 0.
                interstitialPosition = (interstitialPosition == 2) ? 0 : (interstitialPosition + 1);
            }
        });

    }
}
