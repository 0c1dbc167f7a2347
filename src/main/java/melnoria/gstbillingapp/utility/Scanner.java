/*
 * Runs one read at a time in a loop. onResume checks the camera permission and posts a
 * ScannerRunnable. setScanEnabled(true) starts BarcodeReaderActivity, and onActivityResult turns
 * its barcode into a ScannedCode list for processResults, which beeps and hands the first code to
 * TaskRunnable. Outside the cart handleScannedCode shows the code; in the cart showMatchedItems
 * and addToCart put items in, then resumeScanning starts a ValueAnimator timer that drives
 * TimerBar until reading restarts through reume or resetScanner. readerOpen, resumeReady and
 * sheetMoving are the state these steps share.
 */
package melnoria.gstbillingapp.utility;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.yugru.barcode_reader.BarcodeReaderActivity;

import java.util.ArrayList;
import java.util.List;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dispatch.ClickDebouncer;
import app.dispatch.LoadingDialog;
import app.functional.UnaryFunction;
import app.ledger.DatabaseHelper;
import app.scanning.ScannedCode;
import app.ui.listeners.BottomSheetListener;
import app.ui.listeners.ClipboardDialogListener;
import app.ui.listeners.ProgressListener;
import app.ui.listeners.ScannerCallback;
import app.ui.listeners.ScannerClickListener;
import app.ui.listeners.ScannerDialogListener;
import app.ui.listeners.ScannerRunnable;
import app.ui2.DialogChoiceListener;
import app.work.TaskRunnable;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import model.CartItem;

/**
 * Barcode and QR scanner. Codes are read by the barcode reader screen, one read per start; the
 * matching work is TaskRunnable's (cases 24 and 25). In the cart (InvoiceHelper.taxInclusive)
 * every item with the code is added to the cart and scanning restarts after the scanner_timer
 * seconds; with fun 1 (item screen) the code goes back in InvoiceHelper.pendingMessage; otherwise
 * the code is shown, to copy or open.
 */
public class Scanner extends BaseActivity {

    /**
     * Request codes that separate the reader's result in onActivityResult from the camera
     * permission answer.
     */
    private static final int REQUEST_READ = 100;
    private static final int REQUEST_CAMERA = 101;

    /** 0 shows the code, 1 hands it back to the item screen, 2 adds matches to the cart. */
    public static int scanMode;

    public ScannerCallback callback;
    public DatabaseHelper databaseHelper;
    /**
     * Its onProgressChangeListener is a ProgressListener, set in onCreate.
     */
    public TimerBar progressBar;
    public BottomSheetBehavior sheetBehavior;
    public View topPanel;
    public View bottomPanel;
    public View sideButton;
    public View helpButton;
    public TextView hintView;
    public ImageView arrowIcon;
    /** True while the item sheet is expanded; scanning does not restart under it. */
    public boolean sheetMoving;
    /** False while the rescan timer runs. */
    public Boolean resumeReady = Boolean.TRUE;
    /** Set when the user was sent to the app settings for the camera permission. */
    public boolean awaitingSettings;
    /**
     * Holds the same flag that setScanEnabled sets.
     */
    public BarcodeResult barcodeResult = new BarcodeResult();
    public ClipboardManager clipboard;
    public ClipData clipData;

    private AppSettings settings;
    private ProgressBar loadingView;
    private Button flashButton;
    private Button flipButton;
    private TextView sheetTitle;
    private ArrayAdapter<String> scannedAdapter;
    /**
     * Kept in step with scannedAdapter: the row at index i names scannedItems[i], and a tap opens
     * the item by that index, so addToCart appends to both together.
     */
    private final ArrayList<CartItem> scannedItems = new ArrayList<>();
    /**
     * Null when no rescan timer exists; resetScanner and onDestroy rely on that.
     */
    private ValueAnimator timer;
    /**
     * Created on the first beep and released in onDestroy.
     */
    private ToneGenerator tone;
    /**
     * True from launching the reader until its result arrives, so a second reader is never started
     * over the first.
     */
    private boolean readerOpen;
    /**
     * The permission is requested at most once per activity. onResume runs again when the system
     * dialog closes, and without this flag it would ask again each time.
     */
    private boolean permissionAsked;
    /**
     * Not saved: every new scanner starts on the back camera, and the value is read at each reader
     * launch.
     */
    private boolean frontCamera;

