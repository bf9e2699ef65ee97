package app.sticker.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import b.d.b.a.a.c_2;

import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;

/**
 * Both a() and a(int) open StickerPackDetailsActivity. Only d() and a(int) dismiss the
 * non-cancelable progress dialog that the adapter shows.
 */
public class PackOpenAdListener extends c_2 {
    public final StickerPackAdapter owner;
    public final ProgressDialog progressDialog;

    @Override
    public void d() {
        // A null dialog is allowed here, and dismissing one that is not showing is skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        owner.interstitialAd.a_5.b();
    }

    public PackOpenAdListener(StickerPackAdapter owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a() {
        Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
        owner.activity.startActivity(intent);
    }

    @Override
    public void a(int i) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(owner.activity, StickerPackDetailsActivity.class);
        owner.activity.startActivity(intent);
    }
}
