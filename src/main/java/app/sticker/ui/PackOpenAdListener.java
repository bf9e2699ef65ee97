/*
 * Links an ad load started by StickerPackAdapter to StickerPackDetailsActivity. It reads the
 * adapter's activity and interstitialAd fields when each callback fires rather than keeping its
 * own copies, so those fields must still be set then.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;

/**
 * Both onAdClosed and onAdFailedToLoad open StickerPackDetailsActivity. Only onAdLoaded and
 * onAdFailedToLoad dismiss the non-cancelable progress dialog that the adapter shows.
 */
public class PackOpenAdListener extends AdListener {
    public final StickerPackAdapter owner;
    public final ProgressDialog progressDialog;

    @Override
    public void onAdLoaded() {
        // The null and isShowing checks keep the dismissal harmless if the dialog is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Shows whatever interstitialAd the adapter field holds at this moment.
        owner.interstitialAd.show();
    }

    public PackOpenAdListener(StickerPackAdapter owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onAdClosed() {
        // The intent carries no extras; the chosen pack is recorded only in the static fields the
        // adapter writes before the ad load.
        Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
        owner.activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
        owner.activity.startActivity(intent);
    }
}
