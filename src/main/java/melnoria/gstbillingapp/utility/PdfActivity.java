/*
 * Displays the PDF named by the launching intent's data Uri and offers share, download and print
 * actions on it. It also offers to open or share a spreadsheet export that sits beside the PDF.
 * onCreate sets up the toolbar's custom view, animates the viewer in, checks the Uri and hands it
 * to PdfLoader, with this activity as both load and page listener. onCreateOptionsMenu then works
 * out the sibling export file and keeps it in the file field, which every export menu action
 * reads. finish clears the static InvoiceHelper.selectedFilter, which the thermal preview screen
 * also clears.
 */
package melnoria.gstbillingapp.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import actions.ViewAction;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import melnoria.gstbillingapp.callbacks.ContainerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.config.FilePrintAdapter;
import app.config.InvoiceHelper;

import app.dispatch.LoadingDialog;

import app.handle.PdfErrorHandler;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.File;

import app.ui.listeners.PdfClickListener;

import app.pdf.animation.PdfLoader;

import app.work2.FileTarget;

import viewer.PdfLoadCallback;
import viewer.PdfPageCallback;

public class PdfActivity extends BaseActivity implements PdfLoadCallback, PdfPageCallback {

    public PDFView pdfView;
    public Uri fileUri;
    public String fileName;
    public MenuItem exportItem;
    public FloatingActionButton shareFab, downloadFab;
    public ContainerView toolbarHelper;
    public LoadingDialog shareHelper;
    public TextView pageInfoView, pageCountView;
    public File file;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // picks it up.
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        setToolbar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        shareHelper = new LoadingDialog(this);

        toolbarHelper = getContainerView();
        toolbarHelper.showCustomView();
        toolbarHelper.hideTitle();

