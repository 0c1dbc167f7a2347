/*
 * Shows the thermal-receipt markup passed in the "data" extra, lets a switch toggle between raw
 * tags and plain text, and prints it over USB or Bluetooth. buildPrintJob reads DPI, paper width
 * in mm and characters per line from the app preferences. It encodes the business logo, if
 * present, as hex raster data inside a "[C]<img>…</img>" line and appends the receipt text after
 * it. print chooses the transport from the PRINTER_USB preference. The USB path asks permission
 * for the first printer-like device through usbReceiver; the Bluetooth path checks permissions and
 * the adapter before PrintTask runs. onResume rewrites dash separator lines whenever the
 * characters-per-line setting changed while the user was in PrintSettings.
 */
package melnoria.gstbillingapp.utility;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.work.z_2;

import melnoria.gstbillingapp.callbacks.ContainerView;
import melnoria.gstbillingapp.callbacks.UsbReceiverHolder;

import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.compat.PermissionRequester;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.compat.ActivityLauncher;

import app.dialog.DialogFactory;

import app.dispatch.LoadingDialog;

import escpos.EscPosBuilder;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.settings.PrintSettings;

import java.io.File;
import java.util.Collection;

import libraries.resizetext.RobotoRegular;

import app.ui.listeners.ThermalClickListener;

import app.menu.ToolbarHelper;

import printing.PrintJob;
import printing.PrintTask;

import app.invoice.pdf.DriveToggleListener;

import usb.UsbPrinterDevice;

public class ThermalPreview extends BaseActivity {
    /**
     * Holds a default title that onCreate replaces with the name resolved from the intent Uri; the
     * default is still shown if that lookup throws.
     */
    public String fileName = InvoiceHelper.getStringRes(R.string.Print_Preview);
    public FloatingActionButton shareFab, downloadFab;
    public ContainerView toolbarHelper;
    public Uri fileUri;


    /**
     * Passed as the request code of the USB permission PendingIntent.
     */
    public static final int DEFAULT_FLAG = 0;

    public LoadingDialog shareHelper;
    /**
     * Holds receipt markup with [L]/[R]/[C] alignment and <b> tags. onCreate replaces it with the
     * intent extra, and onResume may rewrite its separator lines.
     */
    public String receiptText = "Sample";

    public SwitchCompat simpleSwitch;
    public RobotoRegular contentText;
    public AppSettings printerSettings;
    /**
     * Holds the characters-per-line value seen at the previous onResume, which the next resume
     * compares against to detect a settings change.
     */
    public int lastCharacters;

    /**
     * Registered in print for the USB permission broadcast and unregistered in onDestroy.
     */
    public final UsbReceiverHolder usbReceiver = new UsbReceiverHolder(this,3);

    /**
     * Starts true so that the first onResume, which runs straight after onCreate, only records
     * lastCharacters and leaves the text untouched.
     */
    public boolean skipNextResume = true;

    public RelativeLayout sttContainer;

    /**
     * Turns each alignment tag into one space and drops the bold tags; for example,
     * "[C]<b>Total</b>" becomes " Total".
     */
    public static String stripTags(String content) {
        return content
                .replaceAll("\\[L\\]", " ")
                .replaceAll("\\[R\\]", " ")
                .replaceAll("\\[C\\]", " ")
                .replaceAll("<b>", "")
                .replaceAll("</b>", "");
    }

    /**
     * The loop runs width times; for a width of 0 or less it never runs and the initial value is
     * returned unchanged.
     */
    public static String repeatDash(int width) {
        String dashes = "";
        for (int i = 0; i < width; i++) {
            dashes = a_2.h(dashes, "-");
        }

        return dashes;
    }

    @Override
    public final boolean handleBackPress() {
        onBackPressed();
        return super.handleBackPress();
    }

    /**
     * Called by the Show Tags switch and by onResume so that the preview always reflects the
     * switch state.
     */
    public final void updatePreviewText(boolean withTags) {
        if (withTags) {
            contentText.setText(receiptText);
        } else {
            contentText.setText(stripTags(receiptText));
        }
    }

