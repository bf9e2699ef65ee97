/*
 * Builds the pack list from two string arrays, pairing entry i of each into one row for each pack
 * id, and hands the rows to StickerPackAdapter in a vertical list.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.Whatsapp_Code;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StickerPackEntry;
import app.sticker.ui.StickerPackAdapter;

import com.ixdetix.telugusticker.stickers.wastickerapp.R;
import com.stickers.app.common.core.util.StickerUtils;

import java.util.ArrayList;

/** The pack list: one row per pack of the catalogue, in the order of StickerUtils.packIds. */
public class StickersActivity extends AppCompatActivity {
    public RecyclerView packList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        String[] names = getResources().getStringArray(R.array.pack_names);
        String[] trays = getResources().getStringArray(R.array.pack_tray_images);
        ArrayList<StickerPackEntry> packs = new ArrayList<>();
        // The loop runs over packIds, so pack_names and pack_tray_images need at least as many
        // entries. With three ids and only two names, names[2] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < StickerUtils.packIds.length; i++) {
            packs.add(new StickerPackEntry(names[i], trays[i]));
        }
        packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        packList.setAdapter(new StickerPackAdapter(packs, this));
    }
}
