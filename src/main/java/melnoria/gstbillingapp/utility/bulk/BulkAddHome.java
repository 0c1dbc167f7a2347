/*
 * Screen that starts a bulk import of either items or parties from an Excel file. The isItem extra
 * picks the toolbar title and the sample file name. download works with that sample name and
 * upload opens a file chooser. next hands selectedFile and isItem on to BulkAdd and closes this
 * screen.
 */
package melnoria.gstbillingapp.utility.bulk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.e_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.File;

public class BulkAddHome extends BaseActivity {

    public File selectedFile;
    public String sampleFileName = "";
    public TextView filenameView;
    public ExtendedFloatingActionButton addItemButton;
    public boolean isItem;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_add_home);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        Toolbar myChildToolbar =
                (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
        setSupportActionBar(myChildToolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() must be non-null, so the launching intent has to carry at least one extra. A
        // missing isItem key reads as false and selects parties mode.
        isItem = getIntent().getExtras().getBoolean("isItem");
        if (isItem) {
            toolbarHelper.postLarge(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Bulk_Import_Items));
            sampleFileName = "sample_import_items.xls";
        } else {
            toolbarHelper.postLarge(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Bulk_Import_Parties));
            sampleFileName = "sample_import_parties.xls";
        }

        this.filenameView = (TextView) findViewById(R.id.filename);
        this.addItemButton = (ExtendedFloatingActionButton) findViewById(R.id.additem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        InvoiceHelper.hideAdHolder(this);
    }

    /**
     * Gets a File for the sample name from e_2.f and passes it, together with the name, to e_2.b.
     * Any exception from either call is caught, so a failure leaves the screen as it was.
     */
    public void download(View view) {
        try {
            File tempSampleXlsFile = e_2.f(sampleFileName);
            e_2.b(this, sampleFileName, tempSampleXlsFile);
        } catch (Exception e) {
        }
    }

    public void upload(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // setAction replaces the ACTION_OPEN_DOCUMENT given to the constructor, so the chooser is
        // launched with ACTION_GET_CONTENT for a single .xls file. The result comes back under
        // request code 16.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(Intent.createChooser(intent, InvoiceHelper.getStringRes(R.string.Select_xls_file)), 16);
    }

    public void next(View view) {
        // The file must be set and must still exist on disk. Otherwise an alert asks the user to
        // select an xls file and the screen stays open.
        if (this.selectedFile != null && this.selectedFile.exists()) {
            Intent intent = new Intent(this.getApplicationContext(), BulkAdd.class);
            intent.putExtra("isItem", this.isItem);
            intent.setData(Uri.fromFile(this.selectedFile));
            this.startActivity(intent);
            this.finish();
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_xls_file));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