    // Print
    public final PrintJob buildPrintJob(UsbPrinterDevice usbPrinterDevice) {
        // The preference defaults are 203 dpi, 48 mm and 32 characters, and PrintJob derives
        // widthDots, used below, from these values.
        PrintJob printJob = new PrintJob(usbPrinterDevice, this.printerSettings.prefs.getInt("PRINT_DPI", 203), this.printerSettings.prefs.getFloat("PRINT_MM", 48.0F), this.printerSettings.prefs.getInt("PRINT_CHARACTERS", 32));
        String businessLogoPrinter = "";
        File businessLogo = new File(com.bumptech.glide.e_2.q() + getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
        if (businessLogo.exists()) {
            Bitmap bitmap = InvoiceHelper.decodeBitmapFile(businessLogo);
            StringBuilder imageHexBuilder = new StringBuilder("[C]<img>");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // fit the logo to the paper width and at most 256 dots high
            boolean shouldRescale = false;
            // Aspect ratio is kept in both steps. Example with widthDots 384: a 600x300 logo
            // becomes 384x192, which passes the height cap. A 200x400 logo becomes 128x256.
            // createScaledBitmap runs once, without filtering, and only if either cap applied.
            if (width > printJob.widthDots) {
                height = Math.round((float) height * printJob.widthDots / width);
                width = printJob.widthDots;
                shouldRescale = true;
            }
            if (height > 256) {
                width = Math.round((float) width * 256 / height);
                height = 256;
                shouldRescale = true;
            }
            if (shouldRescale) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Each row needs ceil(w/8) bytes; for example, w=130 gives 17 bytes per row.
            byte[] bits = EscPosBuilder.createRasterImage(((int) Math.ceil(w / 8f)), h);
            // one bit per pixel, light pixels stay blank; image data starts after the first 8 bytes
            int offset = 8;
            // Each group of eight pixels becomes a binary string with the leftmost pixel as the
            // most significant bit. Positions past the right edge are padded with 0, so a final
            // group of two dark pixels gives "11000000", which is 0xC0.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x += 8) {
                    StringBuilder eightBinaryDigitsStringBuilder = new StringBuilder();
                    for (int b = 0; b < 8; b++) {
                        if (x + b < w) {
                            int pixel = bitmap.getPixel(x + b, y);
                            int alpha = (pixel >>> 24);
                            // Colour channels are blended over white paper using alpha.
                            int red = (((pixel >> 16) & 0xff) * alpha + 255 * (255 - alpha)) / 255;
                            int green = (((pixel >> 8) & 0xff) * alpha + 255 * (255 - alpha)) / 255;
                            int blue = ((pixel & 0xff) * alpha + 255 * (255 - alpha)) / 255;
                            // A pixel stays blank only when all three blended channels exceed
                            // 160, so a fully transparent pixel stays blank.
                            if (red > 160 && green > 160 && blue > 160) {
                                eightBinaryDigitsStringBuilder.append("0");
                            } else {
                                eightBinaryDigitsStringBuilder.append("1");
                            }
                        } else {
                            eightBinaryDigitsStringBuilder.append("0");
                        }
                    }
                    // parseInt yields 0..255, and the cast to byte keeps the low eight bits, so
                    // "11111111" is stored as -1.
                    bits[offset] = (byte) Integer.parseInt(eightBinaryDigitsStringBuilder.toString(), 2);
                    offset += 1;
                }
            }

            // The & 0xFF stops negative bytes from sign-extending, and single digits get a leading
            // zero; for example, byte 10 becomes "0a", so every byte is exactly two hex
            // characters.
            StringBuilder hex = new StringBuilder();
            for (byte byteChar : bits) {
                String s = Integer.toHexString(byteChar & 0xFF);
                if (s.length() == 1) s = 0 + s;
                hex.append(s);
            }
            String imagePrint = hex.toString();


            imageHexBuilder.append(imagePrint);
            imageHexBuilder.append("</img>\n");
            businessLogoPrinter = imageHexBuilder.toString();
        }
        // receiptText is appended after the result built from businessLogoPrinter, which stays
        // empty when no logo file exists.
        printJob.payload = a_2.n(businessLogoPrinter)
                .append(receiptText)
                .toString();
        return printJob;
    }

    /**
     * A null adapter means the device has no Bluetooth. A disabled adapter triggers an enable
     * request with code 100, which onActivityResult answers by starting the print.
     */
    public final void startBluetoothPrint() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Device_does_not_support_Bluetooth));
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {

            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // startActivityForResult can throw if nothing handles the request, so the exception is
            // turned into an alert instead of a crash.
            try {
                startActivityForResult(enableBtIntent, 100);
            } catch (Exception ignored) {
                InvoiceHelper.showAlert("Enable Bluetooth First");
            }
        } else {
            new PrintTask(this, 0).execute(buildPrintJob(null));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Printing resumes only when the enable request with code 100 succeeded; a refused request
        // does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            new PrintTask(this, 0).execute(buildPrintJob(null));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAction);
        setContentView(R.layout.activity_thermal_preview);

            new ToolbarHelper(this,true);
        setToolbar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        shareHelper = new LoadingDialog(this);

        toolbarHelper = getContainerView();
        toolbarHelper.showCustomView();
        toolbarHelper.hideTitle();
        Toolbar parent = (Toolbar) toolbarHelper.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0,0);
        parent.getContentInsetEnd();
        getContainerView().setHomeAsUpEnabled(true);

            TextView textView = getContainerView().getCustomView().findViewById(R.id.textView9);
            TextView textView2 = getContainerView().getCustomView().findViewById(R.id.textView11);
            textView2.setVisibility(View.GONE);
            // A non-empty shared filter is replaced with the database's resolved form; finish
            // clears it again.
            if(!(InvoiceHelper.isSameText(InvoiceHelper.selectedFilter,""))){
                InvoiceHelper.selectedFilter = App.getDatabase().resolveFilter(InvoiceHelper.selectedFilter);
            }
        // The title drops the last four characters of the name, so "bill_7.pdf" shows as "bill_7",
        // and names longer than 25 characters get a smaller text size. Any exception here, such as
        // a missing Uri, hides fab4 and shows the current fileName instead.
        try{
            fileUri = getIntent().getData();
            fileName = com.bumptech.glide.e_2.t(this, fileUri);
            if(fileName.length()>25) textView.setTextSize(15);
            textView.setText(fileName.substring(0,fileName.length()-4));
        }catch (Exception e){
            findViewById(R.id.fab4).setVisibility(View.GONE);
            textView.setText(fileName);
        }
        contentText = findViewById(R.id.content);
        sttContainer = findViewById(R.id.stt);
        sttContainer .setOnClickListener(new ThermalClickListener(this,0));
        // The launching intent must carry extras with a "data" entry.
        receiptText = getIntent().getExtras().getString("data");
        shareFab = findViewById(R.id.fab);
        try {
            // The preview opens with tags stripped, matching a switch that starts off.
            contentText.setText(stripTags(receiptText));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        getApplicationContext();
        printerSettings= App.getPrefs();

        // The test-print text collapses the stt container to zero height.
        if (receiptText.equalsIgnoreCase("[C]This is a Test")) sttContainer.getLayoutParams().height = 0;

        downloadFab= findViewById(R.id.fab2);
        downloadFab.setOnClickListener(new ThermalClickListener(this,1));
        shareFab.setOnClickListener(new ThermalClickListener(this,2));


        shareHelper.hideWhenNoWhatsapp(downloadFab);
     }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlytoggle, menu);
        // The first menu item's action view holds the Show Tags switch. If there is no action
        // view, simpleSwitch stays null, which onResume guards against.
        MenuItem savePrinterMenu = menu.getItem(0);
        View actionView = savePrinterMenu.getActionView();
        if (actionView != null) {
        simpleSwitch = actionView.findViewById(R.id.switchAB);
        simpleSwitch.setText(InvoiceHelper.getStringRes(R.string.Show_Tags));
        simpleSwitch.setOnCheckedChangeListener(new DriveToggleListener(this,5));
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final void onDestroy() {
        try {
            unregisterReceiver(usbReceiver);
        } catch (Exception e) {
            // the receiver is only registered once a USB print was started
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        int tempAccess = InvoiceHelper.lastSelectedIndex;
        // Example: lastCharacters 32 and a new setting of 48 replace every run of 32 dashes with
        // 48 dashes. replaceAll treats the pattern as a regex, in which dashes are literal.
        if (!skipNextResume) {
            int characters = printerSettings.prefs.getInt("PRINT_CHARACTERS", 32);
            int previousCharacters = this.lastCharacters;
            // the line width changed in the settings, redraw the separator lines
            if (characters != previousCharacters) {
                receiptText = receiptText.replaceAll(repeatDash(previousCharacters), repeatDash(characters));
                Log.e("ThermalPreview.j.resume", repeatDash(this.lastCharacters) + "/" + repeatDash(characters));
                updatePreviewText(this.simpleSwitch.isChecked());
            }
        }
        // The value is recorded on every resume, including the first, so the next comparison has a
        // baseline.
        this.lastCharacters = printerSettings.prefs.getInt("PRINT_CHARACTERS", 32);
        skipNextResume = false;
        CompoundButton tagSwitch = this.simpleSwitch;
        if (tagSwitch != null) {
            // Refreshes the preview on each resume once the switch exists from the menu.
            updatePreviewText(tagSwitch.isChecked());
        }
        super.onResume();
    }


    public void download(View view) {
        com.bumptech.glide.e_2.b(this, fileName, new File(fileUri.getPath()));
    }

    /**
     * An empty receipt only shows the Nothing to Print dialog. Otherwise the PRINTER_USB
     * preference, which defaults to true, chooses USB over Bluetooth.
     */
    public void print(View view) {
        if (!receiptText.equalsIgnoreCase("")) {

            if (this.printerSettings.prefs.getBoolean("PRINTER_USB", true)) {
                UsbManager manager = ((UsbManager) getSystemService(Context.USB_SERVICE));

                UsbPrinterDevice[] usbPrinterDevices = null;
                if (manager != null) {
                    // Every attached USB device is wrapped first, and the array is then filtered
                    // down to printers.
                    Collection<UsbDevice> devices = manager.getDeviceList().values();
                    usbPrinterDevices = new UsbPrinterDevice[devices.size()];
                    int index = 0;
                    for (UsbDevice device : devices) {
                        usbPrinterDevices[index] = new UsbPrinterDevice(manager, device);
                        index++;
                    }
                }

                // keep only devices that can act as a printer
                if (usbPrinterDevices != null) {
                    UsbPrinterDevice[] printerDevices = new UsbPrinterDevice[usbPrinterDevices.length];
                    int count = 0;
                    for (UsbPrinterDevice candidate : usbPrinterDevices) {
                        UsbDevice device = (UsbDevice) candidate.device;
                        int deviceClass = device.getDeviceClass();
                        // Keeps devices of class 7, the standard USB printer class, and class 0
                        // devices, whose class is defined per interface, for which z_2.i returns
                        // non-null.
                        if (deviceClass == 0 && z_2.i(device) != null || deviceClass == 7) {
                            printerDevices[count] = new UsbPrinterDevice(manager, device);
                            count++;
                        }
                    }
                    // Compacts the filtered array to exactly count entries.
                    usbPrinterDevices = new UsbPrinterDevice[count];
                    System.arraycopy(printerDevices, 0, usbPrinterDevices, 0, count);
                }

                UsbPrinterDevice checkedUsbPrinterDevice = null;
                if (usbPrinterDevices != null) {
                    if (usbPrinterDevices.length != 0) {
                        // The first matching device is used and any others are ignored.
                        checkedUsbPrinterDevice = usbPrinterDevices[0];
                    }
                }

                UsbManager usbMan = (UsbManager) getSystemService(Context.USB_SERVICE);
                PendingIntent permissionIntent = null;
                if (checkedUsbPrinterDevice != null && usbMan != null) {
                    // The broadcast action matches the IntentFilter registered below, so the
                    // user's permission answer is delivered to usbReceiver.
                    permissionIntent = PendingIntent.getBroadcast(this, DEFAULT_FLAG, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }

                if (permissionIntent != null) {
                    IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                    registerReceiver(usbReceiver, filter);
                    usbMan.requestPermission((UsbDevice) checkedUsbPrinterDevice.device, permissionIntent);
                } else {
                    // Reached when no printer-like device is attached or the USB service is
                    // unavailable.
                    DialogFactory dialogFactory = new DialogFactory(this);
                    dialogFactory.title = (InvoiceHelper.getStringRes(R.string.USB_Connection));
                    dialogFactory.message = (InvoiceHelper.getStringRes(R.string.No_USB_printer_found));
                    dialogFactory.cancelable = (true);
                    dialogFactory.setIconResource(R.drawable.print);
                    dialogFactory.negativeText = (InvoiceHelper.getStringRes(R.string.OK));
                    dialogFactory.onCancelListener = (null);
                    dialogFactory.showMessageDialog();
                }
            } else {
                // A result of 0 is PERMISSION_GRANTED. The legacy BLUETOOTH permission is checked
                // first, and on Android 12 (S) and later, SCAN and CONNECT must also be granted
                // before printing starts.
                if (ActivityLauncher.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != 0) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityLauncher.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != 0 || ActivityLauncher.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != 0) {
                        PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 1);
                    } else {
                        startBluetoothPrint();
                    }
                } else {
                    startBluetoothPrint();
                }
            }
        } else {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Nothing_to_Print));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens PrintSettings in thermal mode; on return, onResume adapts separator lines to any
        // new line width.
        if ((item.getItemId() == R.id.save)){
            Intent i = new Intent(this, PrintSettings.class);
            i.putExtra("fun","thermal");
            startActivity(i);
        }

         return super.onOptionsItemSelected(item);
    }

    @Override
    public final void finish() {
        // Clears the shared static filter that onCreate may have resolved.
        InvoiceHelper.selectedFilter = "";
        super.finish();
    }


}
