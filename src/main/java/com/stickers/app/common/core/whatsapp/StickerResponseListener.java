/*
 * Parses the response into StickerItems on the details activity. Item 0 is treated as the tray,
 * and the later items' URLs are collected as grid entries. It then installs a new
 * LocalImageAdapter on the sticker grid. Each call appends to the activity's lists rather than
 * replacing them.
 */
package com.stickers.app.common.core.whatsapp;

import android.util.Log;

import app.sticker.ui.LocalImageAdapter;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;
import com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code.StickerPackDetailsActivity;
import com.stickers.app.common.core.model.StickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the sticker API's list of a pack's items (the tray first, then the stickers) into the
 * details screen and shows the stickers in its grid.
 */
public class StickerResponseListener implements StringRequestListener {
    public final StickerPackDetailsActivity activity;

    public StickerResponseListener(StickerPackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body) {
        try {
            JSONArray items = new JSONArray(body);
            for (int i = 0; i < items.length(); i++) {
                JSONObject json = items.getJSONObject(i);
                StickerItem item = new StickerItem();
                // getString throws on a missing key, which ends the loop; items already read stay
                // in the lists.
                item.sticker_pack_id = json.getString("sticker_pack_id");
                item.sticker_packname = json.getString("sticker_packname");
                item.sticker_category = json.getString("sticker_category");
                item.sticker_url = json.getString("sticker_url");
                activity.stickerItems.add(item);
                // Item 0, the tray, is kept in stickerItems but left out of the grid.
                if (i > 0) {
                    activity.stickerFileNames.add(item.sticker_url);
                    // Takes the part after the last slash, so "a/b/c.webp" gives "c.webp". A URL
                    // with no slash is kept whole, since lastIndexOf returns -1. After the loop
                    // this names the last sticker.
                    activity.lastStickerName = item.sticker_url.substring(item.sticker_url.lastIndexOf('/') + 1);
                }
            }
        } catch (Exception e) {
            Log.e("StickerResponse", "bad sticker list", e);
        }
        // Runs even after a parse failure, so the grid shows whatever was read, which may be
        // nothing.
        activity.stickerAdapter = new LocalImageAdapter(R.drawable.sticker_error, activity.stickerFileNames, activity);
        activity.stickerList.setAdapter(activity.stickerAdapter);
    }

    @Override
    public void onError(ANError error) {
        // Only logged; the grid's adapter is left unchanged.
        Log.e("StickerResponse", "sticker list request failed", error);
    }
}
