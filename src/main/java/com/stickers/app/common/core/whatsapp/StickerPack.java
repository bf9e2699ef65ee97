/*
 * Serializable record of one pack. StickerPackSaver saves it as part of a list and
 * StickerPackLoader reads it back, so changing its fields can make previously saved files
 * unreadable.
 */
package com.stickers.app.common.core.whatsapp;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/** A downloaded pack as WhatsApp reads it: tray and sticker files are absolute paths. */
public class StickerPack implements Serializable {
    /**
     * Matched exactly by StickerPackLoader.getStickerPackById and given to WhatsApp as the pack
     * id.
     */
    public String identifier;
    public String name;
    public String publisher;
    /**
     * The provider exposes only this path's file name and opens the file by the full path.
     */
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    /**
     * Starts empty, so a pack with no stickers serializes an empty list rather than null.
     */
    public ArrayList<String> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /**
     * Appends in call order without checking for duplicates; the provider lists stickers in this
     * same order.
     */
    public void addSticker(String path) {
        stickers.add(path);
    }
}
