/*
 * Lists sticker packs, showing each pack's name and tray image. Tapping a row records the pack in
 * static state and checks connectivity. When offline it shows a blocking dialog; when online it
 * shows a progress dialog and loads an interstitial ad. PackOpenAdListener then shows the ad and
 * opens the details screen, reading this adapter's activity and interstitialAd fields, so those
 * fields are state shared between the two classes.
 */
package app.sticker.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StickerPackEntry;
import app.state.SelectedPack;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;
import com.ixdetix.telugusticker.stickers.wastickerapp.Telugu_Application.MyApplication;

import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public InterstitialAd interstitialAd;
    public List<StickerPackEntry> packs;

    public class StickerPackViewHolder extends RecyclerView.ViewHolder {
        public TextView packName;
        public ImageView stickerImage;

        public StickerPackViewHolder(View view) {
            super(view);
            stickerImage = view.findViewById(R.id.tray_tamil_image);
            packName = view.findViewById(R.id.pack_tamil_name);
        }
    }

    public StickerPackAdapter(List<StickerPackEntry> list, Activity activity) {
        this.activity = activity;
        packs = list;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns 0 for even rows and 1 for odd rows (row 5 gives 1). onCreateViewHolder ignores
        // the type and inflates left_sticker for both.
        return i % 2;
    }

    @Override
    public int getItemCount() {
        // packs must be non-null, since size() is called without a check.
        return packs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.left_sticker, viewGroup, false);
        return new StickerPackViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        StickerPackViewHolder stickerPackViewHolder = (StickerPackViewHolder) viewHolder;
        // A new InterstitialAd replaces the field on every bind, so the field holds the ad of the
        // row bound last, and any later click loads that instance.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.Interstitial_ID_New_Stickers_Adapter));
        stickerPackViewHolder.packName.setText("StickerPack \n" + packs.get(i).name);
        Glide.with(activity).load(packs.get(i).trayImage).into(stickerPackViewHolder.stickerImage);
        // The lambda captures the bind-time position i, so a tap reads the pack at that index of
        // packs when it happens.
        stickerPackViewHolder.itemView.setOnClickListener(view -> {
            SelectedPack.name = packs.get(i).name;
            // online only if the active network is connected and Wi-Fi or mobile data is up
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = true;
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                connected = false;
            } else {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Example: an active network whose Wi-Fi and mobile entries are both null or down
                // still counts as offline.
                if ((mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) && (wifiInfo == null || !wifiInfo.isConnectedOrConnecting())) {
                    connected = false;
                }
            }
            if (!connected) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("No Internet Connection");
                builder.setMessage("You need to have Mobile Data or wifi to access this.");
                builder.setCancelable(false);
                CancelDialogListener cancelDialogListener = new CancelDialogListener(StickerPackAdapter.this);
                builder.setPositiveButton("OK", cancelDialogListener);
                builder.create().show();
                // Returning here skips the ad and the MyApplication writes, so an offline tap
                // changes only SelectedPack.name.
                return;
            }
            // Stores the position as text, so row 3 becomes "3".
            MyApplication.pendingMessage = String.valueOf(i);
            MyApplication.statusText = packs.get(i).name;
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The listener receives this click's progress dialog, while it reads the ad itself
            // from the adapter field.
            interstitialAd.setAdListener(new PackOpenAdListener(StickerPackAdapter.this, progressDialog));
        });
    }
}
