/*
 * Plays one of four roles, chosen by the constructor and recorded in mode: an editor for a
 * DiskCache entry (mode 1) or a PersistentStore entry (mode 3), a default-network registration
 * (mode 2), or the business logo menu handler (mode 0). The fields cache, owner and written hold
 * different objects in each mode, and the methods cast them to what their mode stores, so calling
 * a method in a mode whose objects don't match throws ClassCastException. An editor is created as
 * its entry's currentEditor. The caller then takes files or sinks per value index and finishes
 * with commit or abort, which hands the edit back to the owning cache's completeEdit.
 */
package app.math;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.config.InvoiceHelper;
import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;
import app.connectivity.NetworkMonitor;
import app.constraints.MemoizedSupplier;
import app.core.ConstantValue;
import app.crop.CropMode;
import app.crop.CropSettings;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.diskcache.CacheEntry;
import app.diskcache.DiskCache;
import app.adapters.ClickAction;
import app.netstate.NetworkStateCallback;
import app.util.ValueSupplier;
import app.sink.DataSink;
import app.sink.ExceptionRecord;
import app.sink.LogConfig;
import app.sink.SinkTimeout;
import app.sink.StreamSink;
import app.store.EditorSink;
import app.store.PersistentStore;
import app.store.StoreEntry;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import libraries.multiimageviewer.SingleImageView;

/**
 * Shared handler whose role depends on {@code mode}: 0 logo menu actions, 1 disk cache editor,
 * 2 network monitor, 3 persistent store editor.
 */
public final class CacheEditor implements DriveCallback, NetworkMonitor {
    /**
     * Holds the CacheEntry or StoreEntry being edited in modes 1 and 3, the ConnectivityListener
     * in mode 2, or the Activity hosting the logo menu in mode 0.
     */
    public final Object cache;
    /**
     * Set by commit in mode 1 and by commit or abort in mode 3, after which the mode 3 methods
     * throw IllegalStateException. In mode 2 it records whether a network was active when register
     * ran, and in mode 0 it holds the flag passed to the constructor.
     */
    public boolean done;
    /**
     * The DiskCache or PersistentStore being edited, the NetworkStateCallback in mode 2, or the
     * ClickAction in mode 0.
     */
    public final Object owner;
    /**
     * For an editor of an entry that is not yet readable, holds one flag per value index, set when
     * that value is handed out for writing; it is null for readable entries. In mode 2 it holds
     * the ConnectivityManager supplier, and in mode 0 the logo File.
     */
    public final Object written;

    /**
     * Mode 1 editor: for example, a cache with valueCount 2 and a new, unreadable entry gets
     * written = {false, false}.
     */
    public CacheEditor(DiskCache editor, CacheEntry cacheEntry) {
        this.mode = 1;
        this.owner = editor;
        this.cache = cacheEntry;
        this.written = cacheEntry.readable ? null : new boolean[editor.valueCount];
    }

    /**
     * Mode 1 leaves its checks to DiskCache.completeEdit and only then marks done. Other modes
     * take the store's lock so that the done check, the completeEdit call and setting done cannot
     * interleave with another thread.
     */
    public final void commit() {
        switch (this.mode) {
            case 1:
                DiskCache.completeEdit((DiskCache) this.owner, this, true);
                this.done = true;
                break;
            default:
                synchronized ((PersistentStore) this.owner) {
                    if (this.done) {
                        throw new IllegalStateException();
                    }
                    // An editor already detached from its entry is still marked done, but nothing
                    // is passed to completeEdit.
                    if (((StoreEntry) this.cache).currentEditor == this) {
                        ((PersistentStore) this.owner).completeEdit(this, true);
                    }
                    this.done = true;
                }
        }
    }

    public final void abort() {
        switch (this.mode) {
            case 1:
                // Unlike commit, the mode 1 path leaves done false.
                DiskCache.completeEdit((DiskCache) this.owner, this, false);
                break;
            default:
                synchronized ((PersistentStore) this.owner) {
                    if (this.done) {
                        throw new IllegalStateException();
                    }
                    // Same rule as commit: completeEdit with false runs only while this editor
                    // still owns the entry.
                    if (((StoreEntry) this.cache).currentEditor == this) {
                        ((PersistentStore) this.owner).completeEdit(this, false);
                    }
                    this.done = true;
                }
        }
    }