        // The custom view's parent is the Toolbar itself, and zeroing its content insets lets the
        // custom view span the full toolbar width.
        Toolbar parent = (Toolbar) toolbarHelper.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0,0);
        parent.getContentInsetEnd();
        getContainerView().setHomeAsUpEnabled(true);
        pdfView = findViewById(R.id.pdfView);
        shareFab = findViewById(R.id.fab);
        downloadFab = findViewById(R.id.fab2);
        RelativeLayout pdfshare = findViewById(R.id.pdfshare);
        pdfView.setVisibility(View.VISIBLE);
        // animate the viewer, the callback runs when the animation ends
        AnimatorBuilder animatorBuilder = AnimatorHelper.with(pdfView);
        AnimatorHelper animator = animatorBuilder.animator;
        animator.duration = 280L;
        animatorBuilder.prepare();
        animator.endAction = new ViewAction(this, 16);
        animatorBuilder.start();
        // Later checks use getPath() of this Uri, so only a Uri whose path is a real filesystem
        // path passes the existence test.
        fileUri = getIntent().getData();
        shareFab.setOnClickListener(new PdfClickListener(this,0));
        downloadFab.setOnClickListener(new PdfClickListener(this,1));

        pageCountView = getContainerView().getCustomView().findViewById(R.id.textView9);
        pageInfoView = getContainerView().getCustomView().findViewById(R.id.textView11);
        pageInfoView.setVisibility(View.GONE);

        // A missing Uri ends the activity before anything dereferences it, and onCreateOptionsMenu
        // repeats the same null guard.
        if (fileUri == null) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Invalid_File_path));
            finish();
            return;
        }
        // The match is on the end of the whole Uri string and is case-sensitive, so a Uri ending
        // in ".PDF" is rejected.
        if (!fileUri.toString().endsWith("pdf")) {
            finish();
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Please_Select_PDF_File));
        }

        if (!new File(fileUri.getPath()).exists()) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.File_not_Available_on_Storage));
            finish();
        }

        Uri selected_file_uri = fileUri;
        fileName = com.bumptech.glide.e_2.t(this, selected_file_uri);
        // Both listeners and the error handler are attached before load() so that callbacks raised
        // during loading reach this activity.
        PdfLoader pdfLoader = new PdfLoader(pdfView, new FileTarget(selected_file_uri,22));
        pdfLoader.loadListener = this;
        pdfLoader.swipeEnabled = true;
        pdfLoader.pageListener = this;
        pdfLoader.errorHandler = new PdfErrorHandler(this);
        pdfLoader.load();
        shareHelper.hideWhenNoWhatsapp(downloadFab);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        // The first menu item is the export entry; it stays hidden unless a sibling .csv or .xls
        // file is found.
        exportItem = menu.getItem(0);
        exportItem.setVisible(false);
        if (fileUri == null) return super.onCreateOptionsMenu(menu);
        // Example: /x/inv_12.pdf becomes /x/inv_12.csv, and if that is missing, /x/inv_12.xls.
        // replace changes every ".pdf" in the path. When neither file exists, file still points at
        // the .xls path.
        file = new File(fileUri.getPath().replace(".pdf", ".csv"));
        if (file.exists()) exportItem.setVisible(true);
        else {
            file = new File(fileUri.getPath().replace(".pdf", ".xls"));
            if (file.exists()) {
                exportItem.setVisible(true);
            }
        }


        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        int tempAccess = InvoiceHelper.lastSelectedIndex;

        super.onResume();
        InvoiceHelper.hideAdHolder(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.opex){
            // The file field is assigned only in onCreateOptionsMenu. The MIME type depends on
            // whether the path contains ".csv", and the read-permission flag lets the chosen app
            // open the content Uri.
            if (file.exists()) {
                Intent target = new Intent(Intent.ACTION_VIEW);
                if(file.getAbsolutePath().contains(".csv")){
                    target.setDataAndType(InvoiceHelper.getFileUri(file),"text/csv");
                }
                else
                    target.setDataAndType(InvoiceHelper.getFileUri(file),"application/vnd.ms-excel");
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intent = Intent.createChooser(target, "Open File");
                startActivity(intent);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.File_not_Available_on_Storage));
            }
        }
        // These are independent ifs that all act on the same sibling file, and every branch still
        // falls through to super.
        if(id == R.id.shex){
            shareFile(this,file);
        }
        if(id==R.id.dlex){
            com.bumptech.glide.e_2.b(this,file.getName(),file);
        }
        if(id==R.id.wpex){
            shareHelper.shareViaWhatsapp(file);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a chooser for ACTION_SEND. The type is set after attaching the file, so share targets
     * filter on the content Uri's MIME type.
     */
    public static void shareFile(Activity callingActivity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        InvoiceHelper.attachFileToIntent(file,share);
        // Share targets match on the MIME type, so the type of the file's content Uri is set.
        share.setType(callingActivity.getContentResolver().getType(InvoiceHelper.getFileUri(file)));
        callingActivity.startActivity(Intent.createChooser(share, InvoiceHelper.getStringRes(R.string.Share_File)));
    }

    /**
     * Uses the display name resolved in onCreate together with the PDF on disk.
     */
    public void download(View view) {
        com.bumptech.glide.e_2.b(this, fileName, new File(fileUri.getPath()));
    }

    /**
     * Sends the PDF to the system print service as an A4 job with zero minimum margins. The job is
     * named after the app, and FilePrintAdapter supplies the file's content.
     */
    public void print(View view) {
        File file = new File(fileUri.getPath());
        PrintManager printManager = (PrintManager)this.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " Document";
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0));
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        printManager.print(jobName, new FilePrintAdapter(file), builder.build());
    }

    @Override
    public final void finish() {
        // Resets the shared static filter so that the next screen starts without it.
        InvoiceHelper.selectedFilter = "";
        super.finish();
    }

    @Override
    public final boolean handleBackPress() {
        onBackPressed();
        return super.handleBackPress();
    }
}
