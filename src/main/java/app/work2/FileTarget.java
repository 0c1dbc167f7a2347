/*
 * Bundles many unrelated callbacks behind one class: an int mode fixed at construction and a
 * single target object decide what each interface method does. Each method casts target to the
 * type its branch needs, such as a plan screen, a lock-screen holder, a buffer pool, a File or
 * Uri, or a layout manager, so only matching mode/target pairs work. create, open2,
 * createProvider, handlePinResult, onResult and toString branch on mode, while several other
 * methods ignore it. Some constructors fix the mode (2, 14, 24), and the int-only constructor also
 * builds its own target, such as a main-thread Handler. decodeDataUrl is static and uses neither
 * field.
 */
package app.work2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;
import com.google.gson.Gson;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import app.adapters2.SpinnerHelper;
import app.animation.PivotHolder;
import app.animation.PivotSetter;
import app.buffers.ArrayPool;
import app.cache.DigestHolder;
import app.cache.DigestPool;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dispatch.DialogActionListener;
import app.dispatch.LoadingDialog;
import app.encoding.DataEncoder;
import app.encoding.EncodeOptions;
import app.engine.DecodeTask;
import app.engine.DiskCacheProvider;
import app.engine.EngineTask;
import app.engine.EngineTaskFactory;
import app.fragments.DetailFragment;
import app.fragments.EntryFragment;
import app.fragments.FragmentHolder;
import app.layout.LayoutCallback;
import app.loaders.DirectLoader;
import app.lockscreen.AliasDeleteObserver;
import app.lockscreen.KeypadClickListener;
import app.lockscreen.LockScreenCallback;
import app.lockscreen.LockScreenFragment;
import app.model2.DataLoader;
import app.model2.FileLoader;
import app.model2.FileOpener;
import app.model2.LoaderFactory;
import app.model2.LoaderRegistry;
import app.network.RetryCallback;
import app.pool.ObjectPool;
import app.network.RequestError;
import app.security.PinException;
import app.security.PinKeyStore;
import app.security.PinResult;
import app.security.PinSecurity;
import app.state.StateHolder;
import app.sync.CompletionListener;
import app.ui.DialogHolder;
import app.verification.VerificationListener;
import app.viewmodel.BaseViewModel;
import app.visibility.ViewRevealer;
import app.widgets.ToggleListener;
import account.otp.BootLoginCallback;
import account.otp.PinDialogListener;
import pdf2.PdfOpener;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Boot;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.account.Plan;
import melnoria.gstbillingapp.account.Terms;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileTarget implements e0_2, VerificationListener, FileOpener, LoaderFactory, DataEncoder, FragmentHolder, AdViewParentApi, PdfOpener, LayoutCallback, CompletionListener, RetryCallback, ToggleListener {
    // Selects which of the shared behaviours this instance provides.
    public int mode;
    /**
     * Collaborator whose type depends on the mode. Each method casts it to what its branch
     * expects, so an instance built with the wrong pair fails with ClassCastException on first
     * use.
     */
    public final Object target;

    /**
     * Turns a base64 image data URL into an in-memory stream of the decoded bytes. Checks run in
     * order: the data:image prefix, then a comma, then a header ending in ;base64. For
     * data:image/png;base64,<payload> the header is data:image/png;base64 and only <payload> is
     * decoded. A null argument throws NullPointerException at the first check.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // The first comma splits the header from the payload; any later commas stay in the
        // payload.
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        String header = dataUrl.substring(0, commaIndex);
        if (!header.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }

        String base64Data = dataUrl.substring(commaIndex + 1);
        byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
        return new ByteArrayInputStream(decodedBytes);
    }

    /**
     * General constructor: the caller supplies both target and mode and must pair them as that
     * mode's methods expect.
     */
    public FileTarget(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void e(Object obj) {
        PinResult result = (PinResult) obj;
        switch (this.mode) {
            case 3:
                handlePinResult(result);
                return;
            default:
                handlePinResult(result);
                return;
        }
    }

    @Override
    public final void onResult(boolean z) {
        // Mode 26 finishes a boot-time login. Every other mode treats the target as a
        // DialogActionListener whose owner is a Plan and whose payload is a SwipeRefreshLayout.
        switch (this.mode) {
            case 26:
                // Success launches the dashboard, resets relog_count to 0 and stores today's date
                // under schedule_login, each write committed synchronously. Failure calls
                // registerOrLogin(true). loginInProgress is cleared in both cases.
                if (z) {
                    Boot boot = ((BootLoginCallback) this.target).boot;
                    int i = Boot.NO_VALUE;
                    boot.launchDashboardIfReady(false);
                    int i2 = InvoiceHelper.lastSelectedIndex;
                    SharedPreferences.Editor editor = App.getPrefs().editor;
                    editor.putInt("relog_count", 0);
                    editor.commit();
                    AppSettings prefs = App.getPrefs();
                    String todayDate = InvoiceHelper.getTodayDate();
                    SharedPreferences.Editor editor2 = prefs.editor;
                    editor2.putString("schedule_login", todayDate);
                    editor2.commit();
                } else {
                    ((BootLoginCallback) this.target).boot.registerOrLogin(true);
                }
                ((BootLoginCallback) this.target).boot.loginInProgress = false;
                return;
            default:
                // Success reloads the Plan through onResume, and failure shows the
                // Failed_to_Reload alert. The refresh indicator is stopped either way so it does
                // not stay spinning.
                if (z) {
                    ((Plan) ((DialogActionListener) this.target).owner).onResume();
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Failed_to_Reload));
                }
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ((DialogActionListener) this.target).payload;
                swipeRefreshLayout.setRefreshing(false);
                return;
        }
    }

    @Override
    public final void onToggle(boolean z) {
        if (z) {
            ((Terms) this.target).nextButton.show();
        } else {
            ((Terms) this.target).nextButton.hide();
        }
    }

    @Override
    public final Object create() {
        // Mode 6 builds a DecodeTask and mode 7 an EngineTask. Every other mode builds a SHA-256
        // DigestHolder.
        switch (this.mode) {
            case 6:
                SpinnerHelper spinnerHelper = (SpinnerHelper) this.target;
                return new DecodeTask((DiskCacheProvider) spinnerHelper.extra, (ObjectPool) spinnerHelper.payload);
            case 7:
                EngineTaskFactory factory = (EngineTaskFactory) this.target;
                return new EngineTask(factory.diskCacheExecutor, factory.sourceExecutor, factory.sourceUnlimitedExecutor, factory.animationExecutor, factory.taskListener, factory.resourceListener, factory.pool);
            default:
                try {
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    // create declares no checked exceptions, so a platform without SHA-256
                    // surfaces as an unchecked RuntimeException carrying the cause.
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public final PdfDocument open2(Context context, PdfiumCore pdfiumCore, String str) throws FileNotFoundException {
        // Mode 21 opens the target File through ParcelFileDescriptor. Every other mode treats the
        // target as a Uri opened read-only through the context's ContentResolver. The string goes
        // unchanged to newDocument, and a missing file or Uri raises FileNotFoundException.
        switch (this.mode) {
            case 21:
                File file = (File) this.target;
                return pdfiumCore.newDocument(ParcelFileDescriptor.open(file, 268435456), str);
            default:
                Uri uri = (Uri) this.target;
                return pdfiumCore.newDocument(context.getContentResolver().openFileDescriptor(uri, "r"), str);
        }
    }

    @Override
    public final boolean writeStream(Object data, File file, EncodeOptions options) {
        InputStream is = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) this.target;
        byte[] buffer = (byte[]) arrayPool.get(byte[].class, 65536);
        boolean z = false;
        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(file);
                while (true) {
                    int count = is.read(buffer);
                    // Only the count bytes just read are written, so a short final read does not
                    // copy leftover buffer contents.
                    if (count != -1) {
                        os.write(buffer, 0, count);
                    } else {
                        os.close();
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignore) {
                            }
                        }
                        arrayPool.put(buffer);
                        return true;
                    }
                }
            } catch (IOException e) {
                // The failure is logged only when debug logging is enabled for the StreamEncoder
                // tag. Either way the copy reports false instead of throwing.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignore) {
                    }
                }
                arrayPool.put(buffer);
                return z;
            }
        } catch (Throwable th) {
            // Any other throwable still closes the file and returns the buffer to the pool before
            // it propagates.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
            arrayPool.put(buffer);
            throw th;
        }
    }

    @Override
    public final void onResponse(JSONObject res) {
        try {
            Log.e("Plan.java.newplan.res", "" + res.toString());
            JSONArray jSONArray = res.getJSONArray("data");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                // Each row holds eight strings in fixed order: description, title, formatted
                // price, formatted discounted price, code, months, raw discounted price and
                // formatted GST. A data array with two plans gives two such rows.
                ArrayList arrayList2 = new ArrayList();

                int i2 = InvoiceHelper.lastSelectedIndex;
                // A locale equal to en, ignoring case, uses description_1 and title. Any other
                // locale puts description_2 and description_3 in the same two slots.
                if (App.getPrefs().getLocale().equalsIgnoreCase("en")) {
                    arrayList2.add(jSONArray.getJSONObject(i).getString("description_1"));
                } else {
                    arrayList2.add(jSONArray.getJSONObject(i).getString("description_2"));
                }
                if (App.getPrefs().getLocale().equalsIgnoreCase("en")) {
                    arrayList2.add(jSONArray.getJSONObject(i).getString("title"));
                } else {
                    arrayList2.add(jSONArray.getJSONObject(i).getString("description_3"));
                }
                arrayList2.add(InvoiceHelper.formatRupeesText(jSONArray.getJSONObject(i).getString("price"), true));
                arrayList2.add(InvoiceHelper.formatRupeesText(jSONArray.getJSONObject(i).getString("discounted_price"), true));
                arrayList2.add(jSONArray.getJSONObject(i).getString("code"));
                arrayList2.add(jSONArray.getJSONObject(i).getString("months"));
                arrayList2.add(jSONArray.getJSONObject(i).getString("discounted_price"));
                // gst is read from the top-level response rather than from the plan entry, so
                // every row carries the same value.
                arrayList2.add(InvoiceHelper.formatTwoDecimalsText(res.getString("gst")));
                arrayList.add(arrayList2);
            }
            // Gradients, shadows and colours form three parallel five-entry lists in the same
            // yellow, pink, blue, purple, green order, so matching indexes belong to the same
            // colour family.
            ArrayList arrayList3 = new ArrayList();
            arrayList3.add(((Plan) this.target).getResources().getDrawable(R.drawable.grayellow));
            arrayList3.add(((Plan) this.target).getResources().getDrawable(R.drawable.grapink));
            arrayList3.add(((Plan) this.target).getResources().getDrawable(R.drawable.grablue));
            arrayList3.add(((Plan) this.target).getResources().getDrawable(R.drawable.grapurple));
            arrayList3.add(((Plan) this.target).getResources().getDrawable(R.drawable.gragreen));
            ArrayList arrayList4 = new ArrayList();
            arrayList4.add(((Plan) this.target).getResources().getDrawable(R.drawable.yellshadow));
            arrayList4.add(((Plan) this.target).getResources().getDrawable(R.drawable.pinkshadow));
            arrayList4.add(((Plan) this.target).getResources().getDrawable(R.drawable.blueshadow));
            arrayList4.add(((Plan) this.target).getResources().getDrawable(R.drawable.purpleshadow));
            arrayList4.add(((Plan) this.target).getResources().getDrawable(R.drawable.greenshadow));
            ArrayList arrayList5 = new ArrayList();
            arrayList5.add(Integer.valueOf(((Plan) this.target).getResources().getColor(R.color.yellowgg)));
            arrayList5.add(Integer.valueOf(((Plan) this.target).getResources().getColor(R.color.pinkgg)));
            arrayList5.add(Integer.valueOf(((Plan) this.target).getResources().getColor(R.color.bluegg)));
            arrayList5.add(Integer.valueOf(((Plan) this.target).getResources().getColor(R.color.purplegg)));
            arrayList5.add(Integer.valueOf(((Plan) this.target).getResources().getColor(R.color.greengg)));
            ((Plan) this.target).getApplicationContext();
            ((Plan) this.target).picker.setAdapter(new DialogHolder(arrayList, (Plan) this.target, null, arrayList3, arrayList4, arrayList5, 2));

            ((Plan) this.target).picker.setItemTransitionTimeMillis(80);
            // The transformer is configured with its pivots and a 0.3 scale, then installed after
            // the adapter and the 80 ms transition time.
            DiscreteScrollView picker = ((Plan) this.target).picker;
            PivotHolder transformer = new PivotHolder();
            transformer.pivotX = new PivotSetter(0, -1);
            transformer.pivotY = new PivotSetter(1, -1);
            transformer.scale = 0.3F;
            picker.setItemTransformer(transformer);
        } catch (Exception e) {
            // An exception thrown mid-loop skips setAdapter, so the picker keeps whatever adapter
            // it had before.
            InvoiceHelper.showMessageDialog(((Plan) this.target).getApplicationContext(), "Error in Json Data parse " + e);
        }
        ((Plan) this.target).gg = 0;
        ((Plan) this.target).findViewById(R.id.pg).setVisibility(4);
        ((Plan) this.target).findViewById(R.id.disc).setVisibility(0);
    }

    /**
     * Both count helpers read the target as a RecyclerView LayoutManager: visible child views
     * here, and all adapter items in getItemCount2.
     */
    public final int getChildCount2() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getChildCount();
    }

    @Override
    public final DataLoader createProvider(LoaderRegistry registry) {
        switch (this.mode) {
            case 13:
                return new FileLoader((FileTarget) this.target, 1);
            default:
                return new DirectLoader((FileTarget) this.target);
        }
    }

    @Override
    public final void onError(RequestError error) {
        try {
            JSONObject jSONObject = new JSONObject(error.body);
            InvoiceHelper.showMessageDialog(((Plan) this.target).getApplicationContext(), jSONObject.getString("message") + " (" + error.code + ")");
        } catch (Exception e) {
        }
        Log.e("Plan.java.newplan.error", error.body + "/" + error.detail + "/" + error.code);
        ((Plan) this.target).findViewById(R.id.pg).setVisibility(4);
        ((Plan) this.target).findViewById(R.id.disc).setVisibility(4);
        ((Plan) this.target).findViewById(R.id.nointer).setVisibility(0);
        ((Plan) this.target).gg = 0;
    }

    /**
     * Fixes mode 2 with the Gson instance as target.
     */
    public FileTarget(Gson gson) {
        this(gson, 2);
    }

    public final int getItemCount2() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getItemCount();
    }

    /**
     * Fixes mode 24 with the scroll view as target.
     */
    public FileTarget(DiscreteScrollView discreteScrollView) {
        this(discreteScrollView, 24);
    }

    public final void handlePinResult(PinResult result) {
        // Mode 3 handles a verification result on the lock screen. Every other mode handles a
        // PIN-setup result from the keypad.
        switch (this.mode) {
            case 3:
                // Null results and results carrying an error are ignored in this mode.
                if (result != null && result.error == null) {
                    LockScreenFragment fragment = ((AliasDeleteObserver) this.target).fragment;
                    LockScreenCallback callback = fragment.lockCallback;
                    if (callback != null) {
                        // onPinComplete receives the entered code before the boolean is examined,
                        // so it runs whatever the outcome, provided a callback is set.
                        callback.onPinComplete(fragment.codeView.getCode());
                    }
                    // Unboxing the value: a null value throws NullPointerException here.
                    boolean isCodeValid = (Boolean) result.value;
                    LockScreenFragment resultFragment = ((AliasDeleteObserver) this.target).fragment;
                    LockScreenCallback resultCallback = resultFragment.lockCallback;
                    if (resultCallback != null) {
                        // true calls onPinFailed. false runs the error action only when
                        // errorActionEnabled: onBackRequested, clearing the code, then an optional
                        // 400 ms vibration and shake animation.
                        if (isCodeValid) {
                            resultCallback.onPinFailed();
                        } else if (resultFragment.config.errorActionEnabled) {
                            resultCallback.onBackRequested();
                            ((AliasDeleteObserver) this.target).fragment.codeView.clearCode();
                            LockScreenFragment errorFragment = ((AliasDeleteObserver) this.target).fragment;
                            if (errorFragment.config.vibrateOnError) {
                                Vibrator vibrator = (Vibrator) errorFragment.getContext().getSystemService("vibrator");
                                // If the vibrator service lookup returns null, the vibration step
                                // is skipped.
                                if (vibrator != null) {
                                    vibrator.vibrate(400L);
                                }
                            }
                            if (errorFragment.config.shakeOnError) {
                                Animation loadAnimation = AnimationUtils.loadAnimation(errorFragment.getContext(), R.anim.shake_pf);
                                errorFragment.codeView.startAnimation(loadAnimation);
                            }
                        }
                    }
                    if (!isCodeValid) {
                        ((AliasDeleteObserver) this.target).fragment.config.getClass();
                    }
                }
                return;
            default:
                // A null result does nothing. An error result deletes the stored key, while a
                // success stores the PIN.
                if (result != null) {
                    if (result.error != null) {
                        Log.d(LockScreenFragment.TAG, "Can not encode pin code");
                        LockScreenFragment fragment = ((KeypadClickListener) this.target).fragment;
                        fragment.pinRepository.getClass();
                        b0_2 liveData = new BaseViewModel();
                        PinSecurity.instance.pinHelper.getClass();
                        try {
                            // The outcome of deleting the key is wrapped as a PinResult and passed
                            // to liveData.i: TRUE on success, or a failure whose error is a
                            // LoadingDialog built from the exception's message and code.
                            PinKeyStore.instance.deleteKey();
                            Boolean deleted = Boolean.TRUE;
                            liveData.i(new PinResult(deleted));
                        } catch (PinException e) {
                            String message = e.getMessage();
                            Integer errorCode = e.code;
                            LoadingDialog infoModel = new LoadingDialog(message, errorCode, 8, 0);
                            PinResult failure = new PinResult();
                            failure.value = null;
                            failure.error = infoModel;
                            liveData.i(failure);
                        }
                        // The fragment and a mode-0 AliasDeleteObserver are passed to d only after
                        // the outcome has been handed to i.
                        liveData.d(fragment, new AliasDeleteObserver(fragment, 0));
                    } else {
                        String pin = (String) result.value;
                        PinDialogListener pinDialogListener = ((KeypadClickListener) this.target).fragment.callback;
                        // Without a dialog callback the PIN is discarded. Otherwise it is
                        // committed under PIN in the session preferences before the Pin screen
                        // finishes.
                        if (pinDialogListener != null) {
                            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.PIN_SETUP);
                            Pin pin2 = pinDialogListener.pin;
                            SharedPreferences.Editor editor = pin2.sessionPrefs.editor;
                            editor.putString("PIN", pin);
                            editor.commit();
                            pin2.finish();
                        }
                    }
                }
                return;
        }
    }

    public final void showAnimated() {
        ViewRevealer revealer = (ViewRevealer) this.target;
        // Cancels any running hide animation first so it cannot hide the view again while the
        // reveal runs.
        revealer.hideAnimation.cancel();
        View view = revealer.view;
        // Only an INVISIBLE view is revealed. A VISIBLE or GONE view is left as is, so repeated
        // calls do not restart the animation. prepare runs before the show animation starts.
        if (view.getVisibility() == 4) {
            view.setVisibility(View.VISIBLE);
            revealer.prepare();
            revealer.showAnimation.start();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        AdView.access$001((AdView) this.target, configuration);
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 17:
                return super.toString() + "{fragment=" + ((EntryFragment) this.target) + "}";
            case 18:
                return super.toString() + "{fragment=" + ((DetailFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public FileTarget() {
        // Mode 14 falls into create's default branch, so this instance yields SHA-256
        // DigestHolders. It passes itself to the DigestPool it keeps as target.
        this.mode = 14;
        this.target = new DigestPool(this);
    }

    public FileTarget(int i) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Builds its own target from the mode: 1 gives a StateHolder, 13 a nested mode-12
        // FileTarget wrapping this one, and 16 a mode-14 digest-pool FileTarget. Any other value
        // gives an asynchronous Handler on the main looper.
        this.mode = i;
        Object obj = null;
        if (i != 1) {
            if (i != 13) {
                if (i != 16) {
                    Looper mainLooper = Looper.getMainLooper();
                    // API 28 and later provide Handler.createAsync directly.
                    if (Build.VERSION.SDK_INT >= 28) {
                        obj = Handler.createAsync(mainLooper);
                    } else {
                        // Older platforms only expose the async Handler constructor through reflection
                        try {
                            Constructor declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                            Handler handler = (Handler) declaredConstructor.newInstance(mainLooper, (Object) null, Boolean.TRUE);
                            obj = handler;
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                            obj = new Handler(mainLooper);
                        } catch (InvocationTargetException e2) {
                            // If the constructor itself threw, its cause is rethrown: runtime
                            // exceptions and errors unchanged, checked ones wrapped in
                            // RuntimeException.
                            Throwable cause = e2.getCause();
                            if (cause instanceof RuntimeException) {
                                throw ((RuntimeException) cause);
                            } else if (cause instanceof Error) {
                                throw ((Error) cause);
                            } else {
                                throw new RuntimeException(cause);
                            }
                        }
                    }
                    this.target = obj;
                    return;
                }
                this.target = new FileTarget();
                return;
            }
            this.target = new FileTarget(this, 12);
            return;
        }
        this.target = new StateHolder();
    }
}
