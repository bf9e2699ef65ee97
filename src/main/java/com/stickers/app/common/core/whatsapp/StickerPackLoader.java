/*
 * Holds the process-wide pack list and replaces it from the file that StickerPackSaver writes.
 */
package com.stickers.app.common.core.whatsapp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/** The packs recorded so far, read back from the app's private storage. */
public class StickerPackLoader {
    /**
     * Shared and public. loadStickerPacks swaps in a new list, so a reference taken earlier keeps
     * the old one.
     */
    public static ArrayList<StickerPack> allStickerPacks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static synchronized void loadStickerPacks(Context context) {
        File file = StickerPackSaver.file(context);
        // With no file, the current list is kept as it is.
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            allStickerPacks = (ArrayList<StickerPack>) in.readObject();
        } catch (Exception e) {
            // A read or cast failure is logged, and the previous list stays.
            Log.e("StickerPackLoader", "cannot read " + file, e);
        }
    }

    /**
     * Returns the first pack with an equal identifier, or null when none matches.
     */
    public static StickerPack getStickerPackById(String identifier) {
        for (StickerPack pack : allStickerPacks) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }
}
