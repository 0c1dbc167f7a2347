/*
 * Handles callbacks from many unrelated parts of the app in one class: the int kind picks a branch
 * in the methods that switch on it, and the two context fields payload and owner are cast to
 * whatever types that call path needs. The branches cover image and logo save results, ledger and
 * PIN menu choices, database switching, server replies, prefix and cart deletions,
 * pull-to-refresh, a bitmap store keyed by size and config, drawing-record offsets,
 * work-dependency queries, Drive listings and pager window insets. One constructor parses a single
 * line of receipt markup and builds its printable elements in owner through appendText and
 * appendElement, reading and writing the style object kept in payload.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.z1_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.account.Plan;
import melnoria.gstbillingapp.callbacks.BaseActivity2;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;
import melnoria.gstbillingapp.settings.Prefix;
import melnoria.gstbillingapp.transaction.Cart;

import app.adapters.ClickDispatcher;
import app.adapters.LedgerAdapter;
import app.adapters2.CategoryAdapter;
import app.adapters2.SpinnerHelper;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;
import app.download.DownloadCallback;
import app.drive.ListCallback;
import app.events.EventCallback;
import app.fonts.ReportCallback;
import app.ledger.DatabaseHelper;
import app.lifecycle.LifecycleCallback;
import util.ErrorLogger;
import app.math.ReportMenuAdapter;
import app.menu.ContentReceiver;
import app.menu.ImageStore;
import app.menu.OptionListener;
import app.model.LedgerItem;
import app.network.RequestError;
import app.network.RetryCallback;
import app.results.ActivityResultHandler;
import app.ui.PrefixHolder;
import app.ui.ProductsAdapterHolder;
import app.ui2.PendingRequest;
import app.work2.FileTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.logging.Logger;

import libraries.multiimageviewer.MultiImageActivity;

import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSerializationListener;
import org.json.JSONObject;

/**
 * Each interface method reads payload and owner as the types its own call path supplies, so a
 * mismatch only shows up as a ClassCastException when that method runs.
 */
public final class DialogActionListener implements DriveCallback, ActionCallback, SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener, j3.j_2, g3.m_2, EventCallback, LifecycleCallback, DownloadCallback, RetryCallback, OptionListener, OnSuccessListener, EscherSerializationListener {

    /**
     * Selects the branch in onSaved, remove2, refresh, onRefresh and toString; a value none of
     * them matches falls to that method's default branch.
     */
    public int kind;

    /**
     * Set once by a constructor; its runtime type depends on the call path, for example a File,
     * String, ArrayList, SwipeRefreshLayout, RoomDatabase, Rect or the printer style.
     */
    public final Object payload;

    /**
     * Not final, because the markup constructor replaces it with a new, longer element array on
     * every append.
     */
    public Object owner;

    /**
     * Builds a run of n spaces; spaces(3) gives three spaces, and zero or a negative n gives an
     * empty string.
     */
    public static String spaces(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(" ");
        return s.toString();
    }

