package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.adapters.DialogDismissListener;
import app.adapters2.ItemAdapter;
import app.adapters2.ProductListAdapter;
import app.network.RequestBuilder2;
import app.network.RequestError;
import app.backup.BackupTask;
import app.checks.CollectionUtils;
import app.checks.NullChecks;
import app.collections.CompactMap;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.database.WorkDatabase2;
import app.decoding.HeaderDecodedListener;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.dialog.TextCallback;
import app.diskcache.WriteLockEntry;
import app.diskcache.WriteLockEntryPool;
import app.drive.ListCallback;
import app.engine.CachingPolicy;
import app.engine.DataCacheEntryKey;
import app.engine.FetchReadyCallback;
import app.engine.ModeCachingPolicy;
import app.engine.SourceFetchJob;
import app.lifecycle.LifecycleCallback;
import app.fonts.TaskRunnable;
import app.fonts.CheckSaveClick;
import app.imaging.DrawableResource;
import app.invoice.pdf.DriveOptionListener;
import app.keys.ClassTripleKey;
import app.listeners.ButtonHandler;
import app.load.CacheKey;
import app.load.DataOrigin;
import app.load.Options;
import app.menu.ContentReceiver;
import app.menu.DataHelper;
import app.menu.DismissAction;
import app.menu.GstRateItemListener;
import app.menu.OptionListener;
import app.menu.RegistrationCallback;
import app.model2.LoadEntry;
import app.model2.LoaderRegistry;
import app.network.RetryCallback;
import app.pools.RecyclingPool;
import app.runnables.CallbackRunnable;
import app.scanning.ScannedCode;
import app.ui.DriveFilesAdapter;
import app.ui.TextSizeSaveTask;
import app.ui2.PendingRequest;
import app.work2.WorkToken;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.OtpFire;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.products.SingleDim;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.utility.Scanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.poi.hssf.model.RecordStream;
import org.apache.poi.hssf.record.CRNCountRecord;
import org.apache.poi.hssf.record.CRNRecord;
import org.json.JSONObject;

