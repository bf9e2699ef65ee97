/*
 * Broadcast receiver that checks connectivity afresh on each broadcast and passes the result to a
 * single static listener.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helper.util.AppUtils;

/** Tells the listener set through MyApplication.setConnectivityListener whether the device is online. */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static, so there is one listener for the whole process; when it is null, broadcasts are
     * dropped.
     */
    public static ConnectivityListener connectivityListener;

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            // The state is measured through AppUtils at delivery time, not read from the intent.
            connectivityListener.onNetworkConnectionChanged(AppUtils.isNetworkAvailable(context));
        }
    }
}
