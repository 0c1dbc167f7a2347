/*
 * One object serves as the callback for many unrelated screens. The constructor stores a target
 * object and an integer kind, and each callback method casts target to the type that callback
 * expects. setTextField, refresh and onComplete(Task) switch on kind to choose the cast and the
 * action. A caller must therefore pair each kind with a matching target, or a ClassCastException
 * follows. The int constructors build their own targets: a ReportCallback pattern cache, a
 * DescriptionMatcher, a nested instance holding that cache, or the default Bluetooth adapter. A
 * static helper scans bonded Bluetooth devices for a printer-class device it can connect to.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import app.backup.RestoreTask;
import app.fonts.ReportCallback;
import app.callbacks.AddProductClickListener;
import app.callbacks.CategoryIconListener;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.connection.ConnectionException;
import app.dialog.ActionCallback;
import app.dialog.ExportCallback;
import app.dispatch.ClickDebouncer;
import app.dispatch.DialogActionListener;
import app.dispatch.LoadingDialog;
import app.adapters2.IndexCallback;
import app.download.DownloadCallback;
import app.lifecycle.LifecycleCallback;
import app.lockscreen.FabLongClickListener;
import app.matching.DescriptionMatcher;
import app.math.ActionClickListener;
import app.menu.ContentReceiver;
import app.menu.DataHelper;
import app.menu.MenuCallback;
import app.metadata.PatternDescription;
import app.model.IndexListener;
import usb.UsbPrinterDevice;
import app.network.RequestBuilder2;
import app.network.RequestError;
import app.network.RetryCallback;
import app.results.ActivityResultHandler;
import app.splash.RemoteConfigFetcher;
import app.splash.SplashAdController;
import app.widget.WidgetCallback;
import pdfreport.PdfReportTask;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.products.ManageCategory;
import melnoria.gstbillingapp.settings.Due_Link;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.utility.AnyPDF;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PendingRequest implements MenuCallback, DownloadCallback, IndexListener, ActionCallback, ExportCallback, IndexCallback, WidgetCallback, LifecycleCallback, OnCompleteListener, ContentReceiver, RetryCallback {

    /**
     * The object each callback acts on. Its expected type depends on which callback this instance
     * is used for.
     */
    public final Object target;

    /**
     * Chooses the branch taken in the switch-based callbacks. The (int, int) constructor turns any
     * kind it does not handle into 18, with a null target.
     */
    public int kind;

    public PendingRequest(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    // Returns the first bonded imaging/printer class device that connects successfully.
    public static UsbPrinterDevice findConnectableDevice() {
        // Kind 24 sets target to the default Bluetooth adapter, which is null on a device without
        // Bluetooth.
        PendingRequest kk = new PendingRequest(24, 0);
        BluetoothAdapter adapter = (BluetoothAdapter) kk.target;
        UsbPrinterDevice[] hhh;
        // If there is no adapter or Bluetooth is off, hhh stays null and the method returns null
        // without trying any device.
        if (adapter == null || !adapter.isEnabled()) {
            hhh = null;
        } else {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            // Each bonded device is wrapped so that the later steps all work on one array type.
            hhh = new UsbPrinterDevice[bondedDevices.size()];
            int i = 0;
            if (bondedDevices.size() > 0) {
                for(BluetoothDevice bt : bondedDevices) {
                    hhh[i++] = new UsbPrinterDevice(bt);
                }
            }
        }
        if (hhh == null) {
            hhh = null;
        } else {
            // usbDevices is sized for the case where every bonded device matches, and counter
            // tracks how many slots are filled.
            UsbPrinterDevice[] usbDevices = new UsbPrinterDevice[hhh.length];
            int counter = 0;
            int count = hhh.length;

            BluetoothDevice device;
            for(int index = 0; index < count; ++index) {
                BluetoothDevice classDevice = (BluetoothDevice) hhh[index].device;
                int connectedDeviceBTID = classDevice.getBluetoothClass().getMajorDeviceClass();
                int connectedDeviceBTMajor = classDevice.getBluetoothClass().getDeviceClass();
                // 1536 is the imaging major class, 1664 an imaging printer
                if (connectedDeviceBTID == 1536 && (connectedDeviceBTMajor == 1664 || connectedDeviceBTMajor == 1536)) {
                    device = classDevice;
                    usbDevices[counter++] = new UsbPrinterDevice(device);
                }
            }

            // Trims the array down to the matches. For example, three bonded devices with one
            // printer among them give counter 1 and a one-element array.
            UsbPrinterDevice[] hhhSelectedList = new UsbPrinterDevice[counter];
            System.arraycopy(usbDevices, 0, hhhSelectedList, 0, counter);
            hhh = hhhSelectedList;
        }
        if (hhh != null && hhh.length > 0) {
            for(UsbPrinterDevice usbDeviceConnection : hhh) {
                try {
                    // Devices are tried in the order of the bonded set. A ConnectionException is
                    // logged and the next device is tried, and the first device whose connect
                    // succeeds is returned.
                    usbDeviceConnection.connect();

                    return usbDeviceConnection;
                } catch (ConnectionException exeption) {
                    exeption.printStackTrace();
                }
            }
        }

        return null;
    }
    /**
     * Maps positions 0 to 13 onto voucher type codes stored for the Receipt target. Any other
     * position keeps the previous type, but the filter id, the name reset and the reload still
     * run.
     */
    @Override
    public final void onIndexChanged(int position) {

            if (position == 0) {
                InvoiceHelper.setActType(((Receipt) target), "ALL");
            }
            if (position == 1) {
                InvoiceHelper.setActType(((Receipt) target), "BILL");
            }
            if (position == 2) {
                InvoiceHelper.setActType(((Receipt) target), "PIN");
            }
            if (position == 3) {
                InvoiceHelper.setActType(((Receipt) target), "POUT");
            }
            if (position == 4) {
                InvoiceHelper.setActType(((Receipt) target), "CNOTE");
            }
            if (position == 5) {
                InvoiceHelper.setActType(((Receipt) target), "PURCHASE");
            }
            if (position == 6) {
                InvoiceHelper.setActType(((Receipt) target), "DNOTE");
            }
            if (position == 7) {
                InvoiceHelper.setActType(((Receipt) target), "QUOTE");
            }
            if (position == 8) {
                InvoiceHelper.setActType(((Receipt) target), "DELIVER");
            }
            if (position == 9) {
                InvoiceHelper.setActType(((Receipt) target), "PROFORMA");
            }
            if (position == 10) {
                InvoiceHelper.setActType(((Receipt) target), "PORDER");
            }
            if (position == 11) {
                InvoiceHelper.setActType(((Receipt) target), "SORDER");
            }
            if (position == 12) {
                InvoiceHelper.setActType(((Receipt) target), "EXP");
            }
            if (position == 13) {
                InvoiceHelper.setActType(((Receipt) target), "INC");
            }
            ((Receipt) target).positionFilter = InvoiceHelper.getVoucherTypeId(InvoiceHelper.getActType(((Receipt) target)));
            // pendingName is static on InvoiceHelper, so clearing it here affects every reader of
            // that field.
            InvoiceHelper.pendingName = "";
            if (((Receipt) target).dateMenuItem != null) {
                // The date menu item is visible only for filter ids 1, 2, 5, 6 and 7 returned by
                // getVoucherTypeId. Every other id hides it.
                if (((Receipt) target).positionFilter == 1 || ((Receipt) target).positionFilter == 2 || ((Receipt) target).positionFilter == 6 || ((Receipt) target).positionFilter == 5 || ((Receipt) target).positionFilter == 7) {
                    ((Receipt) target).dateMenuItem.setVisible(true);
                } else {
                    ((Receipt) target).dateMenuItem.setVisible(false);
                }
            }
            ((Receipt) target).reloadReceipts();

    }

    /**
     * Shows the AnyPDF next button when the flag is true and hides it otherwise.
     */
    @Override
    public final void onItemEdited(boolean str) {
        if (str == true) {
            ((AnyPDF) target).fabNext.show();
        } else {
            ((AnyPDF) target).fabNext.hide();
        }
    }

    @Override
    public final void onStateChanged(boolean str) {

    }

    /**
     * Checks the two dialog inputs in order. An empty first value shows the empty-field message,
     * and an empty days value shows the days message. In both cases the dialog stays open so the
     * user can correct the input.
     */
    @Override
    public final void export(String str, String edu1, Dialog dialog) {
        if (str.equals("")) {
            InvoiceHelper.showMessageDialog(((Due_Link) target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
        } else if (edu1.equals("")) {
            InvoiceHelper.showMessageDialog(((Due_Link) target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Days));
        } else {
            // Saves with id 0 and the true flag. The link list is then reloaded and the dialog
            // dismissed whether or not the save succeeded; only the alert text differs.
            if (((Due_Link) target).settingsDb.saveDueLink( 0, str, edu1, true)) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_in_Save));
            }
            ((Due_Link) target).loadLinks();
            dialog.dismiss();
        }
    }


    // Compiled patterns are cached by their source text.
    public final Pattern compilePattern(final String pattern) {
        // The lookup runs while holding the target's monitor. On a miss the pattern is compiled
        // and stored through put, so later calls with the same text reuse the compiled Pattern.
        Pattern answer;
        synchronized ((ReportCallback) target) {
            answer = ((LinkedHashMap<String, Pattern>)((ReportCallback) target).map).get(pattern);
        }
        if (answer == null) {
            answer = Pattern.compile(pattern);
            ((ReportCallback) target).put(pattern, answer);
        }

        return answer;
    }

    @Override
    public final void onIndexSelected(int orientW) {

        // Builds the PDF report for the Cart that owns the DialogActionListener target. It passes
        // the selected index as the task's last argument and starts the task with an empty string.
        new PdfReportTask(
                ((Cart) ((DialogActionListener) target).owner).getApplicationContext(),
                ((Cart) ((DialogActionListener) target).owner),
                ((Cart) ((DialogActionListener) target).owner).database,
                orientW)
                .execute("");
    }

    /**
     * An empty pattern never matches. Otherwise the target must be a PendingRequest whose cache
     * compiles the pattern. The result is true only when the whole input matches: "\\d+" against
     * "123a" passes lookingAt but fails matches, so it returns false.
     */
    public final boolean matchesFilter(final CharSequence str, final PatternDescription r) {
        String value = r.pattern;
        if (value.length() == 0)
            return false;
        final Matcher m = ((PendingRequest) target).compilePattern(value).matcher(str);
        return (m.lookingAt() ? m.matches() : false);
    }

    /**
     * Kind 0 stores the time on the AddContactPro reached through an ActionClickListener target.
     * Kind 4 sets the unit code on an AddProductClickListener's activity. Any other kind sets that
     * activity's last ledger date-time.
     */
    public final void setTextField(String time) {
        switch (kind) {
            case 0:
                ((AddContactPro) ((ActionClickListener) target).first).lastDateTime = time;
                break;
            case 4:
                ((AddProductClickListener) target).activity.unitCode = time;
                break;
            default:
                ((AddProductClickListener) target).activity.lastLedgerDateTime = time;

        }
    }

    /**
     * Logs the response, ignoring any exception while building the log text. It then reports
     * success to the ContentReceiver held as the ClickDebouncer's first value.
     */
    @Override
    public final void onResponse(JSONObject str) {
        try {
            Log.e("apiutils", "restorecompany" + str.toString());

        } catch (Exception c) {

        }
        ((ContentReceiver) ((ClickDebouncer) target).first).onComplete(true);
    }

    /**
     * Kinds 9 and 8 both delete the category image, show the removal message and pass the image
     * view to the same helper. They differ only in how they reach the ManageCategory. Other kinds
     * do nothing.
     */
    @Override
    public final void refresh() {
        switch (kind) {
            case 9:
                ManageCategory.deleteCategoryImage(((CategoryIconListener) target).mActivity);
                InvoiceHelper.showMessageDialog(((CategoryIconListener) target).mActivity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Category_Icon_Removed));
                com.bumptech.glide.e_2.L(((CategoryIconListener) target).mActivity.categoryImage);
                break;
            case 8:
                ManageCategory.deleteCategoryImage(((ManageCategory) ((FabLongClickListener) target).target));
                InvoiceHelper.showMessageDialog(((ManageCategory) ((FabLongClickListener) target).target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Category_Icon_Removed));
                com.bumptech.glide.e_2.L(((ManageCategory) ((FabLongClickListener) target).target).categoryImage);
        }
    }

    /**
     * Kind 20 holds a ReportCallback built from i and 5, which compilePattern then uses as its
     * cache.
     */
    public PendingRequest(int i) {
        this.kind = 20;
        this.target = new ReportCallback(i, 5);
    }

    /**
     * Only kinds 19, 21 and 24 get a target here. Any other value becomes kind 18 with a null
     * target.
     */
    public PendingRequest(int i, int y) {
        this.kind = i;

        switch (i) {
            case 21:
                this.target = new DescriptionMatcher();
                break;

            case 19:
                // Kind 19 wraps a kind-20 instance, which gives matchesFilter the PendingRequest
                // target it casts to.
                this.target = new PendingRequest(100);
                break;

            case 24:
                this.target = BluetoothAdapter.getDefaultAdapter();
                break;

            default:
                this.kind = 18;
                this.target = null;
                break;
        }
    }

    /**
     * Defaults to kind 21 with a DescriptionMatcher target.
     */
    public PendingRequest() {
        this(21, 0);
    }

    /**
     * Logs the code, body and detail, then reports failure to the same receiver that onResponse
     * notifies of success.
     */
    @Override
    public final void onError(RequestError requestError) {
        Log.e("error", requestError.code + "/" + requestError.body + "/" + requestError.detail);
        ((ContentReceiver) ((ClickDebouncer) target).first).onComplete(false);
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onComplete(Task task) {
        // Kind 22 handles the remote config fetch. Every other kind treats the task's result as a
        // messaging registration token.
        switch (kind) {
            case 22:
                // On success, a non-empty AppFeatureData value is committed to pref_PrivacyPolicy.
                // The stored preference is then parsed if it is non-empty; otherwise the fresh
                // remote value is parsed.
                if (task.isSuccessful()) {
                    FirebaseRemoteConfigValue onlineVersion = FirebaseRemoteConfig.getInstance().getValue("AppFeatureData");
                    if (!onlineVersion.asString().isEmpty()) {
                        String str = onlineVersion.asString();
                        AppSettings c = ((RemoteConfigFetcher) target).controller.config;
                        SharedPreferences.Editor editor = c.editor;
                        editor.putString("pref_PrivacyPolicy", str);
                        editor.commit();
                    }
                    if (((RemoteConfigFetcher) target).controller.config.getPrivacyPolicy().isEmpty() && TextUtils.isEmpty(((RemoteConfigFetcher) target).controller.config.getPrivacyPolicy())) {
                        ((RemoteConfigFetcher) target).controller.parseConfig(onlineVersion.asString());
                    } else {
                        ((RemoteConfigFetcher) target).controller.parseConfig(((RemoteConfigFetcher) target).controller.config.getPrivacyPolicy());
                    }
                    String s = "onlineVersion    \n" + onlineVersion.asString();
                    Log.e("spla data====", s);
                } else {

                    // On failure the stored preference value is parsed, so config saved by an
                    // earlier successful fetch is still applied.
                    Log.e("spla data====", "Data coudn't fatched");
                    Toast.makeText(((RemoteConfigFetcher) target).controller.activity,
                            "Data coudn't fatched", Toast
                                    .LENGTH_SHORT).show();

                    ((RemoteConfigFetcher) target).controller.parseConfig(((RemoteConfigFetcher) target).controller.config.getPrivacyPolicy());
                }
                // Both paths end here. An ad load starts only if one is not already loading, and
                // proceedAfterFailure is called whatever the fetch result.
                final SplashAdController controller = ((RemoteConfigFetcher) target).controller;
                if (!controller.loading) {
                    controller.loadAd(controller.activity);
                }
                controller.proceedAfterFailure();
                break;
            default:
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    // A failed token task is logged and returns before any loading dialog is
                    // shown.
                    return;
                }
                String token = (String) task.getResult();
                ActivityResultHandler g = (ActivityResultHandler) target;
                String msg = InvoiceHelper.getStringRes(R.string.Updating);
                ((DataHelper) g.helper).showLoading((Activity) g.activity, msg);
                AppSettings c = App.getSettings();
                com.bumptech.glide.f_2.H(((DataHelper) g.helper).context);
                RequestBuilder2 builder = com.bumptech.glide.f_2.b0(((DataHelper) g.helper).baseUrl + "update-user");
                builder.setAppHeader(((DataHelper) g.helper).context.getResources().getString(R.string.headapp));
                builder.client = DataHelper.createClient();
                HashMap m = builder.bodyParams;
                m.put("primary_mobile", c.getPrimaryMobile());
                m.put("registration", c.getRegistration());
                m.put("fire_base_token", token);
                builder.priority = 3;
                builder.build().enqueue(new LoadingDialog(g, c, 25));
        }
    }

    @Override
    public final void onComplete(boolean message) {
        // Acts only on success. The ClickDebouncer's second value is the Intent whose data URI is
        // restored, and its first value is the Activity passed twice to RestoreTask.
        if (message) {
            Uri uri = ((Intent) ((ClickDebouncer) target).second).getData();
            new RestoreTask(((Activity) ((ClickDebouncer) target).first), ((Activity) ((ClickDebouncer) target).first), uri).execute();
        }
    }
}
