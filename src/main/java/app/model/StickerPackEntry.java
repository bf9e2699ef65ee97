/*
 * Plain holder for one pack-list row, filled from parallel resource arrays by StickersActivity.
 */
package app.model;

/** A row of the pack list: the pack's name and its tray image URL. */
public class StickerPackEntry {
    public String name;
    public String trayImage;

    public StickerPackEntry(String name, String trayImage) {
        this.name = name;
        this.trayImage = trayImage;
    }
}
