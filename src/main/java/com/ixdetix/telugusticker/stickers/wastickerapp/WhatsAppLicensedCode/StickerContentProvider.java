/*
 * Serves the recorded sticker packs from StickerPackLoader's shared list, loading them from
 * private storage on first use. query answers the two metadata routes with a pack cursor and the
 * stickers route with file names. openAssetFile maps a file name back to the pack's absolute tray
 * or sticker path and opens that file read-only. Every name returned in a cursor is a bare file
 * name that openAssetFile can resolve again for the same pack. Writes are refused.
 */
package com.ixdetix.telugusticker.stickers.wastickerapp.WhatsAppLicensedCode;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.stickers.app.common.core.whatsapp.StickerPack;
import com.stickers.app.common.core.whatsapp.StickerPackLoader;
import com.stickers.app.common.core.whatsapp.WhitelistCheck;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only provider that WhatsApp reads after ENABLE_STICKER_PACK, by its sticker provider
 * contract: metadata (all packs, or one by id), stickers/<id> (the pack's sticker files) and
 * stickers_asset/<id>/<file> (the tray or a sticker file, where the download put it).
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Route codes returned by MATCHER; any other URI matches NO_MATCH.
     */
    public static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    public static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each * matches exactly one path segment. So stickers_asset needs both an id and a file
        // name, and a deeper path matches nothing.
        MATCHER.addURI(WhitelistCheck.AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(WhitelistCheck.AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(WhitelistCheck.AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(WhitelistCheck.AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare here: the packs are read on the first query or file open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packsCursor(packs());
            case METADATA_SINGLE_PACK:
                ArrayList<StickerPack> one = new ArrayList<>();
                // An unknown id gives an empty cursor rather than an error.
                StickerPack pack = pack(uri.getLastPathSegment());
                if (pack != null) {
                    one.add(pack);
                }
                return packsCursor(one);
            case STICKERS:
                MatrixCursor stickers = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                pack = pack(uri.getLastPathSegment());
                // An unknown pack likewise lists no stickers.
                for (String sticker : pack == null ? new ArrayList<String>() : pack.stickers) {
                    // Only the file name is listed, with an empty emoji string;
                    // /x/telugu_fun/s1.webp is listed as s1.webp.
                    stickers.addRow(new Object[]{new File(sticker).getName(), ""});
                }
                return stickers;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For stickers_asset/telugu_fun/s1.webp the segments are [stickers_asset, telugu_fun,
        // s1.webp], so index 1 is the pack id and index 2 is the file name.
        List<String> segments = uri.getPathSegments();
        // Any other route leaves pack null and ends in FileNotFoundException.
        StickerPack pack = MATCHER.match(uri) == STICKERS_ASSET ? pack(segments.get(1)) : null;
        if (pack != null) {
            // A copy, so adding the tray does not alter the pack's own sticker list.
            ArrayList<String> files = new ArrayList<>(pack.stickers);
            files.add(pack.trayImageFile);
            for (String path : files) {
                File file = new File(path);
                // Files are matched by name only and in list order, so a sticker that shares the
                // tray's file name is returned instead of the tray.
                if (file.getName().equals(segments.get(2))) {
                    // Opened from offset 0 with unknown length, so the whole file is served.
                    return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                }
            }
        }
        throw new FileNotFoundException("No sticker file for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + WhitelistCheck.AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + WhitelistCheck.AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + WhitelistCheck.AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Decided by extension alone: a name ending in .png is image/png, and anything
                // else is image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /** The recorded packs; read from storage when this process holds none yet. */
    private ArrayList<StickerPack> packs() {
        // An empty list triggers a reload on every call, so while nothing has been saved each
        // query checks storage again.
        if (StickerPackLoader.allStickerPacks.isEmpty()) {
            StickerPackLoader.loadStickerPacks(getContext());
        }
        // Returns the shared static list itself, not a copy.
        return StickerPackLoader.allStickerPacks;
    }

    private StickerPack pack(String identifier) {
        // Called for its loading side effect before the lookup.
        packs();
        return StickerPackLoader.getStickerPackById(identifier);
    }

    private static Cursor packsCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        for (StickerPack pack : packs) {
            // The icon column holds only the tray's file name, which openAssetFile resolves
            // through stickers_asset/<id>/<name>. Both store links are empty, image_data_version
            // is always "1", and both flags are 0.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, new File(pack.trayImageFile).getName(),
                    "", "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite, "1", 0, 0});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every write operation throws, for every URI.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
