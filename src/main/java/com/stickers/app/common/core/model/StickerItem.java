/*
 * Plain fields named after the API's JSON keys, filled by StickerResponseListener.
 */
package com.stickers.app.common.core.model;

/** One item of the sticker API's answer: the pack's tray or one of its stickers. */
public class StickerItem {
    public String sticker_pack_id;
    public String sticker_packname;
    public String sticker_category;
    public String sticker_url;
}
