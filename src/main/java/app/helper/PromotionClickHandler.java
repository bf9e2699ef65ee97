/*
 * Opens the Play Store page of the app at the tapped strip position, reading the package from the
 * activity's app list.
 */
package app.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helper.listener.RecyclerItemClickListener;

import com.ixdetix.telugusticker.stickers.wastickerapp.Start_Activity;

/** A tap on an app of the home strip opens that app's store page. */
public class PromotionClickHandler implements RecyclerItemClickListener.OnItemClickListener {
    public final Start_Activity activity;

    public PromotionClickHandler(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions come from RecyclerItemClickListener. Because the strip's list gets appended to
        // itself, a position past the first copy still names a valid app.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.apps.get(position).packageName)));
    }
}
