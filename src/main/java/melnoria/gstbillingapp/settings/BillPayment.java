package melnoria.gstbillingapp.settings;

import static app.eventloop.CheckBoxSettings.isEmpty;
import static app.eventloop.CheckBoxSettings.saveCheckBoxState;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import app.ledger.DatabaseHelper;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

import app.invoice.pdf.RadioCheckListener;
import app.invoice.pdf.SaveCallback;

import model.BusinessInfo;

import app.config.InvoiceHelper;

/**
 * Activity behind the payment settings layout; all view fields below are assigned in onCreate, so
 * no other method may run before it.
 */
public class BillPayment extends BaseActivity {

        /**
         * The first two pick the UPI payee form (VPA or account plus IFSC); the last three pick
         * the stored payment type.
         */
        public RadioButton vpaRadio, bankAccountRadio,bankDetailsRadio, upiRadio, noPaymentRadio;
        /**
         * Visibility is set together in onCreate: bank type shows bankLayout and qrLayout, UPI
         * type shows upiLayout and qrLayout, no payment hides all three.
         */
        public LinearLayout bankLayout, upiLayout, qrLayout;
        /**
         * kt, acct and brat hold the bank name, account and branch; name, vpa, acc and ifc mirror
         * the stored UPI details list; amt and rem feed only the generated link.
         */
        public TextInputEditText kt, acct, brat, name, amt, rem, vpa, acc, ifc;
        public DatabaseHelper paymentSettings;
        /**
         * Each box maps to a fixed index under the "bank_qr" key, and onCreate and saveSettings
         * must use the same mapping.
         */
        public CheckBox bl, q, d, c, p, s, del, pro, exp, inc, pin, pout;

        /**
         * Must be dismissed on every exit from saveSettings, which calls dismiss on each early
         * return and at the end.
         */
        public DataHelper paymentSaver;
        public ClipboardManager clipboardManager;
        public ToolbarHelper toolbarHelper;

        /**
         * Calls onBackPressed, then returns true.
         */
        @Override
        public final boolean E() {
                onBackPressed();
                return true;
        }

