/*
 * Writes the whole pack list as one serialized object to a fixed file, replacing the file's
 * previous content each time.
 */
package com.stickers.app.common.core.whatsapp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** Keeps the recorded packs in the app's private storage. */
public class StickerPackSaver {

    /**
     * Package-private so that StickerPackLoader reads the same file.
     */
    static File file(Context context) {
        return new File(context.getFilesDir(), "sticker_packs.bin");
    }

    public static synchronized void save(ArrayList<StickerPack> packs, Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context)))) {
            out.writeObject(packs);
        } catch (Exception e) {
            // Failures are only logged; callers are not told.
            Log.e("StickerPackSaver", "cannot save the packs", e);
        }
    }
}
