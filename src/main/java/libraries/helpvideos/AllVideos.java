/*
 * A help screen that shows tutorial videos in a vertical RecyclerView under a toolbar. onCreate
 * builds the list of entries and hands it to VideoAdapter. Two public handlers that take a View,
 * and two matching menu items, open the dialer or start a chat. chatHelper is shared by both chat
 * paths, so it is built only once.
 */
package libraries.helpvideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import app.menu.ToolbarHelper;
import app.pdf.animation.CsvExporter;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

import videos.VideoAdapter;
import videos.VideoInfo;

public class AllVideos extends BaseActivity {

    /**
     * Created lazily by chat or by the chat menu item and then reused by both.
     */
    public CsvExporter chatHelper;

    @Override
    public final boolean onSupportNavigateUp() {
        // Runs the back action first, then returns the default up-navigation result.
        onBackPressed(); return super.onSupportNavigateUp();
    }

    public void call(View v){
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+919000000000"));
        startActivity(intent);
    }

    public void chat(View view){
        // Built on first use only; later taps reuse the same instance.
        if(chatHelper == null) {
            chatHelper = new CsvExporter(this, "+91", "9000000000");
        }
        chatHelper.sendWhatsApp("+91");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_videos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.All_Videos));
        RecyclerView recyclerView=findViewById(R.id.recycler_view1);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

        ArrayList<VideoInfo> videos1 =new ArrayList<>();
        videos1.add(new VideoInfo("HDtHJ3qYevg", "Invoice kese banaye ?", "1:30"));
        videos1.add(new VideoInfo("HDtHJ3qYevg", "Invoice kese banaye ?", "1:30"));
        videos1.add(new VideoInfo("HDtHJ3qYevg", "Invoice kese banaye ?", "1:30"));
        videos1.add(new VideoInfo("HDtHJ3qYevg", "Invoice kese banaye ?", "1:30"));

        // Each entry holds three strings: an identifier, a title shown to the user, and a length
        // written as m:ss.
        ArrayList<VideoInfo> englishVideosList =new ArrayList<>();
        //english videos list
        englishVideosList.add(new VideoInfo("T0T3viN42go", "Invoice Maker Introduction | What features it Provides","1:48"));
        englishVideosList.add(new VideoInfo("ZKcsjbv4pz8", "Add Item","4:32"));

        englishVideosList.add(new VideoInfo("JZLD7ld19f4", "View Item catalogue and Share","1:45"));
        englishVideosList.add(new VideoInfo("kGJ55Lz-op8", "Add Item Expiry","1:11"));
        englishVideosList.add(new VideoInfo("L-hf68-pg9E", "Modify Bulk Item","1:09"));
        englishVideosList.add(new VideoInfo("rMbBzS-YxP4", "Create Additional Item Fields","2:28"));
        englishVideosList.add(new VideoInfo("yyb1Q8fkaPY", "Hide & Show Item Catalog Fields and Share Item","1:17"));
        englishVideosList.add(new VideoInfo("Q505kZC_-c0", "Add Party","1:34"));
        englishVideosList.add(new VideoInfo("rxdrk27sw70", "Update Business Profile","1:31"));
        englishVideosList.add(new VideoInfo("KEVbUOds6EU","Set Thermal and A4 Print Setting","1:12"));
        englishVideosList.add(new VideoInfo("0TRBLIZ5mss","Add Terms & Condition in Invoice","1:03"));
        englishVideosList.add(new VideoInfo("F3ab1X_kYuI","Add Business & Transaction Fields","1:12"));
        englishVideosList.add(new VideoInfo("sIVfhBsKwCI","Add Invoice Prefix","1:05"));
        englishVideosList.add(new VideoInfo("iiPwEGplP1c","Link Credit Payment to Invoice","2:17"));
        englishVideosList.add(new VideoInfo("UZXlaqJyTKM","Upload Invoice Logo and Digital Signature","1:30"));
        englishVideosList.add(new VideoInfo("_KYbESoB9Og","Print Barcode and Manage Barcode Settings","1:38"));
        englishVideosList.add(new VideoInfo("4o9V3F-2zSs","Create Sale Invoice","1:38"));
        englishVideosList.add(new VideoInfo("sOWa477uWCE","Create Sale Return/Credit Note","1:37"));
        englishVideosList.add(new VideoInfo("Zrg-wFcXhs8","Create Sale Order Invoice","1:48"));
        englishVideosList.add(new VideoInfo("X7KgRbdIogY","Create Quotation ","1:43"));
        englishVideosList.add(new VideoInfo("AL_4MQj3U0A","Create Delivery Note","1:52"));
        englishVideosList.add(new VideoInfo("MK9W3WNmBTw","Create Proforma Invoice","1:47"));
        englishVideosList.add(new VideoInfo("XLlxtZiafKY","Create Purchase Invoice","1:37"));
        englishVideosList.add(new VideoInfo("C1A8vxMzPKc","Create Purchase Order Invoice","1:45"));
        englishVideosList.add(new VideoInfo("jL930wV3odw","Create Purchase Return Invoice ","1:37"));
        englishVideosList.add(new VideoInfo("SLTq15BQzlg","Record Expenses ","1:43"));
        englishVideosList.add(new VideoInfo("QruGoy9DJIs","Record Income","1:31"));
        englishVideosList.add(new VideoInfo("WYP_Gv5KgvY","Create Bank & Wallet Account","1:35"));
        englishVideosList.add(new VideoInfo("CyLhSq03exE","Predict Business Forecast & Target","1:56"));

        // Only englishVideosList is given to the adapter, together with 0 as its third argument.
        VideoAdapter adapter_al_video1 = new VideoAdapter(AllVideos.this, englishVideosList,0);
        recyclerView.setAdapter(adapter_al_video1);
    }

    @Override public final boolean onOptionsItemSelected(final MenuItem menu_item) {
        // The chat and call checks are separate ifs rather than else-if, and both fall through to
        // the superclass. The return value therefore comes from the superclass even when one of
        // these items was handled here.
        if(menu_item.getItemId()== R.id.chat) {
            if(chatHelper == null) {
                chatHelper = new CsvExporter(this, "+91", "9000000000");
            }
            chatHelper.sendWhatsApp("+91");
        }
        if(menu_item.getItemId() == R.id.call){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+919000000000"));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menu_item); }
}