/* Shared holder for many small callbacks; "variant" selects the behaviour and the two slots hold its state. */
public final class ClickDebouncer implements TextCallback, OnSuccessListener, ActionCallback,
        com.bumptech.glide.load.data.d_2, RegistrationCallback, ListCallback,
        ContentReceiver, LifecycleCallback, DriveCallback, OptionListener, RetryCallback, OnFailureListener,
        org.apache.poi.ss.format.i_2 {

    public int variant;

    public Object first;

    public Object second;

    public ClickDebouncer(Object second, Object first, int variant) {
        this.variant = variant;
        this.second = second;
        this.first = first;
    }

    public static DrawableResource decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new DrawableResource((AnimatedImageDrawable) drawable, 2);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
    }

    @Override
    public final void onChecked(JSONObject jSONObject, boolean failed) {
        if (!failed) {
            try {
                String str = "This device is already been registered with " + jSONObject.getString("primary_mobile") + ". Do you want to update your number by contacting support?";
                DialogFactory dialog = new DialogFactory((OtpFire) this.second);
                dialog.title = InvoiceHelper.getStringRes(R.string.Alert);
                dialog.cancelable = true;
                dialog.message = str;
                dialog.setIconResource(R.drawable.alert);
                String yesText = InvoiceHelper.getStringRes(R.string.YES);
                ButtonHandler yesHandler = new ButtonHandler(this, 1);
                dialog.positiveText = yesText;
                dialog.onAcceptListener = yesHandler;
                String noText = InvoiceHelper.getStringRes(R.string.NO);
                ButtonHandler noHandler = new ButtonHandler(this, 0);
                dialog.negativeText = noText;
                dialog.onCancelListener = noHandler;
                dialog.showAlertDialog();
            } catch (Exception unused) {
                OtpFire.onOtpFailed((OtpFire) this.second);
            }
        } else {
            OtpFire.onOtpFailed((OtpFire) this.second);
        }
    }

    @Override
    public final void apply(String str) {
        if (InvoiceHelper.isSameText(str, "")) {
            InvoiceHelper.showAlert("Value cannot be more 0");
            return;
        }
        float parseFloat = Float.parseFloat(str);
        if (parseFloat == 0.0f) {
            InvoiceHelper.showAlert("Value cannot be 0");
        } else if (parseFloat > 2.0f) {
            InvoiceHelper.showAlert("Value cannot be more than 2");
        } else {
            new Handler().postDelayed(new TextSizeSaveTask(this, parseFloat), 500);
        }
    }

    @Override
    public final void c(Exception exc) {
        SourceFetchJob job = (SourceFetchJob) this.second;
        LoadEntry loadEntry = (LoadEntry) this.first;
        LoadEntry current = job.loadData;
        // only report failures for the load that is still current
        if (current != null && current == loadEntry) {
            SourceFetchJob sameJob = (SourceFetchJob) this.second;
            LoadEntry sameEntry = (LoadEntry) this.first;
            FetchReadyCallback callback = sameJob.callback;
            DataCacheEntryKey originalKey = sameJob.originalKey;
            com.bumptech.glide.load.data.e_2 fetcher = sameEntry.fetcher;
            callback.onFetchFailed(originalKey, exc, fetcher, fetcher.d());
        }
    }

    @Override
    public final String d(String str, StringBuffer stringBuffer) {
        if (!str.equals("@")) {
            return null;
        }
        ((int[]) this.first)[0] = ((int[]) this.first)[0] + 1;
        return "\u0000";
    }

    @Override
    public final void remove2(int i) {
        onItemSelected(i);
    }

    public final void onItemSelected(int i) {
        switch (this.variant) {
            case 19:
                ArrayList arrayList = new ArrayList();
                arrayList.add((ScannedCode) ((ArrayList) this.first).get(i));
                Scanner scanner = (Scanner) this.second;
                int scanMode = Scanner.scanMode;
                scanner.processResults(arrayList);
                return;
            default:
                InvoiceHelper.pendingCartSource = "" + ((String) ((ArrayList) this.first).get(i));
                ((View.OnClickListener) this.second).onClick(null);
                return;
        }
    }

    @Override
    public final void f(Object data) {
        SourceFetchJob job = (SourceFetchJob) this.second;
        LoadEntry loadEntry = (LoadEntry) this.first;
        LoadEntry current = job.loadData;
        // only deliver data for the load that is still current
        if (current != null && current == loadEntry) {
            SourceFetchJob sameJob = (SourceFetchJob) this.second;
            LoadEntry sameEntry = (LoadEntry) this.first;
            CachingPolicy policy = sameJob.helper.diskCachePolicy;
            if (data != null) {
                DataOrigin origin = sameEntry.fetcher.d();
                switch (((ModeCachingPolicy) policy).mode) {
                    case 1:
                        break;
                    case 2:
                        if (origin != DataOrigin.DATA_DISK_CACHE && origin != DataOrigin.MEMORY_CACHE) {
                            sameJob.dataToCache = data;
                            sameJob.callback.reschedule();
                            return;
                        }
                        break;
                    default:
                        if (origin == DataOrigin.REMOTE) {
                            sameJob.dataToCache = data;
                            sameJob.callback.reschedule();
                            return;
                        }
                        break;
                }
            }
            FetchReadyCallback callback = sameJob.callback;
            CacheKey sourceKey = sameEntry.sourceKey;
            com.bumptech.glide.load.data.e_2 fetcher = sameEntry.fetcher;
            callback.onFetchReady(sourceKey, data, fetcher, fetcher.d(), sameJob.originalKey);
        }
    }

    @Override
    public final void onItems(int i, List list) {
        ((DataHelper) this.first).dismiss();
        if (i == 1) {
            DriveOptionListener listener = (DriveOptionListener) this.second;
            Object host = listener.context;
            Activity activity = (Activity) host;
            Activity activity2 = (Activity) host;
            Object payload = listener.payload;
            new BackupTask(activity, activity2, 3).execute(new String[0]);
        } else if (i == 2) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Drive_Permissions_Revoked_Resign_In));
            AppSettings settings = App.getPrefs();
            SharedPreferences.Editor editor = settings.editor;
            editor.putBoolean("google_drive_enabled", false);
            editor.commit();
            DriveOptionListener driveOptionListener = (DriveOptionListener) this.second;
            Backuper.signOutOfDrive(driveOptionListener.autoDismiss, (Activity) driveOptionListener.context);
        } else if (i == 3) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Internet_not_Available));
        } else if (i == 4) {
            int selectedIndex = InvoiceHelper.lastSelectedIndex;
            AppSettings settings2 = App.getPrefs();
            SharedPreferences.Editor editor2 = settings2.editor;
            editor2.putBoolean("google_drive_enabled", false);
            editor2.commit();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Google_Drive_not_Accessible));
            DriveOptionListener driveOptionListener2 = (DriveOptionListener) this.second;
            Backuper.signOutOfDrive(driveOptionListener2.autoDismiss, (Activity) driveOptionListener2.context);
        }
    }

    @Override
    public final void onSelected(String str, boolean z) {
        if (z) {
            com.bumptech.glide.f_2.H(((DataHelper) this.second).context);
            int selectedIndex = InvoiceHelper.lastSelectedIndex;
            AppSettings settings = App.getPrefs();
            RequestBuilder2 request = com.bumptech.glide.f_2.b0(((DataHelper) this.second).baseUrl + "restore-company");
            request.setAppHeader(((DataHelper) this.second).context.getResources().getString(R.string.headapp));
            request.client = DataHelper.createClient();
            String mobile = settings.getPrimaryMobile();
            HashMap params = request.bodyParams;
            params.put("primary_mobile", mobile);
            params.put("company_id", "" + str);
            params.put("registration", settings.getRegistration());
            request.priority = 3;
            request.build().enqueue(new PendingRequest(this, 29));
        } else {
            ((ContentReceiver) this.first).onComplete(false);
        }
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        try {
            if (jSONObject.getInt("status") == 1) {
                ((RegistrationCallback) this.first).onChecked(jSONObject.getJSONObject("user_data"), false);
            } else {
                ((RegistrationCallback) this.first).onChecked((JSONObject) null, true);
            }
        } catch (Exception e) {
            ((RegistrationCallback) this.first).onChecked((JSONObject) null, true);
        }
    }

    public final synchronized ArrayList getAllByClass(Class cls) {
        return ((LoaderRegistry) this.first).buildFor(cls);
    }

    @Override
    public final void refresh() {
        int i = this.variant;
        if (i == 3) {
            InvoiceHelper.pendingTitle = "";
            InvoiceHelper.pendingReference = (String) ((ArrayList) this.first).get(0);
            InvoiceHelper.roundOffEnabled = true;
            Products products = ((ProductListAdapter) this.second).products;
            (products.loadingDialog = new LoadingDialog(23, null)).showProgressDialog(products, InvoiceHelper.getStringRes(R.string.Sharing));
            Intent intent = new Intent(((ProductListAdapter) this.second).context, SingleDim.class);
            intent.putExtra("fun", "bulkshare");
            intent.putExtra("act_type", ((ProductListAdapter) this.second).userRole);
            intent.putExtra("list", (ArrayList) this.first);
            ((ProductListAdapter) this.second).context.startActivity(intent);
        } else if (i != 4) {
            new DataHelper((Activity) this.first).checkAccess((Activity) this.first, new PendingRequest(this, 26));
        } else {
            ItemAdapter adapter = (ItemAdapter) this.second;
            ((DataHelper) adapter.presenter).checkAccess(adapter.activity, new DialogDismissListener(this, 6));
        }
    }

    public final boolean isFinished(ConfirmListener id) {
        boolean containsKey;
        synchronized (this.first) {
            containsKey = ((Map) this.second).containsKey(id);
        }
        return containsKey;
    }

    @Override
    public final void onError(RequestError error) {
        Log.e("error", error.code + "/" + error.detail + "/" + error.body);
        ((RegistrationCallback) this.first).onChecked((JSONObject) null, true);
    }

    public final void ensureGstRates() {
        if (this.first != null) {
            return;
        }
        ArrayList labels = new ArrayList();
        this.first = labels;
        labels.add("None @ 0%");
        ((ArrayList) this.first).add("Exempted @ 0%");
        ((ArrayList) this.first).add("GST @ 0%");
        ((ArrayList) this.first).add("GST @ 0.1%");
        ((ArrayList) this.first).add("GST @ 0.25%");
        ((ArrayList) this.first).add("GST @ 3%");
        ((ArrayList) this.first).add("GST @ 5%");
        ((ArrayList) this.first).add("GST @ 12%");
        ((ArrayList) this.first).add("GST @ 14% + Cess @ 12%");
        ((ArrayList) this.first).add("GST @ 18%");
        ((ArrayList) this.first).add("GST @ 28%");
        ((ArrayList) this.first).add("GST @ 28% + Cess @ 12%");
        ((ArrayList) this.first).add("GST @ 28% + Cess @ 60%");
        // rate values, index-aligned with the labels above
        ArrayList values = new ArrayList();
        this.second = values;
        values.add("None");
        ((ArrayList) this.second).add("Exmp.");
        ((ArrayList) this.second).add("0");
        ((ArrayList) this.second).add("0.1");
        ((ArrayList) this.second).add("0.25");
        ((ArrayList) this.second).add("3");
        ((ArrayList) this.second).add("5");
        ((ArrayList) this.second).add("12");
        ((ArrayList) this.second).add("14");
        ((ArrayList) this.second).add("18");
        ((ArrayList) this.second).add("28");
        ((ArrayList) this.second).add("28");
        ((ArrayList) this.second).add("28");
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.d("Driver.check", "failed: " + exc);
        if (exc.toString().contains("UserRecoverableAuthIOException")) {
            ((ListCallback) this.first).onItems(2, null);
        } else if (exc.toString().contains("UnknownHostException") || exc.toString().contains("NetworkError")) {
            ((ListCallback) this.first).onItems(3, null);
        } else {
            ((ListCallback) this.first).onItems(4, null);
        }
    }

    @Override
    public final void onStop() {
        ((RelativeLayout) this.first).setVisibility(8);
    }

    @Override
    public final void onSuccess(Object obj) {
        ((DriveFilesAdapter) this.second).dismissDialog();
        DriveFilesAdapter adapter = (DriveFilesAdapter) this.second;
        adapter.progressDialog.checkAccess(adapter.activity, new DialogDismissListener(this, 2));
    }

    public final void onloaded(CheckSaveClick result) {
        int status = result.status;
        if (status == 0) {
            ((Handler) this.second).post(new TaskRunnable(0, this, (DialogDismissListener) this.first, result.typeface));
        } else {
            ((Handler) this.second).post(new CallbackRunnable(this, (DialogDismissListener) this.first, status, 5));
        }
    }

    @Override
    public final void onComplete(boolean z) {
        if (!z) {
            ((Activity) this.first).finish();
        }
        ((DataHelper) this.second).dismiss();
    }

    public final void put(Class cls, Class cls2, Class cls3, List list) {
        synchronized (((CompactMap) this.second)) {
            ((CompactMap) this.second).put(new ClassTripleKey(cls, cls2, cls3), list);
        }
    }

    public final void unlockRecipient(String str) {
        WriteLockEntry entry;
        synchronized (this) {
            Object found = ((Map) this.first).get(str);
            com.bumptech.glide.f_2.i(found);
            entry = (WriteLockEntry) found;
            int count = entry.interestedThreads;
            if (count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + entry.interestedThreads);
            }
            // the last interested thread returns the entry to the pool
            if ((entry.interestedThreads = count - 1) == 0) {
                WriteLockEntry removed = (WriteLockEntry) ((Map) this.first).remove(str);
                if (!removed.equals(entry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + removed + ", safeKey: " + str);
                }
                ((WriteLockEntryPool) this.second).release(removed);
            }
        }
        entry.lock.unlock();
    }

    public final List removeAll(String str) {
        NullChecks.requireParam(str, "workSpecId");
        synchronized (this.first) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Object next : ((Map) this.second).entrySet()) {
                if (NullChecks.areEqual(((ConfirmListener) ((Map.Entry) next).getKey()).workSpecId, str)) {
                    linkedHashMap.put(((Map.Entry) next).getKey(), ((Map.Entry) next).getValue());
                }
            }
            for (ConfirmListener id : (Set<ConfirmListener>) linkedHashMap.keySet()) {
                ((Map) this.second).remove(id);
            }
            List tokens = CollectionUtils.toList(linkedHashMap.values());
            return tokens;
        }
    }

    public final WorkToken remove(ConfirmListener id) {
        WorkToken token;
        NullChecks.requireParam(id, "id");
        synchronized (this.first) {
            token = (WorkToken) ((Map) this.second).remove(id);
        }
        return token;
    }

    public final void pickGstRate(BaseActivity activity, EditText field, EditText otherField) {
        if (this.first == null || this.second == null) {
            ensureGstRates();
        }
        DialogFactory dialog = new DialogFactory(activity);
        dialog.title = InvoiceHelper.getStringRes(R.string.select_gst_rate);
        dialog.cancelable = true;
        String cancelText = InvoiceHelper.getStringRes(R.string.CANCEL);
        DismissAction dismissAction = new DismissAction();
        dialog.positiveText = cancelText;
        dialog.onAcceptListener = dismissAction;
        ArrayList rates = (ArrayList) this.first;
        InAppUpdateController prompt = new InAppUpdateController(22, this, field, otherField);
        dialog.items = rates;
        dialog.onDateListener = prompt;
        dialog.showSearchListDialog(Boolean.FALSE, false);
    }

    public final void pickItemGstRate(Activity activity, EditText field, int position, boolean flag, boolean otherFlag, EditText otherField) {
        if (this.first == null || this.second == null) {
            ensureGstRates();
        }
        DialogFactory dialog = new DialogFactory(activity);
        dialog.title = InvoiceHelper.getStringRes(R.string.select_gst_rate);
        dialog.cancelable = true;
        String cancelText = InvoiceHelper.getStringRes(R.string.CANCEL);
        DismissAction dismissAction = new DismissAction();
        dialog.positiveText = cancelText;
        dialog.onAcceptListener = dismissAction;
        ArrayList rates = (ArrayList) this.first;
        GstRateItemListener itemListener = new GstRateItemListener(this, otherField, field, flag, position, otherFlag, activity);
        dialog.items = rates;
        dialog.onDateListener = itemListener;
        dialog.showSearchListDialog(Boolean.FALSE, false);
    }

    public final WorkToken obtain(ConfirmListener id) {
        WorkToken token;
        synchronized (this.first) {
            Map map = (Map) this.second;
            Object obj = map.get(id);
            if (obj == null) {
                obj = new WorkToken(id);
                map.put(id, obj);
            }
            token = (WorkToken) obj;
        }
        return token;
    }

    public ClickDebouncer(Object first, Object second, int variant, int overload) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    public ClickDebouncer() {
        this.variant = 20;
        this.first = "ISO-8859-1";
        this.second = new byte[]{27, 116, (byte) 6};
    }

    public ClickDebouncer(WorkDatabase2 database, int variant) {
        this.variant = variant;
        if (variant != 6) {
            this.first = database;
            this.second = new WorkDatabaseTask(this, database, 3);
            return;
        }
        NullChecks.requireParam(database, "database");
        this.first = database;
        Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
        NullChecks.requireValue(newSetFromMap, "newSetFromMap(IdentityHashMap())");
        this.second = newSetFromMap;
    }

    public ClickDebouncer(RecyclingPool pool) {
        this(new LoaderRegistry(pool));
    }

    public ClickDebouncer(LoaderRegistry factory) {
        this.variant = 11;
        this.second = new androidx.lifecycle.c0_2(4);
        this.first = factory;
    }

    public ClickDebouncer(int variant) {
        this.variant = variant;
        if (variant != 10) {
            if (variant != 13) {
                if (variant != 25) {
                    this.first = new Object();
                    this.second = new LinkedHashMap();
                    return;
                }
                return;
            }
            this.first = new AtomicReference();
            this.second = new CompactMap();
            return;
        }
        this.first = new HashMap();
        this.second = new WriteLockEntryPool(0);
    }

    public ClickDebouncer(RecordStream recordStream) {
        this.variant = 27;
        CRNCountRecord next = (CRNCountRecord) recordStream.getNext();
        this.first = next;
        int numberOfCRNs = next.getNumberOfCRNs();
        CRNRecord[] records = new CRNRecord[numberOfCRNs];
        for (int i = 0; i < numberOfCRNs; i++) {
            records[i] = (CRNRecord) recordStream.getNext();
        }
        this.second = records;
    }
}