        /**
         * Draws the logo over the middle of a copy of the QR, leaving the input bitmap untouched;
         * for a 350x350 QR the logo becomes 70x70 at (140, 140).
         */
        public final Bitmap overlayCenterLogo(Bitmap logoBitmap, Bitmap qrBitmap) {

                // The copy keeps the QR's size and pixel config, so the logo is drawn onto a
                // same-shaped bitmap.
                Bitmap combinedBitmap = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), qrBitmap.getConfig());

                Canvas canvas = new Canvas(combinedBitmap);

                int qrWidth = canvas.getWidth();
                int qrHeight = canvas.getHeight();

                // The QR must be drawn first; drawing it after the logo would paint over the logo.
                canvas.drawBitmap(qrBitmap, new Matrix(), null);

                // Integer division, so sizes not divisible by five round down, and the centring
                // below uses the rounded size.
                int logoWidth = qrWidth / 5;
                int logoHeight = qrHeight / 5;

                Bitmap scaledLogoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, true);

                int logoX = (qrWidth - logoWidth) / 2;
                int logoY = (qrHeight - logoHeight) / 2;
                canvas.drawBitmap(scaledLogoBitmap, logoX, logoY, null);

                return combinedBitmap;
        }

        /**
         * Builds a 350x420 white canvas with the QR at the top-left and a banner image drawn over
         * its lower edge; the extra 70 rows leave room for the banner.
         */
        public final Bitmap renderQr(Bitmap watermark1, Boolean isBank) {
                int borderHeight = 70;
                // The width and height are fixed, so a QR larger than 350 pixels is cropped and a
                // smaller one leaves white space.
                Bitmap combinedBitmap = Bitmap.createBitmap(350, 350 + borderHeight, watermark1.getConfig());
                Canvas canvas = new Canvas(combinedBitmap);
                canvas.drawColor(getResources().getColor(R.color.white));
                canvas.drawBitmap(watermark1, 0, 0, null);
                // The banner is scaled to 263x75 and drawn at y = QR height - 25, so for a
                // 350-pixel QR it covers rows 325 to 400 of the 420-row canvas.
                Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.upitext2);
                watermark = Bitmap.createScaledBitmap(watermark, 263, 75, true);
                int leftPadding = 0;

                // The only difference between the branches is the x position: 40 when isBank is
                // true, 0 otherwise. The one caller in this class passes true.
                if (isBank) {
                        leftPadding = 40;
                        canvas.drawBitmap(watermark, leftPadding, watermark1.getHeight() - 25, null);
                }
                else {
                        canvas.drawBitmap(watermark, leftPadding, watermark1.getHeight() - 25, null);
                }
                return combinedBitmap;
        }

        /**
         * Reads the field's current text as a String.
         */
        public final String getText(EditText f) {
                return f.getText().toString();
        }

        /**
         * Fills the controls from stored state, so it must run before any handler that reads the
         * fields.
         */
        @Override
        public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setTheme(R.style.AppThemeNo);
                setContentView(R.layout.activity_bp);

                toolbarHelper = new ToolbarHelper(this, true);
                C().q(true);
                toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Payment_Details));

                clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

                paymentSaver = new DataHelper(getApplicationContext());

                vpaRadio = findViewById(R.id.v);
                bankAccountRadio = findViewById(R.id.b);

                bankDetailsRadio = findViewById(R.id.sb);
                upiRadio = findViewById(R.id.sq);
                noPaymentRadio = findViewById(R.id.sn);

                bankLayout = findViewById(R.id.bank);
                upiLayout = findViewById(R.id.upi);
                qrLayout = findViewById(R.id.on);

                kt = findViewById(R.id.kt);
                acct = findViewById(R.id.acct);
                brat = findViewById(R.id.brat);

                bl = findViewById(R.id.bl);
                q = findViewById(R.id.q);
                d = findViewById(R.id.d);
                c = findViewById(R.id.c);

                p = findViewById(R.id.p);
                s = findViewById(R.id.s);
                del = findViewById(R.id.del);
                pro = findViewById(R.id.pro);
                exp = findViewById(R.id.exp);
                inc = findViewById(R.id.inc);
                pin = findViewById(R.id.pin);
                pout = findViewById(R.id.pout);


                name = findViewById(R.id.name);
                amt = findViewById(R.id.amt);
                rem = findViewById(R.id.rem);
                vpa = findViewById(R.id.vpa);
                acc = findViewById(R.id.acc);
                ifc = findViewById(R.id.ifc);

                // The listeners are attached before the stored state is applied below, so the
                // setChecked calls that follow also fire these listeners whenever they change a
                // button's state.
                vpaRadio.setOnCheckedChangeListener(new RadioCheckListener(this, 0));
                bankAccountRadio.setOnCheckedChangeListener(new RadioCheckListener(this, 1));

                bankDetailsRadio.setOnCheckedChangeListener(new RadioCheckListener(this, 2));
                upiRadio.setOnCheckedChangeListener(new RadioCheckListener(this, 3));
                noPaymentRadio.setOnCheckedChangeListener(new RadioCheckListener(this, 4));

                // The same instance is later used for every read and write of payment state in
                // this class.
                paymentSettings = App.getInstance();

                // 0 = no payment details, 1 = bank details, 2 = UPI
                int modeOfPay = paymentSettings.getPaymentType();

                // The three checks are independent. A stored value other than 0, 1 or 2 matches
                // none of them and leaves the radios and layouts as the layout file sets them.
                if (modeOfPay == 1) {
                        upiRadio.setChecked(false);
                        noPaymentRadio.setChecked(false);
                        bankDetailsRadio.setChecked(true);
                        bankLayout.setVisibility(View.VISIBLE);
                        upiLayout.setVisibility(View.GONE);
                        qrLayout.setVisibility(View.VISIBLE);
                }

                if (modeOfPay == 2) {
                        bankDetailsRadio.setChecked(false);
                        noPaymentRadio.setChecked(false);
                        upiRadio.setChecked(true);
                        upiLayout.setVisibility(View.VISIBLE);
                        bankLayout.setVisibility(View.GONE);
                        qrLayout.setVisibility(View.VISIBLE);
                }

                if (modeOfPay == 0) {
                        bankDetailsRadio.setChecked(false);
                        upiRadio.setChecked(false);
                        noPaymentRadio.setChecked(true);
                        upiLayout.setVisibility(View.GONE);
                        bankLayout.setVisibility(View.GONE);
                        qrLayout.setVisibility(View.GONE);
                }

                // Only checked flags are applied; an unset flag leaves the box in its layout
                // default. The index for each box here must match the one used in saveSettings,
                // otherwise a saved flag loads into the wrong box.
                if (paymentSettings.isCheckBoxChecked(0,"bank_qr")) {
                        bl.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(1,"bank_qr")) {
                        q.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(4,"bank_qr")) {
                        d.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(3,"bank_qr")) {
                        c.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(6,"bank_qr")) {
                        p.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(5,"bank_qr")) {
                        s.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(7,"bank_qr")) {
                        del.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(2,"bank_qr")) {
                        pro.setChecked(true);
                }

                if (paymentSettings.isCheckBoxChecked(15,"bank_qr")) {
                        exp.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(14,"bank_qr")) {
                        inc.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(17,"bank_qr")) {
                        pin.setChecked(true);
                }
                if (paymentSettings.isCheckBoxChecked(16,"bank_qr")) {
                        pout.setChecked(true);
                }

                // The bank fields load from the business info record, and saveSettings writes them
                // back through updateBusinessPayment.
                BusinessInfo b = App.getInstance().loadBusinessInfo();

                kt.setText(b.getBankName());
                acct.setText(b.getBankAccount());
                brat.setText(b.getBankBranch());

                // The list is read by position 0 to 4 (name, VPA, account, IFSC, mode), so it
                // needs at least five entries; a shorter ArrayList makes get throw
                // IndexOutOfBoundsException.
                ArrayList<String> upiDetails = paymentSettings.loadUpiDetails(getApplicationContext());

                name.setText(upiDetails.get(0));
                vpa.setText(upiDetails.get(1));
                acc.setText(upiDetails.get(2));
                ifc.setText(upiDetails.get(3));

                // UPI mode: 2 = VPA, 1 = bank account
                String mode = upiDetails.get(4);

                // The comparison ignores case. Any value other than "1" or "2" leaves both UPI
                // form radios in their layout state.
                if (mode.equalsIgnoreCase("2")) {
                        bankAccountRadio.setChecked(false);
                        vpaRadio.setChecked(true);
                }
                if (mode.equalsIgnoreCase("1")) {
                        bankAccountRadio.setChecked(true);
                        vpaRadio.setChecked(false);
                }
                BusinessActivity.createCompany(this, paymentSaver);
        }

        /**
         * With true, checks the chosen payment type's fields and stores them; with false, it only
         * shows the failure alert. It ends with dismiss and finish on every path.
         */
        public final void saveSettings(boolean newValue) {

                // Each of the three type radios is checked on its own, so the type written last
                // among the checked ones wins.
                if (newValue) {
                        if (noPaymentRadio.isChecked()) {
                                paymentSettings.setPaymentType(0);
                        }
                        if (bankDetailsRadio.isChecked()) {
                                // Rejects the bank type only when isEmpty reports all three bank
                                // fields empty; one filled field is enough to continue.
                                if (isEmpty(kt,"") && isEmpty(acct,"") && isEmpty(brat,"")) {
                                        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Fill_Bank_Details_First));
                                        paymentSaver.dismiss();
                                        finish();
                                        return;
                                }
                                paymentSettings.setPaymentType(1);

                                // The text is read as typed and is not trimmed here.
                                paymentSettings.updateBusinessPayment(kt.getText().toString(), acct.getText().toString(), brat.getText().toString());

                        }
                        // The checks run in order: payee form chosen, then VPA for the VPA form,
                        // then account and then IFSC for the account form. The first failure shows
                        // its error, dismisses, finishes and skips the rest of the save, including
                        // the checkbox flags.
                        if (upiRadio.isChecked()) {
                                if (!vpaRadio.isChecked() && !bankAccountRadio.isChecked()) {
                                        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Check_VPA_or_Bank_Acc_First));
                                        paymentSaver.dismiss();
                                        finish();
                                        return;
                                }
                                if (vpaRadio.isChecked() && isEmpty(vpa,"")) {
                                        vpa.setError(InvoiceHelper.getStringRes(R.string.FIll_VPA));
                                        vpa.requestFocus();
                                        paymentSaver.dismiss();
                                        finish();
                                        return;
                                }

                                if (bankAccountRadio.isChecked() && isEmpty(acc,"")) {
                                        acc.setError(InvoiceHelper.getStringRes(R.string.FIll_Account_Number));
                                        acc.requestFocus();
                                        paymentSaver.dismiss();
                                        finish();
                                        return;
                                }
                                if (bankAccountRadio.isChecked() && isEmpty(ifc,"")) {
                                        ifc.setError(InvoiceHelper.getStringRes(R.string.Fill_IFSC_Code));
                                        ifc.requestFocus();
                                        paymentSaver.dismiss();
                                        finish();
                                        return;
                                }

                                // The type is written only after every UPI check has passed, so a
                                // failed check leaves the stored type unchanged.
                                paymentSettings.setPaymentType(2);

                                // All four UPI values are saved together, including the fields of
                                // the form that is not selected.
                                paymentSettings.updatPaymentDetails(name.getText().toString(), vpa.getText().toString(), acc.getText().toString(), ifc.getText().toString());

                                // Mode 2 marks VPA and mode 1 marks bank account, which are the
                                // same codes onCreate reads back from position 4 of the UPI list.
                                if (vpaRadio.isChecked()) {
                                        paymentSettings.setUpiMode(2);
                                }
                                if (bankAccountRadio.isChecked()) {
                                        paymentSettings.setUpiMode(1);
                                }
                        }

                        // The flags are saved for any payment type, but only after the checks
                        // above have passed.
                        saveCheckBoxState(bl,paymentSettings,0,"bank_qr");
                        saveCheckBoxState(q,paymentSettings,1,"bank_qr");
                        saveCheckBoxState(d,paymentSettings,4,"bank_qr");
                        saveCheckBoxState(c,paymentSettings,3,"bank_qr");
                        saveCheckBoxState(p,paymentSettings,6,"bank_qr");
                        saveCheckBoxState(s,paymentSettings,5,"bank_qr");
                        saveCheckBoxState(del,paymentSettings,7,"bank_qr");
                        saveCheckBoxState(pro,paymentSettings,2,"bank_qr");
                        saveCheckBoxState(exp,paymentSettings,15,"bank_qr");
                        saveCheckBoxState(inc,paymentSettings,14,"bank_qr");
                        saveCheckBoxState(pin,paymentSettings,17,"bank_qr");
                        saveCheckBoxState(pout,paymentSettings,16,"bank_qr");


                        // Set only on a successful save.
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                } else {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                }
                // Shared end of both branches; the early returns above repeat these two calls
                // because they skip this point.
                paymentSaver.dismiss();
                finish();
        }

        /**
         * The three click handlers differ only in the action code: 0 opens the link, 1 copies it,
         * 2 shows it as a QR.
         */
        public void pay(View view) {
                handlePaymentAction(0);
        }

        public void copy(View view) {
                handlePaymentAction(1);
        }

        public void qr(View view) {
                handlePaymentAction(2);
        }

        /**
         * Checks the name, then the amount, then the chosen payee fields, and stops at the first
         * empty one with an inline error. The amount must then parse as a double, and only after
         * that is the link built and used.
         */
        public final void handlePaymentAction(int actionType) {
                if (isEmpty(name,"")) {
                        name.setError(InvoiceHelper.getStringRes(R.string.Fill_Merchant_Name));
                        name.requestFocus();
                        return;
                }

                if (isEmpty(amt,"")) {
                        amt.setError(InvoiceHelper.getStringRes(R.string.Fill_Order_Amount));
                        amt.requestFocus();
                        return;
                }

                // The payee checks run only for the selected form. With neither form selected they
                // are skipped and the method reaches the dialog below.
                if (vpaRadio.isChecked() && isEmpty(vpa,"")) {
                        vpa.setError(InvoiceHelper.getStringRes(R.string.Fill_Merchant_VPA));
                        vpa.requestFocus();
                        return;
                }

                if (bankAccountRadio.isChecked()) {
                        if (isEmpty(acc,"")) {
                                acc.setError(InvoiceHelper.getStringRes(R.string.Fill_Account_Number));
                                acc.requestFocus();
                                return;
                        }

                        if (isEmpty(ifc,"")) {
                                ifc.setError(InvoiceHelper.getStringRes(R.string.Fill_IFSC_Code));
                                ifc.requestFocus();
                                return;
                        }
                }

                // Double.parseDouble accepts forms such as "1e3" and a leading or trailing space;
                // text it cannot parse reuses the empty-amount error.
                Double abc;
                try {
                        abc = Double.parseDouble(amt.getText().toString());
                } catch (NumberFormatException e) {
                        amt.setError(InvoiceHelper.getStringRes(R.string.Fill_Order_Amount));
                        amt.requestFocus();
                        return;
                }

                // Stays empty when neither payee form is selected, and in that case only the
                // dialog is shown.
                String upiLink = "";

                if (!vpaRadio.isChecked() && !bankAccountRadio.isChecked()) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(),
                                InvoiceHelper.getStringRes(R.string.Check_Either_VPA_or_Bank_Account));
                } else {
                        // The amount is written with Double's toString, so an entry of "100"
                        // becomes am=100.0. The mam value is fixed at 0.01. Field text is joined
                        // as typed, without URL encoding.
                        if (vpaRadio.isChecked()) {
                                upiLink = "upi://pay?pa=" + vpa.getText().toString() + "&pn=" + name.getText().toString()
                                        + "&am=" + abc + "&mam=0.01" + "&tn=" + rem.getText().toString();
                        }

                        if (bankAccountRadio.isChecked()) {
                                upiLink = "upi://pay?pa=" + acc.getText().toString() + "@" + ifc.getText().toString() + ".ifsc.npci" + "&pn=" + name.getText().toString()
                                        + "&am=" + abc + "&mam=0.01" + "&tn=" + rem.getText().toString();
                        }

                        // Any action code other than 0, 1 or 2 matches no case and does nothing.
                        switch (actionType) {
                                case 0: // Handle Pay
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(upiLink));
                                        // The chooser lets the user pick any app that handles
                                        // ACTION_VIEW for the upi scheme.
                                        startActivity(Intent.createChooser(intent, "Open with"));
                                        break;
                                case 1: // Handle Copy
                                        ClipData clipData = ClipData.newPlainText("Copied Text", upiLink);
                                        clipboardManager.setPrimaryClip(clipData);
                                        InvoiceHelper.showMessageDialog(getApplicationContext(),"'" + upiLink + "' " + InvoiceHelper.getStringRes(R.string.Copied_to_Clipboard));
                                        break;
                                case 2: // Handle QR Code
                                        try {
                                                Bitmap bitmap = null;
                                                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                                                // If encoding throws IllegalArgumentException, the
                                                // bitmap stays null. The logo step then fails, and
                                                // the outer catch shows the error dialog.
                                                try {
                                                        // Asks for a 350x350 QR, which matches the 350-pixel
                                                        // canvas that renderQr builds.
                                                        BitMatrix bitMatrix = multiFormatWriter.encode(upiLink, BarcodeFormat.QR_CODE, 350, 350, null);

                                                        int width = bitMatrix.getWidth();
                                                        int height = bitMatrix.getHeight();
                                                        int[] pixels = new int[width * height];

                                                        for (int y = 0; y < height; y++) {
                                                                int offset = y * width;
                                                                for (int x = 0; x < width; x++) {
                                                                        // The bit matrix is mapped to an opaque
                                                                        // black-and-white pixel array.
                                                                        pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                                                }
                                                        }

                                                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                                        // The stride is the literal 350 rather than width,
                                                        // which matches the row length only while the matrix
                                                        // is 350 pixels wide.
                                                        bitmap.setPixels(pixels, 0, 350, 0, 0, width, height);
                                                } catch (IllegalArgumentException ignored) {
                                                }

                                                Bitmap logoBitmapw = BitmapFactory.decodeResource(this.getResources(), R.drawable.upiicon);

                                                // The logo is drawn first and the banner frame
                                                // second, so the banner canvas receives the QR with
                                                // its logo.
                                                Bitmap qrWithLogo = overlayCenterLogo(logoBitmapw, bitmap);
                                                Bitmap fullQr = renderQr(qrWithLogo, true);

                                                // The dialog shows only the image view; it has no
                                                // buttons.
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                                                View dialogView = LayoutInflater.from(this).inflate(R.layout.onlyimageview, null);

                                                ImageView imageView = dialogView.findViewById(R.id.dialog_imageview);
                                                imageView.setImageBitmap(fullQr);

                                                dialog.setView(dialogView);
                                                dialog.show();

                                        } catch (Exception e) {
                                                // Any failure in building or showing the QR ends
                                                // here, and the exception's text is added to the
                                                // error message.
                                                InvoiceHelper.showMessageDialog(getApplicationContext(),
                                                        InvoiceHelper.getStringRes(R.string.Error_Creating_QR) + " " + e);
                                        }
                                        break;
                        }
                }
        }

        /**
         * Inflates the menu that holds the save item.
         */
        @Override
        public final boolean onCreateOptionsMenu(Menu menu) {
                getMenuInflater().inflate(R.menu.onlysave, menu);
                return super.onCreateOptionsMenu(menu);
        }

        /**
         * The save item runs the same checks as saveSettings but only shows errors, then passes
         * control to checkAccess; every path returns the superclass result.
         */
        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {

                if (item.getItemId() == R.id.save) {
                        // As in saveSettings, the bank type is blocked only when all three bank
                        // fields report empty.
                        if (bankDetailsRadio.isChecked()) {
                                if (isEmpty(kt,"") && isEmpty(acct,"") && isEmpty(brat,"")) {
                                        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Fill_Bank_Details_First));
                                        return super.onOptionsItemSelected(item);
                                }
                        }

                        if (upiRadio.isChecked()) {
                                if (!vpaRadio.isChecked() && !bankAccountRadio.isChecked()) {
                                        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Check_VPA_or_Bank_Acc_First));
                                        return super.onOptionsItemSelected(item);
                                }
                                if (vpaRadio.isChecked() && isEmpty(vpa,"")) {
                                        vpa.setError(InvoiceHelper.getStringRes(R.string.FIll_VPA));
                                        vpa.requestFocus();
                                        return super.onOptionsItemSelected(item);
                                }

                                if (bankAccountRadio.isChecked()) {
                                        if (isEmpty(acc,"")) {
                                                acc.setError(InvoiceHelper.getStringRes(R.string.FIll_Account_Number));
                                                acc.requestFocus();
                                                return super.onOptionsItemSelected(item);
                                        }

                                        if (isEmpty(ifc,"")) {
                                                ifc.setError(InvoiceHelper.getStringRes(R.string.Fill_IFSC_Code));
                                                ifc.requestFocus();
                                                return super.onOptionsItemSelected(item);
                                        }
                                }
                        }

                        // This is reached only when the checks for the selected type pass; with no
                        // payment type selected, it is reached without any check.
                        paymentSaver.checkAccess(BillPayment.this, new SaveCallback(BillPayment.this));
                }
                return super.onOptionsItemSelected(item);
        }
}
