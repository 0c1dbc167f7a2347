/*
 * Loads the product specification list from the database, gives display labels to the keys it
 * recognises, and lists the labelled entries with one visibility flag each. The flags are seeded
 * from each item's isVisible value and passed to the adapter in the same order as the items.
 * Saving hands the adapter's items back to the database and closes the screen on success. If no
 * entry ends up with a label, the screen closes right after creation without building any views.
 */
package melnoria.gstbillingapp.products;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.ui.ProductsAdapterHolder;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.util.ArrayList;

import libraries.singlelibrary.layouts.GridManager;

import app.params.ParamItem;

public class SpecVisiblity extends BaseActivity {
	/**
	 * Set in onCreate and read again when saving, so the save handler depends on onCreate having
	 * reached the adapter step.
	 */
	public ProductsAdapterHolder adapter;
	/**
	 * Kept as a field because the save handler writes visibility through the same helper that
	 * supplied the list.
	 */
	public DatabaseHelper db;
	public RecyclerView recyclerView;
	public ToolbarHelper ch;

	@Override
	public final boolean onSupportNavigateUp() {
		// Runs the back action first and then returns whatever the parent navigate-up call
		// returns.
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the inflated layout picks up this theme.
		setTheme(R.style.NoAction);
		setContentView(R.layout.activity_details);
		 db=App.getDatabase();
		// The list is untyped, so every access below casts the element to ParamItem.
		ArrayList list = db.getSpecificationList(0);
		// the first two entries are not listed on this screen
		list.remove(0);
		// If fewer than two entries come back, the second remove throws IndexOutOfBoundsException
		// and creation stops here.
		list.remove(0);
		ArrayList<ParamItem> spec_items=new ArrayList<>();
		// Each key is compared without case against either a string resource or a literal key, and
		// a match overwrites the item's label. Keys that match nothing keep whatever label the
		// database gave them. The checks are independent ifs, so if two compared keys were equal
		// the later assignment would win.
		for(int z=0;z<list.size();z++) {
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_sno))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_sno);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_name))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_name);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_price))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.Price);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase("price_secondary")) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.Secondary_Price);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase("discount_percentage")) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.Discount_per);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase("gst_percent")) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.GST_Percent);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase("cess_percent")) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.Cess_Percent);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase("hsn_code")) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.HSN);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_cost))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_cost);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_stock))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_stock);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_stock_alert_at))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_stock_alert_at);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_discount))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_disc_per);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_barcode))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_barcode);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_primary_unit))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_primary_unit);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_secondary_unit))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_secondary_unit);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_conversion_rate))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_conversion_rate);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_expiry_date))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_expiry_date);
				}
				if (((ParamItem) list.get(z)).key.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_description))) {
					((ParamItem) list.get(z)).label = InvoiceHelper.getStringRes(R.string.para_description);
				}
		}

		// only specifications that got a label are listed
		for(int z=0;z<list.size();z++){
			// A label already present from the database also passes this test, so the list is not
			// limited to keys renamed above.
			if(((ParamItem)list.get(z)).label!=null&&
					!((ParamItem)list.get(z)).label.equalsIgnoreCase("")) {
				spec_items.add(((ParamItem) list.get(z)));
			}

		}
		// one visibility flag per listed specification
		ArrayList<Boolean> sectionStates = new ArrayList<>();
		for(int z=0;z<spec_items.size();z++){
			// Only the value 1 counts as visible; 0, 2 or any other value yields false.
			if(spec_items.get(z).isVisible==1)
				sectionStates.add(true);
			else
				sectionStates.add(false);

		}
		// Finishing before findViewById means no adapter is ever created, so the save handler is
		// never reached from this path.
		if(sectionStates.size()==0){
			finish();
			return;
		}
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
		Toolbar toolbar = (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
		setSupportActionBar(toolbar);
		ch=new ToolbarHelper(this,true);
		recyclerView.setLayoutManager(new GridManager(1));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		RequestManager requestManager = Glide.with(this);
		// sectionStates is index-aligned with spec_items, for example item 3's flag is
		// sectionStates.get(3).
		adapter = new ProductsAdapterHolder(spec_items, this,requestManager,sectionStates);
		recyclerView.setAdapter(adapter);
		// setSupportActionBar above is what makes getSupportActionBar non-null here.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ch.postLarge(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Hide_Show_Specification));


	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.onlysave, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.save:
				// On success a pending subtitle is set before finish so the next screen can show
				// it; on failure an alert is shown and the screen stays open for another try.
				if (db.setSpecDataVisblity(adapter.items)) {
					InvoiceHelper.pendingSubtitle=InvoiceHelper.getStringRes(R.string.SAVE);
					finish();
				} else
					InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));

				break;


		}
		// Every item, including save, still goes to the parent handler, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
}
