/*
 * Terms-acceptance screen: shows terms.pdf from the app's assets in a PDFView, along with a
 * checkbox and a next button that starts hidden. Each checkbox change goes to a new FileTarget
 * bound to this activity, and next opens Walkthrough in registration mode and closes this screen.
 * When the accepted_terms preference is already true, the card holding the acceptance controls is
 * hidden.
 */
package melnoria.gstbillingapp.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import app.config.AppSettings;
import app.pdf.animation.PdfLoader;

import app.work2.FileTarget;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import libraries.resizetext.ResizeTextViewBold;

import pdf2.AssetPdfOpener;

import base.SecureActivity;

public class Terms extends SecureActivity {

    public AppSettings appState;
    public AnimCheckBox checkBox;
    public FloatingActionButton nextButton;

    /**
     * Click handler that flips the checkbox's checked state.
     */
    public void ch(View view) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /**
     * The register extra makes Walkthrough's skip continue on to ManageCompany; finish removes
     * this screen from the back stack.
     */
    public void next(View view) {
        Intent intent = new Intent(getApplicationContext(), Walkthrough.class);
        intent.putExtra("register", true);
        startActivity(intent);
        finish();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        nextButton = (FloatingActionButton) findViewById(R.id.next);
        ResizeTextViewBold acc = (ResizeTextViewBold) findViewById(R.id.acc);
        // Hidden at first; the checkbox listener is attached below.
        nextButton.hide();

        CardView contentTerms = (CardView) findViewById(R.id.cv_login);
        checkBox = (AnimCheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener((box, checked) -> new FileTarget(this, 29).onToggle(checked));


        appState = App.getPrefs();

        // Loads terms.pdf from assets into the PDFView, with enabled set before load is called.
        PdfLoader exol = new PdfLoader(pdfView, new AssetPdfOpener("terms.pdf", 0));
        exol.enabled = true;
        exol.load();
        C().g();


        // Checked after setup, so the PDF still loads even when the acceptance card is hidden.
        if (appState.prefs.getBoolean("accepted_terms", false)) {
            contentTerms.setVisibility(View.GONE);
        }
    }
}
