/*
 * RecyclerView adapter that shows images from a list of path strings, each in an ImageViewHolder
 * inflated from item_ts_image. The item count can be capped by the limit field. On binding, the
 * placeholder resource is shown first, then Glide loads the path and replaces it, using the
 * sticker_error drawable while loading or on failure.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ImageViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;

import java.util.ArrayList;

public class LocalImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> imagePaths;
    // 0 shows every path, a positive value caps the item count
    public int limit;
    public int placeholderId;

    public LocalImageAdapter(int placeholderId, ArrayList<String> imagePaths, Context context) {
        this.context = context;
        limit = 0;
        this.placeholderId = placeholderId;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if (imagePaths == null) {
            return 0;
        }
        int size = imagePaths.size();
        // With 10 paths, limit 4 yields 4 items and limit 12 yields 10; a negative limit also
        // yields all 10, like 0.
        return limit > 0 ? Math.min(size, limit) : size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ts_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders of any other type are left unbound.
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // Shows the placeholder resource immediately, so a recycled row does not keep the
            // previous row's image while Glide loads.
            holder.imageView.setImageResource(placeholderId);
            RequestOptions options = new RequestOptions();
            options.placeholder(context.getResources().getDrawable(R.drawable.sticker_error));
            options.error(context.getResources().getDrawable(R.drawable.sticker_error));
            RequestManager loader = Glide.with(context);
            // Sets default options on the request manager rather than only on this single load.
            loader.applyDefaultRequestOptions(options);
            // Index i is always within imagePaths because getItemCount never exceeds its size.
            loader.load(imagePaths.get(i)).into(holder.imageView);
        }
    }
}
