/*
 * Builds a UPI payment link from the form fields and passes it to one of three actions. onCreate
 * binds the fields and prefills them from DatabaseHelper.getUpiDetails, then checks the radio
 * button that matches the saved mode. pay, copy and qr each call buildLink first. They stop when
 * it returns null, because buildLink has already marked the field at fault. qr renders the link
 * through toQrBitmap and makes the image visible only after a bitmap has been set on it.
 */
package melnoria.gstbillingapp.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

/**
 * Control panel utility "Create Custom UPI Link" (extra fun=utility): builds a upi://pay link for
 * a payee (by VPA, or by account number and IFSC), an amount and a remark, and opens it in a
 * payment app, copies it, or shows it as a QR code. The payee starts as the business's saved UPI
 * details.
 */
public class UpiQR extends BaseActivity {
    /** Side of the QR code in pixels. */
    public static final int QR_SIZE = 350;

    /**
     * Form fields for the payee name, amount, remark, VPA, account number and IFSC.
     */
    public TextInputEditText name, amt, rem, vpa, acc, ifc;
    /**
     * buildLink tests vpaRadio before bankAccountRadio, so if both were checked the VPA mode would
     * win.
     */
    public RadioButton vpaRadio, bankAccountRadio;
    /**
     * qr makes this visible only after it has set a bitmap on it.
     */
    public ImageView qrImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrutil_upi_qr);
        new ToolbarHelper(this, Boolean.TRUE).postLarge(C(), InvoiceHelper.getStringRes(R.string.Create_Custom_UPI_Link));
        C().q(true);

        name = findViewById(R.id.name);
        amt = findViewById(R.id.amt);
        rem = findViewById(R.id.rem);
        vpa = findViewById(R.id.vpa);
        acc = findViewById(R.id.acc);
        ifc = findViewById(R.id.ifc);
        vpaRadio = findViewById(R.id.v);
        bankAccountRadio = findViewById(R.id.b);
        qrImage = findViewById(R.id.scrutil_qr);

        // Payee name, VPA, account number, IFSC and UPI mode (1 account, 2 VPA) as saved in the
        // payment settings.
        ArrayList<String> upiDetails = DatabaseHelper.getUpiDetails(getApplicationContext());
        // Indexes 0 to 4 follow the order in the comment above. These are only starting values,
        // and the user can edit them before a link is built.
        name.setText(upiDetails.get(0));
        vpa.setText(upiDetails.get(1));
        acc.setText(upiDetails.get(2));
        ifc.setText(upiDetails.get(3));
        // Any saved mode other than "1" selects VPA, including "2" and empty text.
        if (upiDetails.get(4).equalsIgnoreCase("1")) {
            bankAccountRadio.setChecked(true);
        } else {
            vpaRadio.setChecked(true);
        }
    }

    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    public void pay(View view) {
        String link = buildLink();
        if (link != null) {
            // The chooser lets the user pick among the apps that handle the upi scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(Intent.createChooser(intent, InvoiceHelper.getStringRes(R.string.Open_with)));
        }
    }

    public void copy(View view) {
        String link = buildLink();
        if (link != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is only a description. The clip text is the full link, which the
            // dialog then echoes back.
            clipboard.setPrimaryClip(ClipData.newPlainText("UPI link", link));
            InvoiceHelper.showMessageDialog(getApplicationContext(), "'" + link + "' " + InvoiceHelper.getStringRes(R.string.Copied_to_Clipboard));
        }
    }

    public void qr(View view) {
        String link = buildLink();
        if (link == null) {
            return;
        }
        // A WriterException from the encoder is shown in a dialog, and the image keeps whatever it
        // showed before.
        try {
            qrImage.setImageBitmap(toQrBitmap(link));
            qrImage.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Error_Creating_QR) + " " + e);
        }
    }

    /** The link as a black on white QR code of QR_SIZE pixels. */
    public static Bitmap toQrBitmap(String link) throws WriterException {
        // The matrix width and height are read back rather than assumed to be QR_SIZE, so the
        // pixel array always matches the matrix.
        BitMatrix matrix = new MultiFormatWriter().encode(link, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, null);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) goes to y * width + x. With a
                // width of 350, x=2, y=1 lands at index 352. Set modules become black and the rest
                // white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The upi://pay link of the form, in the same shape as the payment settings make it, or null
     * after marking the first empty field: name, amount, then the VPA or the account and IFSC.
     */
    public final String buildLink() {
        // The order of the checks decides which field gets the error and focus: name first, then
        // amount. || stops at the first empty field, so each attempt marks only one error.
        if (isEmpty(name, R.string.Fill_Merchant_Name) || isEmpty(amt, R.string.Fill_Order_Amount)) {
            return null;
        }
        String payee;
        if (vpaRadio.isChecked()) {
            if (isEmpty(vpa, R.string.Fill_Merchant_VPA)) {
                return null;
            }
            payee = text(vpa);
        } else if (bankAccountRadio.isChecked()) {
            if (isEmpty(acc, R.string.Fill_Account_Number) || isEmpty(ifc, R.string.Fill_IFSC_Code)) {
                return null;
            }
            payee = text(acc) + "@" + text(ifc) + ".ifsc.npci";
        } else {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Check_Either_VPA_or_Bank_Account));
            return null;
        }
        double amount;
        try {
            // Empty text was already rejected above, so this catch only handles non-numeric input
            // such as "12a".
            amount = Double.parseDouble(text(amt));
        } catch (NumberFormatException e) {
            amt.setError(InvoiceHelper.getStringRes(R.string.Fill_Order_Amount));
            amt.requestFocus();
            return null;
        }
        // The parsed double is written back, so typing 150 gives am=150.0 and 99.50 gives am=99.5.
        // An empty remark leaves tn= with nothing after it.
        return "upi://pay?pa=" + payee + "&pn=" + text(name) + "&am=" + amount + "&mam=0.01&tn=" + text(rem);
    }

    private static String text(TextInputEditText field) {
        // Null text counts as empty and surrounding spaces are dropped, so a field holding only
        // spaces fails the empty check.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /**
     * Returns true after setting the error and focus on the field. Callers can therefore chain
     * checks with || and return at the first true.
     */
    private boolean isEmpty(TextInputEditText field, int message) {
        if (!text(field).isEmpty()) {
            return false;
        }
        field.setError(InvoiceHelper.getStringRes(message));
        field.requestFocus();
        return true;
    }
}