    @Override
    public final void onSaved(boolean success) {
        // Both branches delete the payload file on failure, ignoring any delete error, and show
        // the save-failed alert; they differ only in what a success updates.
        switch (this.kind) {
			case 23:
				if (!success) {
					try {
						((File) payload).delete();
					} catch (Exception e) {
					}
					InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
				} else {
					// A null or empty captured path adds nothing to the image list, but the images
					// are still reloaded and the pager rebuilt.
					if (((MultiImageActivity) owner).capturedPath != null && !((MultiImageActivity) owner).capturedPath.equalsIgnoreCase("")) {
						((MultiImageActivity) owner).capturedPath = ((MultiImageActivity) owner).capturedPath.replaceAll(((MultiImageActivity) owner).getExternalFilesDir(null).toString(), "");
						// The path now lacks the external-files directory prefix, so a path like
						// <dir>/img/a.jpg is stored as /img/a.jpg in the list for the owner's
						// current position.
						ImageStore.getImages(((MultiImageActivity) owner).position).add(new File(((MultiImageActivity) owner).capturedPath));
					}
					((MultiImageActivity) owner).loadImages();
					((MultiImageActivity) owner).setupPager();
				}
			break;
			default:
				if (!success) {
					try {
						((File) payload).delete();
					} catch (Exception e) {
					}
					InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
				} else {
					// When the owner does not load into a view, only the logo-saved message is
					// placed in InvoiceHelper's static pendingSubtitle; nothing is shown here.
					if (!((ActivityResultHandler) owner).loadIntoView) {
						InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.LOGO_SAVE);
						Object activity = ((ActivityResultHandler) owner).activity;
					} else {
						// Loads the saved file into the owner's ImageView through Glide bound to
						// the owner's activity, then sets the view's tag to 1.
						com.bumptech.glide.e_2.P(((ImageView) ((ActivityResultHandler) owner).imageView), ((File) payload), com.bumptech.glide.Glide.with(((BaseActivity2) ((ActivityResultHandler) owner).activity)));
						((ImageView) ((ActivityResultHandler) owner).imageView).setTag(1);
					}
				}
        }
    }

    @Override
    public final void remove2(int index) {
        // Kind 1 is the ledger row menu, where index 0 opens the transaction and index 1 asks to
        // delete it; any other index does nothing. Other kinds treat payload as the list of menu
        // labels.
        switch (this.kind) {
            case 1:
                if (index == 0) {
                    // The row is the adapter item at the position stored in the dispatcher's arg,
                    // and its timestamp identifies the transaction.
                    String selectedTransactionId = ((LedgerItem) ((LedgerAdapter) ((ClickDispatcher) owner).callbackSource).items.get(((ClickDispatcher) owner).arg)).timestamp;
                    String timestamp = "";
                    try {
                        // If several rows match, the loop keeps the last SALESTAMP read; a query
                        // failure is logged and leaves timestamp empty.
                        Cursor cursor = DatabaseHelper.db.rawQuery("SELECT SALESTAMP FROM transaction_list WHERE  TIMESTAMP=" + selectedTransactionId, null);
                        while (cursor.moveToNext()) {
                            timestamp = cursor.getString(0);
                        }
                        cursor.close();
                    } catch (Exception e) {
                        ErrorLogger.log("", e, "d.GETRECEIPTSALETIMESMP");
                    }
                    // An empty result, whether from no matching row or from a failure, shows an
                    // error dialog instead of opening the cart.
                    if (timestamp.equalsIgnoreCase("")) {
                        InvoiceHelper.showMessageDialog(((LedgerAdapter) ((ClickDispatcher) owner).callbackSource).context, InvoiceHelper.getStringRes(R.string.Error_Occurred));
                    } else {
                        InvoiceHelper.currentTimestamp = timestamp;
                        Intent intent = new Intent(((LedgerAdapter) ((ClickDispatcher) owner).callbackSource).context, Cart.class);
                        // A payload of PORDER in any letter case opens the cart as a purchase with
                        // toopen 9; every other value opens it as a sale with toopen 0.
                        if (((String) payload).equalsIgnoreCase("PORDER")) {
                            intent.putExtra("from", "PURCHASE");
                            intent.putExtra("toopen", 9);
                        } else {
                            intent.putExtra("from", "SALE");
                            intent.putExtra("toopen", 0);
                        }
                        intent.putExtra("fun", "saved");
                        ((LedgerAdapter) ((ClickDispatcher) owner).callbackSource).activity.startActivity(intent);
                    }
                } else if (index == 1) {
                    String selectedTransactionId = ((LedgerItem) ((LedgerAdapter) ((ClickDispatcher) owner).callbackSource).items.get(((ClickDispatcher) owner).arg)).timestamp;
                    // The delete confirmation gets the same row timestamp, with an empty message
                    // and true.
                    LedgerAdapter.showDeleteConfirm((LedgerAdapter) ((ClickDispatcher) owner).callbackSource, "", true, selectedTransactionId);
                }
                break;
            default:
                // The three label checks are separate ifs, so the selected label is compared
                // against the Add, Change and Remove PIN strings in turn, and each match starts
                // Pin with its own fun extra.
                if (((ArrayList<String>) payload).get(index).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Add_PIN))) {
                    Intent intent = new Intent(((ReportMenuAdapter) owner).activity, Pin.class);
                    intent.putExtra("fun", "add");
                    ((ReportMenuAdapter) owner).activity.startActivity(intent);
                }
                if (((ArrayList<String>) payload).get(index).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Change_PIN))) {
                    Intent intent = new Intent(((ReportMenuAdapter) owner).activity, Pin.class);
                    intent.putExtra("fun", "change");
                    ((ReportMenuAdapter) owner).activity.startActivity(intent);
                }
                if (((ArrayList<String>) payload).get(index).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.Remove_PIN))) {
                    Intent intent = new Intent(((ReportMenuAdapter) owner).activity, Pin.class);
                    intent.putExtra("fun", "remove");
                    ((ReportMenuAdapter) owner).activity.startActivity(intent);
                }
        }
    }

    /**
     * Adapts a drawable resource for an encoder that works on bitmaps, returning whatever that
     * encoder in owner returns.
     */
    @Override
    public final  boolean f(Object obj, File fi, Options j) {
        Resource t = (Resource) obj;
        // The drawable from t.get() must be a BitmapDrawable. Its bitmap is wrapped with payload and
        // passed to the encoder in owner.
        return ((g3.m_2) owner).f(new BitmapResource((((BitmapDrawable) t.get()).getBitmap()), (BitmapPool) payload), fi, j);
    }

    /**
     * Reports the wrapped encoder's value unchanged, so the wrapper and the bitmap encoder give
     * the same answer for the same options.
     */
    @Override
    public final int g(Options j) {
        return ((g3.m_2) owner).g(j);
    }

    @Override
    public final void onSelected(String s, boolean load) {
        // An empty id means the database named by payload must supply it; a non-empty id is
        // forwarded unchanged.
        if (InvoiceHelper.isEmptyText(s)) {
            // If payload is already the selected database, its active id is read without reopening
            // anything.
            if (App.getPrefs().getSelectedDatabase().equals((String) payload)) {
                s = App.getDatabase().getActiveId();
            } else {
                // The new selection is saved first, then the old database is closed and a new one
                // opened and set up, so the active id comes from the newly selected database.
                App.getPrefs().setSelectedDatabase((String) payload);
                try {
                    // A failure while closing is ignored so the reopen still happens.
                    App.database.close();
                } catch (Exception e) {
                }
                App.database = DatabaseHelper.open(App.appContext);
                DatabaseHelper.setup(App.appContext, true);
                s = App.getDatabase().getActiveId();
            }
            // The resolved id is passed to e_2.l before the owner is told.
            com.bumptech.glide.e_2.l(s);
        }
        ((OptionListener) owner).onSelected(s, true);
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 1) {
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                App.getDatabase().setCompanyId(response.getInt("company_id"));
            }
            ((ContentReceiver) payload).onComplete(true);
        } catch (Exception e) {
            ((ContentReceiver) payload).onComplete(false);
        }
    }

    @Override
    public final void refresh() {
        // Kind 2 resets the text size, kind 3 deletes a prefix, and any other kind removes the
        // cart rows listed in payload.
        switch (this.kind) {
            case 2:
            	final SharedPreferences.Editor editor = ((AppSettings) payload).editor;
                // commit writes synchronously, so 0.95 is stored before the dashboard is opened.
                editor.putFloat("textsize_percentage", 0.95F);
                editor.commit();
                InvoiceHelper.openDashboard(((ProductsAdapterHolder) owner).activity);
            break;
            case 3:
                // Whether the prefix was the default is found before the DELETE, since the row no
                // longer exists afterwards.
                boolean isDefaultPrefix = false;
                int type = ((PrefixHolder) owner).selectedIndex;
                String prefix = (String) payload;
                try {
                    // Compares the type's current default prefix with the deleted one, ignoring
                    // case.
                    isDefaultPrefix = SpinnerHelper.getDefaultPrefix(type, false).equalsIgnoreCase(prefix);
                    DatabaseHelper.db.execSQL("DELETE FROM prefixes WHERE type=" + type + " AND prefix=?", new Object[]{prefix});
                    // When the default was deleted, all prefixes of that type lose the flag and
                    // the row with an empty prefix gets it; if no such row exists, the type is
                    // left without a default.
                    if (isDefaultPrefix) {
                        DatabaseHelper.db.execSQL("UPDATE prefixes SET is_default = 0  WHERE type='" + type + "'");
                        DatabaseHelper.db.execSQL("UPDATE prefixes SET is_default = 1  WHERE type='" + type + "' AND prefix=''");
                    }
                } catch (Exception e) {
                    Log.e("tag", "d.CheckPrefix" + e);
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred));
                    return;
                }
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Successfully_Deleted));
                // If rebuilding the spinner throws, for example because the activity is not a
                // Prefix, the activity is finished instead.
                try {
                    ((Prefix) ((PrefixHolder) owner).activity).setupPrefixSpinner(((PrefixHolder) owner).selectedIndex);
                } catch (Exception e) {
                    ((PrefixHolder) owner).activity.finish();
                }
            break;
            default:
                // Positions shift left after every removal, so each stored index is corrected by the count already removed
                for (int i = 0; i < ((ArrayList<Integer>) payload).size(); i++) {
                    // Indices must be ascending and distinct; payload [1, 3, 4] removes positions
                    // 1, 2 and 2, which are the original rows 1, 3 and 4.
                    int pos = ((ArrayList<Integer>) payload).get(i) - i;
                    Cart.cartAdapter.items.remove(pos);
                    Cart.cartAdapter.notifyItemRemoved(pos);
                    Cart.cartAdapter.notifyItemRangeChanged(pos, Cart.cartAdapter.items.size());
                }
                // A full refresh follows the per-row notifications so every bound row is redrawn.
                Cart.cartAdapter.notifyDataSetChanged();
                // When the cart is empty, the first state view is hidden (4, INVISIBLE), the
                // second is shown (0, VISIBLE) and the fab margin is set to 10 dp. Otherwise the
                // barcode print dialog opens, with a kind 14 request that prints the rest.
                if (Cart.cartAdapter.items.size() == 0) {
                    ((View) Cart.cartAdapter.indicatorViews.get(0)).setVisibility(4);
                    ((View) Cart.cartAdapter.indicatorViews.get(1)).setVisibility(0);
                    InvoiceHelper.setViewMarginDp(Cart.cartAdapter.context, Cart.cartAdapter.activity.findViewById(R.id.fab), 10);
                } else {
                    CategoryAdapter.showCheckboxDialog((Cart) owner, new PendingRequest(this, 14));
                }
        }
    }

    @Override
    public final void onRefresh() {
        // Kind 17 belongs to the plans screen; the default branch belongs to the Drive file list.
        switch (this.kind) {
            case 17:
                // When offline, only the refresh indicator is stopped. Otherwise plans are
                // reloaded and the user record is fetched again for a kind 27 callback.
                if (((Plan) owner).apiClient.isOffline()) {
                    ((SwipeRefreshLayout) payload).setRefreshing(false);
                } else {
                    ((Plan) owner).loadPlans();
                    ((Plan) owner).apiClient.connect(new FileTarget(this, 27));
                }
            break;
            default:
                ((SwipeRefreshLayout) payload).setRefreshing(false);
                ((GoogleDriveFiles) owner).loadDriveFiles();
        }
    }

    @Override
    public final  void onError(RequestError error) {
        // Logs the code, detail and body separated by slashes, then reports failure to the
        // receiver in payload.
        Log.e("error", error.code + "/" + error.detail + "/" + error.body);
        ((ContentReceiver) payload).onComplete(false);
    }

    @Override
    public final int m(Bitmap obj) {
        // Size in bytes as computed by Glide's Util for this bitmap.
        return Util.getBitmapByteSize(obj);
    }

    /**
     * For 100, 50 and ARGB_8888 this gives "[100x50], ARGB_8888".
     */
    public static String formatBitmapInfo(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public final void a(Bitmap obj) {
        // Stores a bitmap under a key made of its width, height and config, so the lookup in b
        // with the same three values reaches it.
        j3.c_2 bitmapPool = (j3.c_2) payload;
        int width = obj.getWidth();
        int height = obj.getHeight();
        Bitmap.Config config = obj.getConfig();
        // A key object is reused from the pool's queue; when the queue is empty poll returns null
        // and f creates a new one.
        j3.k_2 pooled = (j3.k_2) ((Queue) bitmapPool.b).poll();
        j3.b_2 temp = (j3.b_2) (pooled == null ? bitmapPool.f() : pooled);
        temp.b = width;
        temp.c = height;
        temp.d = config;
        ((LoadingDialog) owner).put(temp, obj);
    }

    @Override
    public final Bitmap removeLast() {
        // Delegates to the LoadingDialog in owner, returning whatever its pollLast gives.
        return (Bitmap) ((LoadingDialog) owner).pollLast();
    }

    @Override
    public final Bitmap b(int width, int height, Bitmap.Config config) {
        // Builds the key exactly as a does, from the requested width, height and config, then
        // looks it up in the LoadingDialog.
        j3.c_2 bitmapPool = (j3.c_2) payload;
        j3.k_2 pooled = (j3.k_2) ((Queue) bitmapPool.b).poll();
        j3.b_2 temp = (j3.b_2) (pooled == null ? bitmapPool.f() : pooled);
        temp.b = width;
        temp.c = height;
        temp.d = config;
        return (Bitmap) ((LoadingDialog) owner).get(temp);
    }

    @Override
    public final String d(int width, int height, Bitmap.Config config) {
        // Describes the requested size in the same format as n uses for an existing bitmap.
        return formatBitmapInfo(width, height, config);
    }

    @Override
    public final  String n(Bitmap obj) {
        return formatBitmapInfo(obj.getWidth(), obj.getHeight(), obj.getConfig());
    }

    @Override
    public final  void beforeRecordSerialize(int savedOffset, short type, EscherRecord bse) {
    }

    @Override
    public final  void afterRecordSerialize(int offset, short type, int size, EscherRecord bse) {
        // Only records of these two type codes have their offsets added to the payload list, in
        // the order they are written.
        if (type == -4079 || type == -4083) {
            ((List<Integer>) payload).add(offset);
        }
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id equals id.
     */
    public final ArrayList findPrerequisites(String id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        // A null id is bound as SQL NULL, and prerequisite_id = NULL matches no rows, so the
        // result is empty.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        ((RoomDatabase) payload).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.e_2.R(((RoomDatabase) payload), statement);
        try {
            int count = cursor.getCount();
            // Capacity comes from the row count; a NULL column value is kept as a null entry.
            ArrayList arrayList = new ArrayList(count);
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * True when id has no dependency row whose prerequisite is a workspec with a state other than
     * 2.
     */
    public final boolean hasNoPrerequisites(String id) {
        // COUNT(*)=0 yields 1 or 0; with two prerequisites whose states are 2 and 1, the count is
        // 1, the query yields 0 and the method returns false.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        ((RoomDatabase) payload).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.e_2.R(((RoomDatabase) payload), statement);
        try {
            if (cursor.moveToFirst()) {
                int i = cursor.getInt(0);
                return i != 0;
            }
            // A query that returns no row gives false.
            return false;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final void onSuccess(Object locationSettingsResponse) {
        // The result must be a List; anything else throws a ClassCastException before the callback
        // is reached.
        List driveFolders = (List) locationSettingsResponse;
        Log.d("Driver.check", "sucess: " + driveFolders.toString());
        ((ListCallback) payload).onItems(1, driveFolders);
    }

    /**
     * The last int is not stored, and payload comes before owner here, which is the reverse of the
     * next constructor.
     */
    public DialogActionListener(Object payload, Object owner, int kind, int unused) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    public DialogActionListener(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Parses one markup line into printable elements collected in owner, using and updating the
     * style in payload; kind 22 marks this use.
     */
    public DialogActionListener(z1_2 style, String line) throws v7.a_2, v7.d_2 {
        kind = 22;
        owner = new w7.a_2[0];
        payload = style;
        // A line without an alignment tag is left-aligned.
        String alignment = "L";
        // We get the text style
        w7.b_2 varStyle = (w7.b_2) style.e;
        // The justification bytes are taken from the top of the stack before any tag is read; the
        // leading padding later uses this value.
        byte[] justificationStyle = varStyle.d[varStyle.d.length - 1];
        // We extract the alignment
        switch (line.substring(0, 3).toUpperCase()) {
            // Both paths read the alignment from the second character, so [R]Total gives R and
            // leaves Total as the line.
            case "[C]":
                alignment = "C";
            case "[L]":
            case "[R]":
                //Align Tags
                alignment = line.substring(1, 2).toUpperCase();
                line = line.substring(3);
        }
        String trimmedLine = line.trim();
        // The whole-line qrcode, barcode and img check runs only when style.a is 1 and the trimmed
        // line begins with a tag.
        if (style.a == 1) {
            if (trimmedLine.indexOf("<") == 0) {
                int startAttributeIndex = trimmedLine.indexOf("<");
                int endAttributeIndex = trimmedLine.indexOf(">", startAttributeIndex + 1);
                // Holds when a closing bracket is found, because endAttributeIndex is then at
                // least 1; when none is found it is -1 and 0 < 0 fails.
                if (startAttributeIndex < endAttributeIndex + 1) {
                    String attributeLine = trimmedLine.substring(startAttributeIndex, endAttributeIndex + 1);
					/*
					EXTRACT ATTRIBUTE TAG
					*/
                    String tagName = "";

                    Hashtable<String, String> attributes = new Hashtable<>();
                    attributeLine = attributeLine.trim();

                    if (attributeLine.substring(0, 1).equals("<")
                            && attributeLine.substring(attributeLine.length() - 1).equals(">")) {
                        int startIndex = attributeLine.indexOf("<");
                        int endIndex = attributeLine.indexOf(">");
                        // The tag name ends at the first space if that comes before the closing
                        // bracket, otherwise it is everything inside the brackets.
                        int emptyIndex = attributeLine.indexOf(" ");
                        if (emptyIndex != -1 && emptyIndex < endIndex) {
                            tagName = attributeLine.substring(startIndex + 1, emptyIndex);
                            tagName = tagName.toLowerCase();
                            String attributeArgs = attributeLine.substring(emptyIndex, endIndex).trim();
                            // Each attribute must be written as name='value'; <qrcode size='20'>
                            // gives tag qrcode and size 20. A value without a closing quote makes
                            // substring throw.
                            while (attributeArgs.contains("='")) {
                                int attrStartIndex = attributeArgs.indexOf("='");
                                int attrEndIndex = attributeArgs.indexOf("'", (attrStartIndex + 2));
                                String attrName = attributeArgs.substring(0, attrStartIndex);
                                String attrValue = attributeArgs.substring((attrStartIndex + 2), attrEndIndex);
                                // A pair with an empty name is skipped.
                                if (!attrName.equals("")) {
                                    attributes.put(attrName, attrValue);
                                }
                                //Relaunch on remaining attributes
                                attributeArgs = attributeArgs.substring((attrEndIndex + 1)).trim();
                            }
                        } else {
                            tagName = attributeLine.substring(startIndex + 1, endIndex);
                            tagName = tagName.toLowerCase();
                        }

                        // We clean closing tags
                        if (tagName.substring(0, 1).equals("/")) {
                            tagName = tagName.substring(1);
                        }
                    }

                    // Only qrcode, barcode and img tags wrapping the whole line are handled here
                    if (tagName.equals("qrcode") || tagName.equals("barcode") || tagName.equals("img")) {
                        String end = "</" + tagName + ">";

                        // The line must end with the matching closing tag; otherwise it is handled
                        // as ordinary text below.
                        if (trimmedLine.substring(trimmedLine.length() - end.length()).equals(end)) {

                            switch (tagName) {
                                case "qrcode":
                                    // The QR content is the trimmed text between the opening and
                                    // closing tags.
                                    String sQrcode = trimmedLine.substring(startAttributeIndex + attributeLine.length(), trimmedLine.length() - end.length()).trim();
                                    q7.c_2 via = varStyle.a;
                                    // The size starts at via.a(20.0F) and is replaced by via.a of
                                    // the size attribute when one is present; a non-numeric size
                                    // raises v7.d_2.
                                    int size = via.a(20.0F);
                                    if (attributes.containsKey("size")) {
                                        String sSize = (String) attributes.get("size");
                                        if (sSize == null) {
                                            throw new v7.d_2("Invalid QR code attribute : size");
                                        }
                                        try {
                                            size = via.a(Float.parseFloat(sSize));
                                        } catch (NumberFormatException nfe) {
                                            throw new v7.d_2("Invalid QR code size value");
                                        }
                                    }
                                    ByteMatrix matrix = null;
                                    try {
                                        Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                                        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                                        // The text is encoded as UTF-8 with error correction level
                                        // L; an encoding failure becomes v7.a_2.
                                        matrix = Encoder.encode(sQrcode, ErrorCorrectionLevel.L, hintMap).getMatrix();
                                    } catch (WriterException wEx) {
                                        wEx.printStackTrace();
                                        throw new v7.a_2("Unable to encode QR code");
                                    }
                                    byte[] qrcode;
                                    if (matrix == null) {
                                        // A missing matrix produces an empty 0 by 0 image.
                                        qrcode = q7.b_2.a(0, 0);
                                    } else {
                                        // QR matrices are square, so the two values are equal
                                        // whichever axis each name refers to.
                                        int qrCodeHeight = matrix.getWidth();
                                        int qrCodeWidth = matrix.getHeight();
                                        // Each module is scaled to multi pixels: size 200 with 25
                                        // modules gives 8, a 200-pixel width and 25 bytes per row;
                                        // size 100 with 21 modules gives 5, 105 pixels and 14
                                        // bytes.
                                        int multi = Math.round(size / (float) qrCodeHeight);
                                        int width = qrCodeHeight * multi;
                                        int height = qrCodeWidth * multi;
                                        float widthByte = ((float) width) / 8.0f;
                                        int widthBytes = (int) Math.ceil((double) widthByte);
                                        // A size under half the module count rounds multi to 0,
                                        // and an empty image is produced.
                                        if (multi < 1) {
                                            qrcode = q7.b_2.a(0, 0);
                                        } else {
										/* We generate the qr code matrix */
                                            qrcode = q7.b_2.a(widthBytes, height);
                                            // Each row is widthBytes long and is written multi
                                            // times, so height rows in total follow from offset 8
                                            // onward.
                                            int actualIdx = 8;
                                            for (int my = 0; my < qrCodeWidth; my++) {
                                                byte[] line2 = new byte[widthBytes];
                                                // copy starts equal to multi so the first pixel
                                                // loads module 0.
                                                int copy = multi;
                                                int mx = -1;
                                                int currentPixel = 0;
                                                for (int i = 0; i < widthBytes; i++) {
                                                    StringBuilder binString = new StringBuilder();
                                                    for (int j = 0; j < 8; j++) {
                                                        // We load the next qrcode pixel
                                                        if (copy == multi) {
                                                            mx = mx + 1;
                                                            // Pixels past the matrix width pad the last byte
                                                            // with 0.
                                                            currentPixel = ((mx < qrCodeHeight && matrix.get(mx, my) == 1) ? 1 : 0);
                                                            copy = 0;
                                                        }
                                                        binString.append((currentPixel != 0) ? "1" : "0");
                                                        copy++;
                                                    }
                                                    // Pixels are packed eight per byte, first pixel in
                                                    // the high bit; with multi 3 and modules 1, 0, 1 the
                                                    // bits are 11100011, which is 227 and stored as the
                                                    // byte -29.
                                                    line2[i] = (byte) Integer.parseInt(binString.toString(), 2);
                                                }

                                                // We copy the line for each vertical copy
                                                for (int y = 0; y < multi; y++) {
                                                    System.arraycopy(line2, 0, qrcode, actualIdx, line2.length);
                                                    actualIdx += line2.length;
                                                }
                                            }
                                        }
                                    }
                                    appendElement(new w7.c_2(this, alignment, qrcode));
                                break;
                                case "barcode":
                                    String temp = trimmedLine.substring(startAttributeIndex + attributeLine.length(), trimmedLine.length() - end.length());
                                    // The barcode text is passed untrimmed, with the alignment and
                                    // all parsed attributes.
                                    appendElement(new SpinnerHelper(this, alignment, attributes, temp));
                                break;
                                case "img":
                                    String sImage = trimmedLine.substring(startAttributeIndex + attributeLine.length()
                                            , trimmedLine.length() - end.length());
                                    appendElement(new ReportCallback(this, alignment, sImage));
                            }
                            // A whole-line element skips the text loop, so nothing else from this
                            // line is added.
                            return;
                        }
                    }

                }
            }
        }
        // The text between tags is appended with the current style, and each recognised tag
        // changes the style stacks for the text after it.
        boolean continueLoop = true;
        int searchIndex = 0;
        while (continueLoop) {
            // When no further tag opens, the rest of the line becomes the last piece of text.
            int startIndex = line.indexOf("<", searchIndex);
            int endIndex = -1;
            if (startIndex != -1) {
                endIndex = line.indexOf(">", startIndex);
            } else {
                startIndex = line.length();
            }
            // The text piece may be empty, and appendText still adds an element for it.
            String message = line.substring(searchIndex, startIndex);

            // Printing the text
            appendText(message);

            // With no closing bracket left, parsing ends and the line is padded to the style
            // width.
            if (endIndex == -1) {
                continueLoop = false;

                // Force the alignment depending on remaining space
                int width = style.b;
                int spacingLeft = style.c;
                int spacingRight = style.d;

                int lenText = 0;
                // The text length is the sum of the lengths of all elements collected so far.
                for (w7.a_2 obj : ((w7.a_2[]) owner)) {
                    lenText += obj.length();
                }
                int remain = 0;
                int spacingAccurate = 0;

                // Force the alignment
                switch (alignment) {
                    case "R":
                        // Right alignment puts all free space before the text, left puts it all
                        // after, and centre puts the floor of half before and the rest after;
                        // width 32 with 11 characters centred gives 10 before and 11 after.
                        spacingAccurate = width - lenText;
                        break;
                    case "L":
                        remain = width - lenText;
                        break;
                    case "C":
                        spacingAccurate = (int) Math.floor(((float) (width - lenText)) / 2);
                        remain = width - lenText - spacingAccurate;
                        break;
                }

                // One unit of positive left spacing moves into the trailing space.
                if (spacingLeft > 0) {
                    spacingLeft--;
                    remain++;
                }
                // Negative right spacing from an overflow eats into the leading space;
                // right-aligned width 32, 30 characters and right spacing -5 end with one leading
                // space, no trailing space and right spacing -4.
                if (spacingRight < 0) {
                    spacingAccurate += spacingRight;
                    if (spacingAccurate < 1) {
                        spacingRight = 0;
                        spacingAccurate--;
                        remain += spacingAccurate;
                        spacingAccurate = 1;
                    } else {
                        spacingRight = 0;
                    }
                }

                // Any leading or trailing shortfall is carried into spacingRight, so left-aligned
                // text of 40 in width 32 leaves spacingRight at -8 with no padding.
                if (spacingAccurate < 0) {
                    spacingRight += spacingAccurate;
                    spacingAccurate = 0;
                }
                if (remain < 0) {
                    spacingRight += remain;
                    remain = 0;
                }

                // Updating remaining space
                if (spacingAccurate > 0) {
                    String spaces = spaces(spacingAccurate);
                    BusinessDetailsWriter sepText = new BusinessDetailsWriter(spaces, q7.b_2.i, q7.b_2.f, justificationStyle);
                    w7.a_2[] newOwner = new w7.a_2[((w7.a_2[]) owner).length + 1];
                    newOwner[0] = sepText;
                    System.arraycopy((w7.a_2[]) owner, 0, newOwner, 1, ((w7.a_2[]) owner).length);
                    owner = newOwner;
                }
                if (remain > 0) {
                    String spaces = spaces(remain);
                    // Trailing spaces use the justification on top of the stack at the end of the
                    // line, which may differ from the leading one.
                    appendElement(new BusinessDetailsWriter(spaces, q7.b_2.i, q7.b_2.f, varStyle.d[varStyle.d.length - 1]));
                }
                ((z1_2) payload).c = spacingLeft;
                ((z1_2) payload).d = spacingRight;
            } else {
                // Moving past the closing bracket makes the tag include it and lets the scan
                // resume after it.
                endIndex++;
                String tag = line.substring(startIndex, endIndex);
                String attributeLine = tag;
                boolean isClosingTag = false;
                int j;

                //Calculating atributes
			/*
			EXTRACT ATTRIBUTE TAG
			*/
                String tagName = "";

                Hashtable<String, String> attributes = new Hashtable<String, String>();
                attributeLine = attributeLine.trim();
                if (attributeLine.substring(0, 1).equals("<")) {
                    if (attributeLine.substring(attributeLine.length() - 1).equals(">")) {
                        int startIndex2 = attributeLine.indexOf("<");
                        int endIndex2 = attributeLine.indexOf(">");
                        int emptyIndex = attributeLine.indexOf(" ");
                        if (emptyIndex != -1 && emptyIndex < endIndex2) {
                            tagName = attributeLine.substring(startIndex2 + 1, emptyIndex);
                            tagName = tagName.toLowerCase();
                            String attributeArgs = attributeLine.substring(emptyIndex, endIndex2).trim();
                            while (attributeArgs.contains("='")) {
                                int attrStartIndex = attributeArgs.indexOf("='");
                                int attrEndIndex = attributeArgs.indexOf("'", (attrStartIndex + 2));
                                String attrName = attributeArgs.substring(0, attrStartIndex);
                                String attrValue = attributeArgs.substring((attrStartIndex + 2), attrEndIndex);
                                if (!attrName.equals("")) {
                                    attributes.put(attrName, attrValue);
                                }
                                //Relaunch on remaining attributes
                                attributeArgs = attributeArgs.substring((attrEndIndex + 1)).trim();
                            }
                        } else {
                            tagName = attributeLine.substring(startIndex2 + 1, endIndex2);
                            tagName = tagName.toLowerCase();
                        }
                        // We clean closing tags
                        if (tagName.substring(0, 1).equals("/")) {
                            isClosingTag = true;
                            tagName = tagName.substring(1);
                        }
                    }
                }

                // We clean closing tags
                if (tagName.substring(0, 1).equals("/")) {
                    tagName = tagName.substring(1);
                }

            	/*
            	DEPENDING ON TAG
            	 */

                for (j = 0; j < 3; j++) {
                    if (w7.b_2.f[j].equals(tagName)) {
                        break;
                    }
                }

                // An unknown tag is not consumed: a literal < is added and the scan resumes after
                // it, so a<x>b yields a, < and x>b.
                if (j == 3) {
                    appendText("<");
                    searchIndex = startIndex + 1;

                } else {
                    searchIndex = endIndex;
                    if (isClosingTag) {
                        // A closing tag pops bold or underline only when the top of its stack is
                        // the value the opening tag pushed; font pops only while more than one
                        // entry remains, so the base entry stays.
                        switch (tagName) {
                            case "b":
                                if (Arrays.equals(varStyle.c[varStyle.c.length - 1], q7.b_2.g)) {
                                    varStyle.c = w7.b_2.b(varStyle.c);
                                }
                            break;
                            case "u":
                                if (Arrays.equals(varStyle.d[varStyle.d.length - 1], q7.b_2.n)) {
                                    varStyle.d = w7.b_2.b(varStyle.d);
                                }
                            break;
                            case "font":
                                if (varStyle.b.length > 1) {
                                    varStyle.b = w7.b_2.b(varStyle.b);
                                }
                        }
                    } else {
                        // Opening tags push onto the style stacks; a font tag without a size, or
                        // with a size word other than these five, changes nothing.
                        switch (tagName) {
                            case "b":
                                varStyle.c = w7.b_2.c(varStyle.c, q7.b_2.g);
                            break;
                            case "u":
                                varStyle.d = w7.b_2.c(varStyle.d, q7.b_2.n);
                            break;
                            case "font":
                                if (attributes.containsKey("size")) {
                                    String sSize = (String) attributes.get("size");
                                    switch (sSize) {
                                        case "tall":
                                            varStyle.a(q7.b_2.j);
                                        break;
                                        case "wide":
                                            varStyle.a(q7.b_2.k);
                                        break;
                                        case "big":
                                            varStyle.a(q7.b_2.l);
                                        break;
                                        case "small":
                                            varStyle.a(q7.b_2.h);
                                        break;
                                        case "medium":
                                            varStyle.a(q7.b_2.i);
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 12:
                // Kind 12 labels the LoadingDialog in owner, kind 21 returns the key string held
                // in payload, and other kinds use Object's default text.
                return "AttributeStrategy:\n  " + (LoadingDialog) owner;
            case 21:
                return (String) payload;
            default:
                return super.toString();
        }
    }

    public DialogActionListener(int ignored) {
        // The argument is ignored; the object is the same as one made by the no-argument
        // constructor.
        this();
        this.kind = 21;
    }

    public DialogActionListener() {
        // Kind 21 makes toString return this key string.
        this.kind = 21;
        Logger logger = e6.c_2.c;
        this.payload = "opencensus-trace-span-key";
        this.owner = null;
    }

    public DialogActionListener(DatabaseHelper databaseHelper) {
        this.kind = 24;
        this.payload = databaseHelper;
        // The static database handle is read once here, so a later reassignment of
        // DatabaseHelper.db is not seen through owner.
        this.owner = DatabaseHelper.db;
    }

    public DialogActionListener(RoomDatabase database) {
        this.kind = 0;
        // payload is set before the task is built, so the task receives this listener with the
        // database already in place.
        this.payload = database;
        this.owner = new WorkDatabaseTask(this, database, 0);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(view, insets);
        // Consumed insets are returned as they are, and the children are not dispatched.
        if (defaultInsets.isConsumed()) {
            return defaultInsets;
        }

        // Keep the smallest insets reported by the pager and each of its children
        Rect insetsRect = (Rect) payload;
        insetsRect.left = defaultInsets.getSystemWindowInsetLeft();
        insetsRect.top = defaultInsets.getSystemWindowInsetTop();
        insetsRect.right = defaultInsets.getSystemWindowInsetRight();
        insetsRect.bottom = defaultInsets.getSystemWindowInsetBottom();

        int count = ((ViewPager) owner).getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the same default insets; if the pager reports a top of 24 and its
            // children 24 and 0, the result top is 0.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager) owner).getChildAt(i), defaultInsets);
            insetsRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), insetsRect.left);
            insetsRect.top = Math.min(childInsets.getSystemWindowInsetTop(), insetsRect.top);
            insetsRect.right = Math.min(childInsets.getSystemWindowInsetRight(), insetsRect.right);
            insetsRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), insetsRect.bottom);
        }
        // Returns the default insets with their system window values replaced by the minimums.
        return defaultInsets.replaceSystemWindowInsets(insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom);
    }

    public DialogActionListener(ViewPager viewPager) {
        // Kind 7, with a fresh Rect as the working area for onApplyWindowInsets.
        this.kind = 7;
        this.owner = viewPager;
        this.payload = new Rect();
    }

    @Override
    public final  void onStop() {
        ((RelativeLayout) payload).setVisibility(8);
    }

    public final void openUri(Context context, Uri uri) {

        ((Intent) payload).setData(uri);
        androidx.core.content.ContextCompat.startActivity(context, (Intent) payload, (Bundle) owner);
    }

    /**
     * Returns a byte array of the given size, taken from the pool when there is one.
     */
    public final byte[] allocateBytes(int size) {
        ArrayPool byteArrayPool = (ArrayPool) owner;
        // Without a pool a new zeroed array is made; Glide's ArrayPool may return an array longer
        // than size, so callers should rely on size rather than length.
        if (byteArrayPool == null) {
            return new byte[size];
        } else {
            return byteArrayPool.get(size, byte[].class);
        }
    }

    public final void appendText(String text) {
        // The font, bold and justification bytes in force are the last entry of each style stack,
        // which the tag handling pushes onto and pops from.
        byte[][] fontStyle = ((w7.b_2) ((z1_2) payload).e).b;
        byte[] fontStyleCurrent = fontStyle[fontStyle.length - 1];

        byte[][] boldStyle = ((w7.b_2) ((z1_2) payload).e).c;
        byte[] boldStyleCurrent = boldStyle[boldStyle.length - 1];

        byte[][] justificationStyle = ((w7.b_2) ((z1_2) payload).e).d;
        byte[] justificationStyleCurrent = justificationStyle[justificationStyle.length - 1];

        appendElement(new BusinessDetailsWriter(text, fontStyleCurrent, boldStyleCurrent, justificationStyleCurrent));
    }

    public final void appendElement(w7.a_2 obj) {
        // Each append copies the whole array into one a slot longer, keeping order; owner must
        // already be an element array, which the markup constructor sets first.
        w7.a_2[] newOwner = new w7.a_2[((w7.a_2[]) owner).length + 1];
        System.arraycopy((w7.a_2[]) owner, 0, newOwner, 0, ((w7.a_2[]) owner).length);
        newOwner[((w7.a_2[]) owner).length] = obj;

        owner = newOwner;
    }
}