    /** Whether the scanner is to read codes now. */
    public static final class BarcodeResult {
        /**
         * Reading is on from the start.
         */
        public boolean scanEnabled = true;

        public boolean isScanEnabled() {
            return scanEnabled;
        }
    }

    /** The rescan timer bar: progress 0 to 100 as a float, reported to its listener. */
    public static final class TimerBar extends ProgressBar {
        public UnaryFunction onProgressChangeListener;

        /**
         * Two-argument constructor used when the bar is inflated from the layout.
         */
        public TimerBar(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setProgress(float progress) {
            // The bar takes whole steps while the listener gets the exact value: 49.6 shows as 50
            // and is reported as 49.6.
            setProgress(Math.round(progress));
            if (onProgressChangeListener != null) {
                onProgressChangeListener.invoke(Float.valueOf(progress));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_scanner);
        databaseHelper = App.getDatabase();
        settings = App.getPrefs();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        callback = new ScannerCallback(this, 0);
        // The item-screen extra wins over the cart flag: with fun 1 and InvoiceHelper.taxInclusive
        // both set, the mode is 1.
        scanMode = isFunction() ? 1 : (InvoiceHelper.taxInclusive ? 2 : 0);

        topPanel = findViewById(R.id.scrprod_top_panel);
        bottomPanel = findViewById(R.id.scrprod_bottom_panel);
        sideButton = findViewById(R.id.scrprod_side_button);
        helpButton = findViewById(R.id.scrprod_help);
        hintView = findViewById(R.id.scrprod_hint);
        arrowIcon = findViewById(R.id.scrprod_arrow);
        loadingView = findViewById(R.id.scrprod_loading);
        progressBar = findViewById(R.id.scrprod_timer);
        flashButton = findViewById(R.id.scrprod_flash);
        flipButton = findViewById(R.id.scrprod_flip);
        sheetTitle = findViewById(R.id.scrprod_sheet_title);

        flashButton.setOnClickListener(new ScannerClickListener(this, 0));
        flipButton.setOnClickListener(new ScannerClickListener(this, 1));
        progressBar.setOnClickListener(new ScannerClickListener(this, 2));
        findViewById(R.id.scrprod_sheet_header).setOnClickListener(new ScannerClickListener(this, 3));
        sideButton.setOnClickListener(new ScannerClickListener(this, 4));
        helpButton.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle(R.string.Scan_QR___Barcode)
                .setMessage(R.string.scrprod_scan_help)
                .setPositiveButton(R.string.OK, null)
                .show());
        progressBar.onProgressChangeListener = new ProgressListener(this);
        // Labels the flash button from the saved camera_flash value.
        showFlash();

        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.scrprod_sheet));
        sheetBehavior.addBottomSheetCallback(new BottomSheetListener(this));
        // The scanned list starts empty on every new scanner.
        scannedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView scannedList = findViewById(R.id.scrprod_scanned_list);
        scannedList.setAdapter(scannedAdapter);
        // A tap opens the item's card.
        scannedList.setOnItemClickListener((parent, view, index, id) ->
                new LoadingDialog(this, scannedItems, 0).onItemSelected(index));
        // The item sheet is only of use when scanning into the cart.
        findViewById(R.id.scrprod_sheet).setVisibility(scanMode == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen, including from the app settings, clears the flag.
        awaitingSettings = false;
        if (!hasCameraPermission()) {
            if (!permissionAsked) {
                permissionAsked = true;
                // The result arrives in onRequestPermissionsResult. The reader is not started
                // until a later onResume finds the permission granted.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        // Applied once the screen is up, so a pending scan starts the reader.
        new Handler().post(new ScannerRunnable(this, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (tone != null) {
            tone.release();
        }
        // The cart's flag lasts while its scanner is open.
        if (isFinishing() && scanMode == 2) {
            InvoiceHelper.taxInclusive = false;
        }
        super.onDestroy();
    }

    private boolean isFunction() {
        // A missing extra counts as 0.
        return getIntent().getIntExtra("fun", 0) == 1;
    }

    private boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other requests and grants need no work here. An empty result, which the system reports
        // when the request is interrupted, counts as a denial.
        if (requestCode != REQUEST_CAMERA || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // True when the user has denied before without choosing not to be asked again, so asking
        // once more can still work; otherwise only the app settings can grant the permission.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.scrprod_camera_needed)
                    .setPositiveButton(R.string.scrprod_allow, new ScannerDialogListener(this, 3))
                    .setNegativeButton(R.string.CANCEL, new ScannerDialogListener(this, 1))
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.scrprod_camera_denied)
                    .setPositiveButton(R.string.Settings, new ScannerDialogListener(this, 0))
                    .setNegativeButton(R.string.CANCEL, new ScannerDialogListener(this, 4))
                    .show();
        }
    }

    /** Turns reading on or off; on, and with the screen up, it opens the reader. */
    public void setScanEnabled(boolean enabled) {
        barcodeResult.scanEnabled = enabled;
        hintView.setText(enabled ? R.string.Scan_QR___Barcode : R.string.scrprod_scan);
        // Reading starts only with the camera allowed, no reader already open and the activity
        // resumed, so calls made in the background only change the flag and the hint.
        if (enabled && !readerOpen && hasCameraPermission()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Set before the launch, so a call made before the result returns does nothing.
            readerOpen = true;
            Intent intent = new Intent(this, BarcodeReaderActivity.class);
            // The flash and camera choices are read at each launch, so a change made in between
            // applies to the next reader.
            intent.putExtra("key_use_flash", settings.prefs.getBoolean("camera_flash", false));
            intent.putExtra("key_front_camera", frontCamera);
            startActivityForResult(intent, REQUEST_READ);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_READ) {
            return;
        }
        // Cleared first so that later calls to setScanEnabled can open the reader again.
        readerOpen = false;
        // A cancelled reader, a non-OK result or missing data all give null.
        Barcode barcode = resultCode == RESULT_OK && data != null
                ? data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE) : null;
        if (barcode == null) {
            // Leaving the reader leaves the scanner.
            finish();
            return;
        }
        // Reading stays off while the code is worked on, so nothing reopens the reader until the
        // scanner is reset.
        setScanEnabled(false);
        ArrayList<ScannedCode> codes = new ArrayList<>();
        // The reader reports no barcode format.
        codes.add(new ScannedCode(barcode.rawValue, 0));
        processResults(codes);
    }

    /** One code is handled; of several the user picks one. */
    public void processResults(ArrayList codes) {
        // With several codes the picker's row i is codes[i], so the choice goes to ClickDebouncer
        // by index. Cancelling the dialog resets the scanner and reads again.
        if (codes.size() > 1) {
            new TaskRunnable(this, null, 25).run();
            String[] values = new String[codes.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = ((ScannedCode) codes.get(i)).rawValue;
            }
            ClickDebouncer picker = new ClickDebouncer(this, codes, 19);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.scrprod_more_codes)
                    .setItems(values, (dialog, which) -> picker.onItemSelected(which))
                    .setOnCancelListener(dialog -> resetScanner())
                    .show();
            return;
        }
        // An empty list starts the rescan timer without beeping.
        if (codes.isEmpty()) {
            resumeScanning();
            return;
        }
        beep();
        // The loading view stays until stopLoading, which handleScannedCode and showMatchedItems
        // call first.
        loadingView.setVisibility(View.VISIBLE);
        // Only the raw text of the first code goes on, in a new Barcode built from it.
        new TaskRunnable(this, new Barcode(((ScannedCode) codes.get(0)).rawValue), 24).run();
    }

