/*
 * Shows one bundled PDF document (help, privacy or terms) in a PDFView. The document is chosen by
 * the "fun" string extra of the launching intent, compared ignoring case. The reused layout's next
 * button and login card are hidden, and the checkbox passes its checked state to a PendingRequest.
 * When the extra names none of the three documents, the screen closes instead of loading anything.
 */
package melnoria.gstbillingapp.utility;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.cardview.widget.CardView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.pdf.animation.PdfLoader;
import app.pdf.listener.PdfLoadListener;

import libraries.resizetext.ResizeTextViewBold;

import pdf2.AssetPdfOpener;

import app.ui2.PendingRequest;

public class AnyPDF extends BaseActivity {
    public FloatingActionButton fabNext;
    public PDFView pdfView;

    public void next(View view) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eula);
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.g9));
        this.fabNext = (FloatingActionButton) findViewById(R.id.next);
        ResizeTextViewBold resizeTextViewBold = (ResizeTextViewBold) findViewById(R.id.acc);
        this.fabNext.hide();
        ((CardView) findViewById(R.id.cv_login)).setVisibility(8);
        ((AnimCheckBox) findViewById(R.id.checkbox)).setOnCheckedChangeListener((box, checked) -> new PendingRequest(this, 15).onItemEdited(checked));
        getApplicationContext();
        App.getPrefs();
        this.pdfView = (PDFView) findViewById(R.id.pdfView);
        String str = "";
        // Each check reads the extra again and sets the asset name when it matches, so an
        // unmatched value leaves str empty.
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("help")) {
            str = "help.pdf";
        }
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("privacy")) {
            str = "privacy.pdf";
        }
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("terms")) {
            str = "terms.pdf";
        }
        // An empty str means no known document was asked for, so the activity finishes without
        // touching the viewer.
        if (str.equalsIgnoreCase("")) {
            finish();
        } else {
            PdfLoader pdfLoader = new PdfLoader(this.pdfView, new AssetPdfOpener(str, 0));
            pdfLoader.optionEnabled = true;
            pdfLoader.listener = new PdfLoadListener(this);
            pdfLoader.load();
            C().g();
        }
    }
}
