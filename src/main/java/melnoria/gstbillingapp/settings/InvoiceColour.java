/*
 * Previews invoice colour themes on a sample invoice and stores the chosen one. onCreate reads the
 * paired colour arrays and the saved theme index, then builds the fonts and the logo, signature
 * and QR images. It then starts SampleInvoiceTask with this activity. The colour button opens
 * ColorChooserDialog, whose choice goes to SettingChangeListener kind 0. Save writes
 * selectedColour to setting 46 and closes; leaving by the up arrow saves nothing.
 */
package melnoria.gstbillingapp.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.e_2;
import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.colorpicker.ColorChooserDialog;
import app.config.InvoiceHelper;
import app.invoice.pdf.SampleInvoiceTask;
import app.invoice.pdf.SettingChangeListener;
import app.ledger.DatabaseHelper;
import app.menu.ToolbarHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.utility.UpiQR;

/**
 * Invoice theme: a sample invoice (SampleInvoiceTask) drawn in the colour pair picked from
 * R.array.primarycolors / secondarycolors, saved as the theme index (app_settings SNO 46) that the
 * invoice PDFs read.
 */
public class InvoiceColour extends BaseActivity {

    public PDFView pdfView;
    public ProgressBar progressBar;
    public Image iconImage;
    public Image qrImage;
    public Image signatureImage;
    public Bitmap iconBitmap;
    public BaseColor primaryColor;
    public BaseColor secondaryColor;
    /**
     * primaryColours and secondaryColours are paired by index, so both arrays need at least
     * selectedColour + 1 entries.
     */
    public int[] primaryColours;
    public int[] secondaryColours;
    /**
     * Starts as the saved index from getThemeColorIndex and indexes both arrays. A value beyond
     * either array's length makes the lookups below throw.
     */
    public int selectedColour;
    public SampleInvoiceTask sampleTask;
    public Font titleFont;
    public Font boldFont;
    public Font regularFont;
    public Font whiteFont;
    public Font spacerFont;

    /** A copy of bitmap with every pixel of colour from painted in colour to. */
    public static Bitmap replaceColour(Bitmap bitmap, int from, int to) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == from) {
                pixels[i] = to;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_invoice_colour);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        new ToolbarHelper(this, true).postLarge(C(), InvoiceHelper.getStringRes(R.string.Invoice_Theme));
        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar1);
        findViewById(R.id.invoice_colour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColour();
            }
        });

        primaryColours = getResources().getIntArray(R.array.primarycolors);
        secondaryColours = getResources().getIntArray(R.array.secondarycolors);
        selectedColour = App.getDatabase().getThemeColorIndex();
        // BaseColor is built from the packed ARGB int of the chosen pair.
        primaryColor = new BaseColor(primaryColours[selectedColour]);
        secondaryColor = new BaseColor(secondaryColours[selectedColour]);

        // The title font is 14 pt bold white; the others are 8 pt, bold or normal, in black or
        // white.
        titleFont = new Font(e_2.getBaseFont(), 14, Font.BOLD, BaseColor.WHITE);
        boldFont = new Font(e_2.getBaseFont(), 8, Font.BOLD, BaseColor.BLACK);
        regularFont = new Font(e_2.getBaseFont(), 8, Font.NORMAL, BaseColor.BLACK);
        whiteFont = new Font(e_2.getBaseFont(), 8, Font.BOLD, BaseColor.WHITE);
        spacerFont = e_2.getTinyFont();

        // The business logo when there is one, else a plain badge in the theme colour; the badge
        // follows each colour change through replaceColour.
        File logo = new File(e_2.q() + getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
        // decodeFile returns null for a file it cannot read, and that also falls back to the
        // badge.
        Bitmap logoBitmap = logo.exists() ? BitmapFactory.decodeFile(logo.getPath()) : null;
        iconBitmap = logoBitmap != null ? logoBitmap : badge(primaryColours[selectedColour]);
        // Scaled to 100 by 100 points, the same as the badge size in pixels.
        iconImage = toImage(iconBitmap, 100, 100);
        File sign = new File(e_2.q() + getString(R.string.digitalsign, InvoiceHelper.getDbFileSuffix()));
        Bitmap signBitmap = sign.exists() ? BitmapFactory.decodeFile(sign.getPath()) : null;
        // Without a saved signature, the drawable digiad stands in at 60 by 60 points.
        signatureImage = toImage(signBitmap != null ? signBitmap
                : BitmapFactory.decodeResource(getResources(), R.drawable.digiad), 60, 60);
        try {
            // A QR of a fixed sample payment URI. If building it fails, qrImage stays null and the
            // alert is shown, but the sample is still started.
            qrImage = toImage(UpiQR.toQrBitmap("upi://pay?pa=sample@upi&pn=Sample&am=150&cu=INR"), 70, 70);
        } catch (Exception e) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Creating_QR));
        }

        sampleTask = new SampleInvoiceTask(this);
        // Started last, once the colours, fonts and images are all set.
        sampleTask.execute();
    }

    /** Opens the colour choice; a new choice redraws the sample (SettingChangeListener 0). */
    public void chooseColour() {
        // The current index is passed so the dialog opens at the colour in use.
        ColorChooserDialog dialog = ColorChooserDialog.newInstance(primaryColours, selectedColour, secondaryColours, true);
        dialog.title = InvoiceHelper.getStringRes(R.string.Select_Invoice_Colour);
        dialog.listener = new SettingChangeListener(this, 0);
        dialog.show(getFragmentManager(), "invoice_colour");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Stored as text in the setting with SNO 46.
            DatabaseHelper.updateSetting(String.valueOf(selectedColour), "46");
            // the PDF writers keep the theme colours once read; they read the new pair next time
            e_2.primaryColor = null;
            e_2.secondaryColor = null;
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /** A round badge filled with colour, without anti-aliasing so replaceColour meets every pixel. */
    private static Bitmap badge(int colour) {
        // A circle of radius 48 centred at 50 in a 100x100 bitmap. The corners and a 2 px rim stay
        // transparent, so replaceColour leaves them as they are.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(colour);
        new Canvas(bitmap).drawCircle(50f, 50f, 48f, paint);
        return bitmap;
    }

    /** bitmap as an iText image of the given size in points, or null when it cannot be encoded. */
    private static Image toImage(Bitmap bitmap, float width, float height) {
        // PNG keeps the transparency of the badge. scaleAbsolute ignores the aspect ratio, so a
        // 300x100 logo is stretched to 100 by 100. A null bitmap throws inside the try and also
        // gives null.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute(width, height);
            return image;
        } catch (Exception e) {
            return null;
        }
    }
}