    /**
     * Mode 3 only. While this editor owns its entry, deletes the dirty file of every value index
     * from 0 to valueCount minus 1, carrying on past failed deletions, then clears currentEditor.
     * For an editor that is already detached it does nothing.
     */
    public final void discardDirtyFiles() {
        Object entry = this.cache;
        Object store;
        if (((StoreEntry) entry).currentEditor == this) {
            int i = 0;
            while (true) {
                store = this.owner;
                if (i >= ((PersistentStore) store).valueCount) {
                    break;
                }
                try {
                    ((ConstantValue) ((PersistentStore) store).fileSystem).deleteFile(((StoreEntry) entry).dirtyFiles[i]);
                } catch (Exception ignored) {
                    // deleteFile rethrows its IOException unchecked
                }
                i++;
            }
            ((StoreEntry) entry).currentEditor = null;
        }
    }

    /**
     * Mode 1 only: returns the dirty file for value index 0, and throws IllegalStateException if
     * this editor no longer owns the entry. For a new entry it flags index 0 as written, and it
     * creates the cache directory under the lock so the returned file can be created.
     */
    public final File getFile() {
        File file;
        synchronized ((DiskCache) this.owner) {
            if (((CacheEntry) this.cache).currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!((CacheEntry) this.cache).readable) {
                ((boolean[]) this.written)[0] = true;
            }
            file = ((CacheEntry) this.cache).dirtyFiles[0];
            ((DiskCache) this.owner).directory.mkdirs();
        }
        return file;
    }