    private void beep() {
        // The beep is on unless scanner_sound has been turned off.
        if (!settings.prefs.getBoolean("scanner_sound", true)) {
            return;
        }
        try {
            if (tone == null) {
                // Built once, on the notification stream at volume 80 of ToneGenerator's 0 to 100
                // range, and played for 150 ms on each scan.
                tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // A device without a tone generator scans silently.
        }
    }

    /**
     * Outside the cart: the code is shown; fun 1 takes it back to the item screen, otherwise it can
     * be copied or, for a link, opened.
     */
    public void handleScannedCode(String code, boolean isFunction) {
        stopLoading();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Barcode)
                .setMessage(code)
                .setNegativeButton(R.string.scrprod_scan_again, new ScannerDialogListener(this, 2))
                .setOnCancelListener(dialogInterface -> callback.refresh());
        if (isFunction) {
            dialog.setPositiveButton(R.string.OK, new ClipboardDialogListener(this, true, code));
        } else {
            dialog.setPositiveButton(R.string.scrprod_copy, new ClipboardDialogListener(this, false, code));
            // The whole code must be a web address; a link with other text around it does not
            // match and gets no Open button.
            if (Patterns.WEB_URL.matcher(code).matches()) {
                dialog.setNeutralButton(R.string.Open, new DialogChoiceListener(this, code, 1));
            }
        }
        dialog.show();
    }

