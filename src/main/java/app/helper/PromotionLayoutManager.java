/*
 * A LinearLayoutManager whose smoothScrollToPosition builds a fresh scroller on each call, moving
 * at a fixed slow pace per pixel instead of the scroller's stock speed.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** The home strip's layout; its smooth scroll glides slowly, as the auto-scroll wants. */
public class PromotionLayoutManager extends LinearLayoutManager {
    public final Activity activity;

    public PromotionLayoutManager(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(activity) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel. At 400 dpi it is 200 / 400 = 0.5 ms, so a
                // 1000 px glide takes about half a second, eight times slower than the stock 25
                // per inch.
                return 200f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        // Each call replaces any smooth scroll still running with this one.
        startSmoothScroll(scroller);
    }
}
