/*
 * Holds a network check and the offline dialog. It also holds the resume hook, which records the
 * foreground activity for MyApplication and shows MyApplication's preloaded interstitial on every
 * third counted resume.
 */
package app.helper.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;

public class AppUtils {
    // Every this many resumes, the interstitial that MyApplication preloads is shown.
    public static final int RESUMES_PER_AD = 3;
    /**
     * Read by handleResume and not changed in this class; AppStartTest expects it to be one higher
     * after Start_Activity starts.
     */
    public static int resumeCount = 0;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNetworkDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("You need to have Mobile Data or wifi to access this.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Counts on resumeCount. */
    public static void handleResume(Activity activity) {
        onResumed(activity, resumeCount);
    }

    /**
     * Records the resumed activity, where MyApplication's ad-close navigation starts from, and
     * shows the preloaded interstitial on every RESUMES_PER_AD-th resume.
     */
    public static void onResumed(Activity activity, int count) {
        // Set before the ad check, so the activity is recorded even when no ad shows.
        MyApplication.currentActivity = activity;
        // With RESUMES_PER_AD at 3, counts 0, 3 and 6 show the ad, while 1, 2, 4 and 5 do not. A
        // null interstitialAd skips the ad.
        if (count % RESUMES_PER_AD == 0 && MyApplication.interstitialAd != null) {
            MyApplication.interstitialAd.show();
        }
    }
}