    /** Cart: one match goes in at once; of several the user picks one. */
    public void showMatchedItems(List items) {
        stopLoading();
        // A single match goes in without a dialog. Cancelling the choice among several adds
        // nothing and starts the rescan timer.
        if (items.size() == 1) {
            addToCart((CartItem) items.get(0));
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((CartItem) items.get(i)).name;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.Barcode)
                .setItems(names, (dialog, which) -> addToCart((CartItem) items.get(which)))
                .setOnCancelListener(dialog -> resumeScanning())
                .show();
    }

    private void addToCart(CartItem item) {
        // The item goes to InvoiceHelper.recentItems and to this screen's own list. The sheet
        // title then shows the count, for example "(3)" after three adds.
        InvoiceHelper.recentItems.add(item);
        scannedItems.add(item);
        scannedAdapter.add(item.name);
        sheetTitle.setText(getString(R.string.scrprod_scanned) + " (" + scannedItems.size() + ")");
        Toast.makeText(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Item_Added) + ": " + item.name,
                Toast.LENGTH_SHORT).show();
        // Each add starts the rescan timer, so the next read waits scanner_timer seconds.
        resumeScanning();
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Starts the rescan timer of scanner_timer seconds, after which reading restarts; with 0 the
     * user restarts it with the scan button.
     */
    public void resumeScanning() {
        int seconds;
        try {
            // The setting is stored as a string. A missing value means 1 second, and text that is
            // not a number also means 1.
            seconds = Integer.parseInt(settings.prefs.getString("scanner_timer", "1").trim());
        } catch (NumberFormatException e) {
            seconds = 1;
        }
        // 0 or less: no timer runs, reading is switched off and resumeReady stays true, so reading
        // waits until the scanner is reset, for example by the scan button.
        if (seconds <= 0) {
            resumeReady = Boolean.TRUE;
            setScanEnabled(false);
            return;
        }
        resumeReady = Boolean.FALSE;
        // A timer already running is cancelled, so two timers never drive the bar at once.
        if (timer != null) {
            timer.cancel();
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        timer = ValueAnimator.ofFloat(0f, 100f);
        // For example, 3 seconds runs the bar from 0 to 100 over 3000 ms.
        timer.setDuration(seconds * 1000L);
        // Each frame goes through TimerBar.setProgress(float), so its listener sees every value.
        timer.addUpdateListener(animation -> progressBar.setProgress((float) animation.getAnimatedValue()));
        timer.start();
    }

    /** The scan button and the end of the timer: reading restarts unless the item sheet is open. */
    public void reume(View view) {
        // While the item sheet is expanded, a tap or the timer's end leaves reading off.
        if (sheetMoving) {
            return;
        }
        resetScanner();
    }

    /** Stops the timer and any loading, and reads again. */
    public void resetScanner() {
        if (timer != null) {
            // The field is cleared before cancel(), so anything run while the animator is
            // cancelled finds no timer.
            ValueAnimator running = timer;
            timer = null;
            running.cancel();
        }
        progressBar.setVisibility(View.GONE);
        stopLoading();
        resumeReady = Boolean.TRUE;
        // Opens the reader when the screen is resumed; otherwise only the flag and the hint
        // change.
        setScanEnabled(true);
    }

    public void retryScan() {
        resetScanner();
    }

    /** Turns the torch setting on or off for the reader. */
    public void flash(View view) {
        // Flips the saved value and commits it before showFlash reads it back, so the label
        // matches. The reader picks the new value up on its next launch.
        boolean on = !settings.prefs.getBoolean("camera_flash", false);
        settings.editor.putBoolean("camera_flash", on);
        settings.editor.commit();
        showFlash();
    }

    private void showFlash() {
        flashButton.setText(settings.prefs.getBoolean("camera_flash", false) ? R.string.scrprod_flash_on : R.string.scrprod_flash);
    }

    /** Switches the reader between the back and the front camera. */
    public void flipcamera(View view) {
        // Applies from the next reader launch.
        frontCamera = !frontCamera;
        flipButton.setText(frontCamera ? R.string.scrprod_front : R.string.scrprod_flip);
    }
}
