/*
 * Keeps static, process-wide picture lists that screens share instead of passing them around.
 * There is one list of current files and one of removed files per slot, plus flat lists for
 * thumbnails and pickers. Every getter hands out the live list, so callers add to and remove from
 * it directly and see each other's changes. Nothing here copies or locks.
 */
package app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures being edited on a screen, per slot: 0 items, 1 parties, 2 bills. Each slot holds
 * the picture files of the record (paths below the app's files folder) and the files the user
 * removed, which are deleted when the record is saved. Also the shared lists of the product
 * thumbnail loader and of the picture pickers.
 */
public final class ImageStore {
    /**
     * Indexed by slot. A slot outside 0 to 2 throws ArrayIndexOutOfBoundsException in every
     * accessor.
     */
    private static final ArrayList[] IMAGES = {new ArrayList(), new ArrayList(), new ArrayList()};
    private static final ArrayList[] REMOVED = {new ArrayList(), new ArrayList(), new ArrayList()};

    /** Thumbnails of the product list that loaded, failed, wait and are queued. */
    public static final ArrayList loadedImages = new ArrayList();
    public static final ArrayList failedImages = new ArrayList();
    public static final ArrayList pendingImages = new ArrayList();
    public static final ArrayList queuedImages = new ArrayList();
    /** Pictures picked on a ledger screen. */
    public static final ArrayList selectedImages = new ArrayList();
    public static final ArrayList selectedPaths = new ArrayList();
    public static final ArrayList selectedNames = new ArrayList();
    /** Pictures of the console's help entries. */
    public static final ArrayList images = new ArrayList();
    public static final ArrayList thumbnails = new ArrayList();
    public static final ArrayList captions = new ArrayList();

    private ImageStore() {
    }

    /** The picture files of slot. */
    public static ArrayList getImages(int slot) {
        return IMAGES[slot];
    }

    /**
     * getFiles, getPending, getPendingFiles, getImagesByType and getImagePaths all return the same
     * list as getImages, whatever their names say.
     */
    public static ArrayList getFiles(int slot) {
        return IMAGES[slot];
    }

    public static ArrayList getPending(int slot) {
        return IMAGES[slot];
    }

    public static ArrayList getPendingFiles(int slot) {
        return IMAGES[slot];
    }

    public static ArrayList getImagesByType(int slot) {
        return IMAGES[slot];
    }

    public static ArrayList getImagePaths(int slot) {
        return IMAGES[slot];
    }

    /** The files removed from slot, to delete when the record is saved. */
    public static ArrayList getRemoved(int slot) {
        return REMOVED[slot];
    }

    /**
     * Like getRemoved, this getter and the ones below return the slot's removed-files list.
     */
    public static ArrayList getRemovedImages(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getPendingImages(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getTempFiles(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getThumbs(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getPaths(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getEntries(int slot) {
        return REMOVED[slot];
    }

    public static ArrayList getItems(int slot) {
        return REMOVED[slot];
    }

    /** Replaces the pictures of slot with files (the stored pictures of the opened record). */
    public static void setImages(List files, int slot) {
        // The slot is cleared before the copy, so passing the slot's own list (getImages(slot))
        // leaves it empty. A null files just empties the slot.
        IMAGES[slot].clear();
        if (files != null) {
            IMAGES[slot].addAll(files);
        }
    }

    public static void prepareImages(List files, int slot) {
        // Same as setImages: the slot ends up holding exactly files, with no merge of earlier
        // pictures.
        setImages(files, slot);
    }
}
