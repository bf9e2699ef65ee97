/*
 * RecyclerView holder for one sticker cell; it caches the cell's image view so binding avoids
 * repeated lookups.
 */
package app.sticker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        // null when the inflated layout has no sticker_image view.
        imageView = view.findViewById(R.id.sticker_image);
    }
}
