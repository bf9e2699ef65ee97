/*
 * Static helpers for downloaded sticker files and for permission and network checks. It also has a
 * resume hook that feeds its own counter to AppUtils.onResumed.
 */
package com.stickers.app.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import app.helper.util.AppUtils;

import java.io.File;

public class StickerUtils {
    // The sticker API's pack ids, in the order of the pack list (res/values/arrays.xml).
    public static String[] packIds = {"telugu_fun", "telugu_love", "telugu_mini"};
    // Downloads go to <external storage>/<folderName>/<pack name>/.
    public static String folderName = "TeluguStickers";
    public static int packPosition = 0;
    /**
     * Separate from AppUtils.resumeCount; onScreenResumed passes this counter, not that one, to
     * AppUtils.onResumed.
     */
    public static int resumeCount = 0;

    public static boolean isFileDownloaded(String packName, String fileName) {
        // For pack "Fun" and file "1.webp" the path is <external
        // storage>/TeluguStickers/Fun/1.webp. Only existence is checked, not size or content.
        return new File(new File(new File(Environment.getExternalStorageDirectory(), folderName), packName), fileName).exists();
    }

    public static boolean isInternetAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /**
     * An empty array returns true; the first missing permission returns false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Counts on resumeCount. */
    public static void onScreenResumed(Activity activity) {
        AppUtils.onResumed(activity, resumeCount);
    }
}
