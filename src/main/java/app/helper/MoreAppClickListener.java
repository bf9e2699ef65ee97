/*
 * Opens the Play Store page of the app at one grid position. One listener is built for each bound
 * row, and it holds the adapter and that row's position.
 */
package app.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdetix.telugusticker.stickers.wastickerapp.MoreApp_Activity;

/** A row of the more-apps grid opens that app's store page. */
public class MoreAppClickListener implements View.OnClickListener {
    public final MoreApp_Activity.MoreAppAdapter adapter;
    public final int position;

    public MoreAppClickListener(MoreApp_Activity.MoreAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The package is read from the adapter's list when the click happens, so the position must
        // still index that list at that moment.
        adapter.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + adapter.apps.get(position).packageName)));
    }
}
