/*
 * Shows a full-screen grid of promoted apps under a banner ad. onCreate loads the banner, then
 * hands the list from AdSource.getPromotionApps to the inner MoreAppAdapter, which fills a
 * four-column grid with one promotion_app_container cell per app. Each cell loads its icon with
 * Glide and shows the app's name. A cell shakes when its app's highlight is 1, and taps go to
 * MoreAppClickListener with the adapter and position. The back view forwards to onBackPressed.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.MoreAppClickListener;
import app.resource.model.PromotionApp;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class MoreApp_Activity extends AppCompatActivity {

    /**
     * Created fresh in onCreate and passed to the adapter, which keeps its own reference to the
     * same object.
     */
    public AdSource adSource;
    public RecyclerView promotionRecycler;
    public AdView bannerAd;
    public RelativeLayout   backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adSource=new AdSource();

        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner Ads
        // lay_adsview must be a LinearLayout in activity_more_app_, or this line throws
        // ClassCastException.
        LinearLayout adContainer = findViewById(R.id.lay_adsview);
        bannerAd = new AdView(this);
        // SMART_BANNER lets the ad size follow the screen width, unlike the fixed BANNER on the
        // start screen.
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setAdUnitId(getResources().getString(R.string.Banner_ID_More_Activity));
        adContainer.addView(bannerAd);
        bannerAd.loadAd(adRequest);


        backButton = findViewById(R.id.back);

        promotionRecycler = findViewById(R.id.recycler_promotion_apps);


        // Four columns, so 10 apps lay out as rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        promotionRecycler.setLayoutManager(layoutManager);
        // The activity is the adapter's Context, used for inflating cells, loading icons with
        // Glide and loading the shake animation.
        MoreAppAdapter promotionAdapter = new MoreAppAdapter(MoreApp_Activity.this, adSource.getPromotionApps(MoreApp_Activity.this),adSource);
        promotionRecycler.setAdapter(promotionAdapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MoreAppViewHolder> {
        public Context context;
        public ArrayList<PromotionApp> apps;
        public AdSource adSource;
        /**
         * Loaded once in the constructor and reused for every highlighted cell, so all such cells
         * share one Animation object.
         */
        public Animation shakeAnimation;

        public MoreAppAdapter(Context context, ArrayList<PromotionApp> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;

            shakeAnimation= AnimationUtils.loadAnimation(context,R.anim.shake_animation);
        }

        @Override
        public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.promotion_app_container, parent, false);
            return new MoreAppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MoreAppViewHolder holder, final int position) {
            // Any exception while binding is logged, and the cell is left partly filled instead of
            // stopping the list.
            try {
                Glide.with(context).load(apps.get(position).icon).into(holder.iconView);
                holder.nameText.setText(apps.get(position).name);
                Log.i("LLLLL_APS",apps.get(position).name+" ** "+apps.get(position).highlight);
                if(apps.get(position).highlight==1){
                    holder.itemView.startAnimation(shakeAnimation);
                }
                // A new listener is made on every bind and is given this adapter and the position
                // the cell is bound to.
                holder.itemView.setOnClickListener(new MoreAppClickListener(this,position));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LLL_test :", "Exception : " + e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class MoreAppViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView iconView;

            /**
             * Looks up the name and icon views once per inflated cell, so later binds reuse them
             * without searching again.
             */
            public MoreAppViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_app_name);
                iconView = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }
}