    @Override
    public final boolean register() {
        Object supplier = this.written;
        // Records whether a network is active at registration time, before the callback reports
        // any change.
        this.done = ((ConnectivityManager) ((MemoizedSupplier) supplier).get())
                .getActiveNetwork() != null;
        try {
            ((ConnectivityManager) ((MemoizedSupplier) supplier).get())
                    .registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) this.owner);
            return true;
        } catch (RuntimeException e) {
            // 5 is Log.WARN, so the warning is written only when the tag is loggable at that
            // level; in either case the method reports failure by returning false.
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
            return false;
        }
    }

    /**
     * Mode 3: returns a sink that writes the given value index into its dirty file. Throws
     * IllegalStateException after commit or abort. Returns an ExceptionRecord instead of a file
     * sink when this editor no longer owns the entry or the file cannot be opened; a null dirty
     * file throws IllegalArgumentException.
     */
    public final DataSink newSink(int index) {
        synchronized ((PersistentStore) this.owner) {
            if (this.done) {
                throw new IllegalStateException();
            }
            Object entry = this.cache;
            if (((StoreEntry) entry).currentEditor != this) {
                Logger logger = LogConfig.logger;
                return new ExceptionRecord();
            }
            if (!((StoreEntry) entry).readable) {
                ((boolean[]) this.written)[index] = true;
            }
            File out = ((StoreEntry) entry).dirtyFiles[index];
            StreamSink sink;
            // getClass on the store's file system throws NullPointerException if it is null,
            // before any file is opened.
            try {
                ((ConstantValue) ((PersistentStore) this.owner).fileSystem).getClass();
                try {
                    Logger logger = LogConfig.logger;
                    if (out == null) {
                        throw new IllegalArgumentException("file == null");
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(out);
                    SinkTimeout timeout = new SinkTimeout();
                    sink = new StreamSink(fileOutputStream, timeout);
                } catch (FileNotFoundException missingParent) {
                    // A missing parent directory is handled by creating it and retrying once; a
                    // second FileNotFoundException reaches the outer catch and yields an
                    // ExceptionRecord.
                    out.getParentFile().mkdirs();
                    Logger logger2 = LogConfig.logger;
                    FileOutputStream fileOutputStream2 = new FileOutputStream(out);
                    SinkTimeout timeout2 = new SinkTimeout();
                    sink = new StreamSink(fileOutputStream2, timeout2);
                }
            } catch (FileNotFoundException notFound) {
                Logger logger3 = LogConfig.logger;
                return new ExceptionRecord();
            }
            // The opened stream is wrapped together with this editor.
            return new EditorSink(this, sink);
        }
    }

    @Override
    public final void remove2(int i) {
        // 0: pick and crop a logo, 1: show the saved logo, 2: confirm logo removal
        Object host = this.cache;
        if (i == 1) {
            Intent intent = new Intent((Activity) host, SingleImageView.class);
            File file = new File(com.bumptech.glide.e_2.q() + ((Activity) host).getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
            // Only an existing logo file is opened in SingleImageView; otherwise an alert says no
            // business logo has been added.
            if (file.exists()) {
                intent.putExtra("url", "" + file.getPath());
                intent.putExtra("key", "pure");
                ((Activity) host).startActivity(intent);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Business_Logo_Added));
            }
        }

        if (i == 0) {
            InvoiceHelper.pendingOwner = "LOGO";
            CropSettings cropSettings = new CropSettings();
            cropSettings.guidelines = CropMode.ON;
            cropSettings.activityTitle = InvoiceHelper.getStringRes(R.string.Set_Logo);
            // Width and height come from the same preference, matching the fixed 1:1 aspect ratio
            // below; for example, an image size of 300 requests a 300 by 300 crop.
            int width = App.getPrefs().getImageSize();
            int height = App.getPrefs().getImageSize();
            cropSettings.requestWidth = width;
            cropSettings.requestHeight = height;
            cropSettings.requestSizeMode = 3;
            cropSettings.doneButtonTitle = InvoiceHelper.getStringRes(R.string.Done);
            cropSettings.aspectRatioX = 1;
            cropSettings.aspectRatioY = 1;
            cropSettings.fixAspectRatio = true;
            Activity activity = (Activity) host;
            cropSettings.validate();
            cropSettings.validate();
            Intent intent2 = new Intent();
            intent2.setClass(activity, CropImageActivity.class);
            Bundle bundle = new Bundle();
            // The crop screen is opened with a null source and the options under the library's
            // extra keys, all inside one bundle.
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropSettings);
            intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The crop result comes back to the activity under request code 203.
            activity.startActivityForResult(intent2, 203);
        }

        if (i == 2) {
            DialogFactory dialogFactory = new DialogFactory((Activity) host);
            dialogFactory.title = InvoiceHelper.getStringRes(R.string.Invoicing);
            dialogFactory.message = InvoiceHelper.getStringRes(R.string.Remove_Business_Logo_If_Exists);
            dialogFactory.cancelable = true;
            dialogFactory.setIconResource(R.drawable.setting);
            String stringRes = InvoiceHelper.getStringRes(R.string.NO);
            // LogoRemoveCallback mode 1 is attached as the cancel listener alongside the NO text,
            // and mode 0 as the accept listener alongside YES; both receive this handler.
            LogoRemoveCallback logoRemoveCallback = new LogoRemoveCallback(this, 1);
            dialogFactory.negativeText = stringRes;
            dialogFactory.onCancelListener = logoRemoveCallback;
            String stringRes2 = InvoiceHelper.getStringRes(R.string.YES);
            LogoRemoveCallback logoRemoveCallback2 = new LogoRemoveCallback(this, 0);
            dialogFactory.positiveText = stringRes2;
            dialogFactory.onAcceptListener = logoRemoveCallback2;
            dialogFactory.showAlertDialog();
        }
    }

    /**
     * Pairs with register, using the same supplied ConnectivityManager and the same callback
     * object.
     */
    @Override
    public final void unregister() {
        ((ConnectivityManager) ((MemoizedSupplier) this.written).get())
                .unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.owner);
    }

    /**
     * Mode 2: creates its own NetworkStateCallback pointing back at this object; the
     * ConnectivityManager is fetched through the supplier each time register or unregister runs.
     */
    public CacheEditor(ValueSupplier supplier, ConnectivityListener listener) {
        mode = 2;
        this.owner = new NetworkStateCallback(this, 1);
        this.written = supplier;
        this.cache = listener;
    }

    /**
     * 0 to 3, fixed by the constructor used; it selects how the shared fields are read.
     */
    public int mode;

    /**
     * Mode 3 editor: written flags exist only for entries not yet readable, one per value in the
     * store.
     */
    public CacheEditor(PersistentStore persistentStore, StoreEntry storeEntry) {
        mode = 3;
        this.owner = persistentStore;
        this.cache = storeEntry;
        this.written = storeEntry.readable ? null : new boolean[persistentStore.valueCount];
    }

    /**
     * Builds the same mode 1 editor as the two-argument constructor; the int argument does not
     * change mode.
     */
    public CacheEditor(DiskCache diskCache, CacheEntry cacheEntry, int mode) {
        this(diskCache, cacheEntry);
    }

    /**
     * Mode 0 logo menu handler: stores the Activity, the logo File, the flag and the click action
     * for later menu calls.
     */
    public CacheEditor(Activity activity, File file, boolean flag, ClickAction listener) {
        mode = 0;
        this.cache = activity;
        this.written = file;
        this.done = flag;
        this.owner = listener;
    }
}
