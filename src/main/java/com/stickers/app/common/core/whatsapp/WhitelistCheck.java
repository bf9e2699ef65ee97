/*
 * Checks whether a given WhatsApp package is installed and enabled. If it is, queries that app's
 * whitelist-check provider about one of this app's packs.
 */
package com.stickers.app.common.core.whatsapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/** Asks an installed WhatsApp whether it already holds a pack of this app. */
public class WhitelistCheck {
    /**
     * Must equal the authority StickerContentProvider is registered under, because both the
     * provider's URI matcher and this query use it.
     */
    public static final String AUTHORITY = "com.ixdetix.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode.StickerContentProvider";

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An installed but disabled package counts as absent.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when that WhatsApp is not installed, else its whitelist provider's answer. */
    public static boolean isWhitelistedInApp(Context context, String identifier, String whatsappPackageName) {
        if (!isPackageInstalled(whatsappPackageName, context.getPackageManager())) {
            return true;
        }
        Uri uri = new Uri.Builder().scheme("content")
                .authority(whatsappPackageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null or empty cursor means false. A cursor without a result column throws
            // IllegalArgumentException.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
