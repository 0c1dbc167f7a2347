/*
 * Builds the control panel screen: a sticky-header list of settings sections, each made of
 * parallel title, description and icon lists, handed to a ReportMenuAdapter that also receives the
 * database, the app settings and this activity. The launching intent's "fun" extra picks an
 * initial scroll position and decides whether the menu's switch button stays visible. A
 * ConsoleEntry placed in the static pendingPosition is applied on the next resume, where
 * setItemSelected checks the new entry, unchecks the last one and scrolls to it. onCreate must run
 * before setItemSelected is used, since it creates the per-section checked lists that method
 * writes to.
 */
package melnoria.gstbillingapp.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickAction;
import app.adapters.ScrollListener;

import app.math.ControlSection;
import app.math.ReportMenuAdapter;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.util.ArrayList;

import libraries.resizetext.RobotoBold;
import libraries.stickyheaders.StickyHeaderLayoutManager;

import app.sectioning.ItemRange;
import selection.SelectionState;

import app.billing.ConsoleEntry;

import app.results.ActivityResultHandler;

/**
 * The control panel that allows the users to customize their preferences.
 */
public class QConsole extends BaseActivity {
	/**
	 * Database handle from App.getDatabase(), passed on to the adapter as its settings field.
	 */
	public DatabaseHelper appSettings;
	public RobotoBold titleView;
	public RecyclerView recyclerView;
	public ToolbarHelper toolbarHelper;
	ArrayList<String> headings = new ArrayList<String>();
	ArrayList<String> headitem = new ArrayList<>();
	/**
	 * Holds the section list (menuGroups), the computed section ranges (sections) and the
	 * per-section selection states (hiddenSections) that setItemSelected updates.
	 */
	public final ReportMenuAdapter sectionAdapter = new ReportMenuAdapter();
	/**
	 * Created last in onCreate and receives each result passed to onActivityResult.
	 */
	public ActivityResultHandler activityResultHandler;
	public boolean isReady = true;
	public boolean isVisible = true;
	/**
	 * Static slot read and cleared by onResume; an entry stored here before the panel resumes
	 * becomes the new checked entry.
	 */
	public static ConsoleEntry pendingPosition;
	/**
	 * Group and item index of the entry last checked through onResume; -1 in selectedGroup means
	 * none, so the first pending entry has nothing to uncheck.
	 */
	public int selectedGroup = -1;
	public int selectedItem = -1;

	// Marks one entry of a section as (un)checked, refreshes that section and clears its selection.
	public final void setItemSelected(int groupIndex, int itemIndex,
								 boolean selected) {
		ReportMenuAdapter adapter = sectionAdapter;
		// Throws if onCreate has not yet filled checked for this group, or if itemIndex is not
		// below the group's title count.
		adapter.menuGroups.get(groupIndex).checked.set(itemIndex, selected);
		// With no section ranges yet there is nothing to narrow the update to, so the sections are
		// built and the whole list refreshed; otherwise only the rows of this one section are
		// notified.
		if (adapter.sections == null) {
			adapter.buildSections();
			adapter.refresh();
		} else {
			adapter.buildSections();
			// The range gives the adapter position of the section's first row and its row count,
			// e.g. start 12 and count 5 redraws positions 12 through 16.
			ItemRange range = adapter.sections.get(groupIndex);
			adapter.notifyItemRangeChanged(range.start, range.count);
		}
		// Selection states are keyed by group index and created on first use, so the clear below
		// never meets a null state.
		SelectionState state = (SelectionState) adapter.hiddenSections.get(groupIndex);
		if (state == null) {
			state = new SelectionState();
			state.items = new SparseBooleanArray();
			adapter.hiddenSections.put(groupIndex, state);
		}
		state.items.clear();
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result goes to the handler after the base class has seen it.
		activityResultHandler.handleResult(requestCode, resultCode, data);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		titleView = findViewById(R.id.tit);
		toolbarHelper=new ToolbarHelper(this, Boolean.TRUE);
		recyclerView = findViewById(R.id.recycler_view1);
		toolbarHelper.setTitle(C(),"");
		C().q(true);

		appSettings =App.getDatabase();
		Context context = getApplicationContext();
		int appMode = InvoiceHelper.appMode;
		AppSettings preferences = App.getSettings();


		recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
		// The adapter is wired to this activity, the database and the settings before the sections
		// are built.
		sectionAdapter.activity = this;
		sectionAdapter.settings = appSettings;
		sectionAdapter.preferences = preferences;
		sectionAdapter.menuGroups.clear();
		ArrayList<ControlSection> groups = sectionAdapter.menuGroups;
		groups.clear();

		// Untitled, empty group at index 0, so every real section starts at group index 1;
		// setItemSelected and ConsoleEntry.groupIndex count this group too.
		ControlSection first = new ControlSection();
		first.title = "";
		groups.add(first);

// Item
		ControlSection item = new ControlSection();
		// Each section fills titles, descriptions and icons in step: entry i is titles[i] with
		// descriptions[i] and icons[i], so an entry added to one list must go into the other two
		// at the same index.
		item.title = InvoiceHelper.getString(R.string.Item);
		item.titles.add(InvoiceHelper.getString(R.string.Manage_Category));
		item.descriptions.add(InvoiceHelper.getString(R.string.Add__Remove__Manage_Category));
		item.icons.add(R.drawable.addcadd);
		item.titles.add(InvoiceHelper.getString(R.string.Item_Catalogue));
		item.descriptions.add(InvoiceHelper.getString(R.string.View_Items_as_Catalogue));
		item.icons.add(R.drawable.prodad);
		item.titles.add(InvoiceHelper.getString(R.string.Item_Additional_Fields));
		item.descriptions.add(InvoiceHelper.getString(R.string.Add__Remove__Manage_Specification));
		item.icons.add(R.drawable.specadd);
		item.titles.add(InvoiceHelper.getString(R.string.Low_Stock_Products));
		item.descriptions.add(InvoiceHelper.getString(R.string.Shows_Low_Stock_Inventory));
		item.icons.add(R.drawable.lowad);
		item.titles.add(InvoiceHelper.getString(R.string.Modify_Bulk_Products));
		item.descriptions.add(InvoiceHelper.getString(R.string.Change_Product_Details_in_Bulk));
		item.icons.add(R.drawable.mancad);

		item.titles.add(InvoiceHelper.getString(R.string.Expiration_Management));
		item.descriptions.add(InvoiceHelper.getString(R.string.View_Product_Expiry));
		item.icons.add(R.drawable.expiread);

		item.titles.add(InvoiceHelper.getString(R.string.Hide_Show_Specification));
		item.descriptions.add(InvoiceHelper.getString(R.string.Set_Specification_to_Visible_in_Catalogue));
		item.icons.add(R.drawable.defad);

		item.titles.add(InvoiceHelper.getString(R.string.Catalog_Price));
		item.descriptions.add(InvoiceHelper.getString(R.string.Set_unit_price_to_show_in_catalog));
		item.icons.add(R.drawable.flucad);
		item.titles.add(InvoiceHelper.getString(R.string.Bulk_Import_Items));
		item.descriptions.add(InvoiceHelper.getString(R.string.Bulk_upload_items_using_excel));
		item.icons.add(R.drawable.bulkadd);

		groups.add(item);

// Contact
		ControlSection contacts = new ControlSection();
		contacts.title = InvoiceHelper.getString(R.string.Contact);
		contacts.titles.add(InvoiceHelper.getString(R.string.Parties));
		contacts.descriptions.add(InvoiceHelper.getString(R.string.Manage_Contacts));
		contacts.icons.add(R.drawable.conad);
		contacts.titles.add(InvoiceHelper.getString(R.string.Due_Payment));
		contacts.descriptions.add(InvoiceHelper.getString(R.string.Manage_Payment_Dues));
		contacts.icons.add(R.drawable.due);

		contacts.titles.add(InvoiceHelper.getString(R.string.Additional_Fields));
		contacts.descriptions.add(InvoiceHelper.getString(R.string.Contact_Additional_Fields));
		contacts.icons.add(R.drawable.addfield);
		contacts.titles.add(InvoiceHelper.getString(R.string.Bulk_Import_Parties));
		contacts.descriptions.add(InvoiceHelper.getString(R.string.Bulk_upload_parties_using_excel));
		contacts.icons.add(R.drawable.bulkadd);
		groups.add(contacts);

// Business
		ControlSection Business = new ControlSection();
		Business.title = InvoiceHelper.getString(R.string.Business);
		// Descriptions are added ahead of titles here; only the order within each list pairs them
		// up, so this still yields three matched entries.
		Business.descriptions.add(InvoiceHelper.getString(R.string.Complete_Business_Summary));
		Business.descriptions.add(InvoiceHelper.getString(R.string.Expected_Profit___Loss_Prediction));
		Business.descriptions.add(InvoiceHelper.getString(R.string.Profit___Loss_Prediction_by_Growth));
		Business.titles.add(InvoiceHelper.getString(R.string.Business_Status));
		Business.titles.add(InvoiceHelper.getString(R.string.Forecast));
		Business.titles.add(InvoiceHelper.getString(R.string.Target));
		Business.icons.add(R.drawable.dashad);
		Business.icons.add(R.drawable.pred);
		Business.icons.add(R.drawable.targetad);

		Business.titles.add(InvoiceHelper.getString(R.string.Reports));
		Business.descriptions.add(InvoiceHelper.getString(R.string.Reports_in_PDF));
		Business.icons.add(R.drawable.repoad);
		groups.add(Business);

// BusinessBooks
		ControlSection BusinessBooks = new ControlSection();
		BusinessBooks.title = InvoiceHelper.getString(R.string.BUSINESS_BOOKS);
		// The five titles, five descriptions and five icons come in separate runs; the n-th item
		// of each run forms one entry.
		BusinessBooks.titles.add(InvoiceHelper.getString(R.string.Transactions_));
		BusinessBooks.titles.add(InvoiceHelper.getString(R.string.Day_Book));
		BusinessBooks.titles.add(InvoiceHelper.getString(R.string.Stocks___Services));
		BusinessBooks.titles.add(InvoiceHelper.getString(R.string.Expenses_and_Income));
		BusinessBooks.titles.add(InvoiceHelper.getString(R.string.Cash_and_Bank_Equivalents));


		BusinessBooks.descriptions.add(InvoiceHelper.getString(R.string.all_tail));
		BusinessBooks.descriptions.add(InvoiceHelper.getString(R.string.View_Day_Book));
		BusinessBooks.descriptions.add(InvoiceHelper.getString(R.string.Manage_Stock___Services));
		BusinessBooks.descriptions.add(InvoiceHelper.getString(R.string.Manage_Expenses___other_Income));
		BusinessBooks.descriptions.add(InvoiceHelper.getString(R.string.Manage_Cash_and_Bank_Equivalents));
		BusinessBooks.icons.add(R.drawable.daybook);
		BusinessBooks.icons.add(R.drawable.allad);
		BusinessBooks.icons.add(R.drawable.stockad);
		BusinessBooks.icons.add(R.drawable.cashad);
		BusinessBooks.icons.add(R.drawable.expad);
		groups.add(BusinessBooks);

// Utility
		ControlSection utility = new ControlSection();
		utility.title = InvoiceHelper.getString(R.string.Utility);
		utility.titles.add(InvoiceHelper.getString(R.string.Calculator));
		utility.titles.add(InvoiceHelper.getString(R.string.Create_Custom_UPI_Link));

		utility.descriptions.add(InvoiceHelper.getString(R.string.InBuilt_Calculator));
		utility.descriptions.add(InvoiceHelper.getString(R.string.Make_Custom_UPI_Link));
		utility.icons.add(R.drawable.calc);
		utility.icons.add(R.drawable.upiad);
		groups.add(utility);

// Barcode
		ControlSection barcode = new ControlSection();
		barcode.title = InvoiceHelper.getString(R.string.Barcode);
		barcode.titles.add(InvoiceHelper.getString(R.string.Generate_Barcode));
		barcode.titles.add(InvoiceHelper.getString(R.string.Open_Scanner));
		barcode.titles.add(InvoiceHelper.getString(R.string.Scanner_Sound));
		barcode.titles.add(InvoiceHelper.getString(R.string.Scanner_Timer));
		barcode.descriptions.add(InvoiceHelper.getString(R.string.Create_QR_Code_for_Products));
		barcode.descriptions.add(InvoiceHelper.getString(R.string.QR_BarCode_Scanner));
		barcode.descriptions.add(InvoiceHelper.getString(R.string.Enable_or_Disable_Scanner_Sound));
		barcode.descriptions.add(InvoiceHelper.getString(R.string.Set_Cart_Scan_Delay_Timer));
		barcode.icons.add(R.drawable.qrad);
		barcode.icons.add(R.drawable.scanad);
		barcode.icons.add(R.drawable.sonad);
		barcode.icons.add(R.drawable.timerad);
		groups.add(barcode);

// Invoice
		ControlSection Invoice = new ControlSection();
		Invoice.title = InvoiceHelper.getString(R.string.Invoicing);
		Invoice.titles.add(InvoiceHelper.getString(R.string.Business_Profile));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Printer_A4_Thermal));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Business_Logo));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Digital_Signature));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Bank_Account__UPI));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Terms__Conditions));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Additional_Fields));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Additional_Charges));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Transaction_Prefixes));
		Invoice.titles.add(InvoiceHelper.getString(R.string.Declaration));

		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Edit_Details_Displayed_on_Invoice));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Set_print_Settings));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Manage_Business_Icon));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Manage_Digital_Signature));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Show_Payment_Details_in_Invoices));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Add_TC_to_Bills_and_Receipts));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Additional_Fields_to_Receipts));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Additional_Charges_to_Receipts));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Set_Prefix_to_Receipt_Numbers));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Add_Declaration_in_Receipts));

		Invoice.icons.add(R.drawable.profoad);
		Invoice.icons.add(R.drawable.printad);
		Invoice.icons.add(R.drawable.logoad);
		Invoice.icons.add(R.drawable.digiad);
		Invoice.icons.add(R.drawable.payad);
		Invoice.icons.add(R.drawable.termad);
		Invoice.icons.add(R.drawable.adad);
		Invoice.icons.add(R.drawable.addchar);
		Invoice.icons.add(R.drawable.affixad);
		Invoice.icons.add(R.drawable.decad);

		// These three entries are appended after the first ten, so they follow Declaration in the
		// section.
		Invoice.titles.add(InvoiceHelper.getString(R.string.Due_Date_Link_Payment));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Link_Payment_to_Invoices));
		Invoice.icons.add(R.drawable.dueadmin);

		Invoice.titles.add(InvoiceHelper.getString(R.string.Invoice_Theme));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Select_Invoice_Colour));
		Invoice.icons.add(R.drawable.palette);

		Invoice.titles.add(InvoiceHelper.getString(R.string.Auto_Round_Off));
		Invoice.descriptions.add(InvoiceHelper.getString(R.string.Round_Off_Transaction));
		Invoice.icons.add(R.drawable.roundoff);
		groups.add(Invoice);

// Taxpayer
		ControlSection taxpayer = new ControlSection();
		taxpayer.title = InvoiceHelper.getString(R.string.Search_Taxpayer);
		taxpayer.titles.add(InvoiceHelper.getString(R.string.By_GSTIN_UIN));
		taxpayer.descriptions.add(InvoiceHelper.getString(R.string.Verify_by_GST_UIN_Number));
		taxpayer.titles.add(InvoiceHelper.getString(R.string.By_PAN));
		taxpayer.descriptions.add(InvoiceHelper.getString(R.string.Verify_by_PAN_Number));
		// Literal title, not looked up through InvoiceHelper.getString like the other entries.
		taxpayer.titles.add("Composition");
		taxpayer.descriptions.add(InvoiceHelper.getString(R.string.Otped_In_Out_Composition));
		taxpayer.icons.add(R.drawable.gstad);
		taxpayer.icons.add(R.drawable.panad);
		taxpayer.icons.add(R.drawable.composad);
		groups.add(taxpayer);

// Settings
		ControlSection settings = new ControlSection();
		settings.title = InvoiceHelper.getString(R.string.Settings);
		settings.titles.add(InvoiceHelper.getString(R.string.Language));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Set_App_Language));
		settings.icons.add(R.drawable.internet);
		settings.titles.add(InvoiceHelper.getString(R.string.Backup_Restore));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Backup_Restore_Data));
		settings.icons.add(R.drawable.backad);
		settings.titles.add(InvoiceHelper.getString(R.string.Reset_Preferences));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Restore_all_Design_Sizes__Sorts__Filters));
		settings.icons.add(R.drawable.resetad);
		settings.titles.add(InvoiceHelper.getString(R.string.PIN_Setup));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Enable_Disable_Change_PIN));
		settings.icons.add(R.drawable.controlad);
		settings.titles.add(InvoiceHelper.getString(R.string.Require_PIN_On));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Set_When_to_Require_PIN));
		settings.icons.add(R.drawable.reqad);
		settings.titles.add(InvoiceHelper.getString(R.string.Notifications));
		settings.descriptions.add(InvoiceHelper.getString(R.string.Enable_or_Disable_Notifications));
		settings.icons.add(R.drawable.notiad);
		groups.add(settings);

// About
		ControlSection about = new ControlSection();
		about.title = InvoiceHelper.getString(R.string.About_Us);
		about.titles.add(InvoiceHelper.getString(R.string.Help___Support));
		about.descriptions.add(InvoiceHelper.getString(R.string.View_Help_Videos));
		about.icons.add(R.drawable.helpad);
		about.titles.add(InvoiceHelper.getString(R.string.Rate_App));
		about.descriptions.add(InvoiceHelper.getString(R.string.Rate___Review_Us_on_Play_Store));
		about.icons.add(R.drawable.starad);
		about.titles.add(InvoiceHelper.getString(R.string.Walkthrough));
		about.descriptions.add(InvoiceHelper.getString(R.string.View_Walkthrough));
		about.icons.add(R.drawable.walkad);
		about.titles.add(InvoiceHelper.getString(R.string.Terms_of_Use));
		about.descriptions.add(InvoiceHelper.getString(R.string.End_User_License_Agreement));
		about.icons.add(R.drawable.tosad);
		about.titles.add(InvoiceHelper.getString(R.string.Privacy_Policy));
		about.descriptions.add(InvoiceHelper.getString(R.string.User_s_Privacy_Policy));
		about.icons.add(R.drawable.privacyad);
		about.titles.add(InvoiceHelper.getString(R.string.Remote_Support));
		about.descriptions.add(InvoiceHelper.getString(R.string.Support_with_Remote_Access));
		about.icons.add(R.drawable.eulaad);
		about.titles.add(InvoiceHelper.getString(R.string.More_Apps));
		about.descriptions.add(InvoiceHelper.getString(R.string.Explore_More_Apps));
		about.icons.add(R.drawable.moread);
		about.titles.add(InvoiceHelper.getString(R.string.Developer_Options));
		about.descriptions.add(InvoiceHelper.getString(R.string.Profile_and_Debug_App));
		about.icons.add(R.drawable.devad);
		about.titles.add(InvoiceHelper.getString(R.string.About_Us));
		about.descriptions.add(InvoiceHelper.getString(R.string.Get_to_Know_Us));
		about.icons.add(R.drawable.aboutad);
		groups.add(about);

		sectionAdapter.menuGroups = groups;


		sectionAdapter.context = context;
		// Refreshes before the checked lists below exist; the adapter is attached to the
		// RecyclerView only after they are filled.
		sectionAdapter.refresh();
		titleView.setText(InvoiceHelper.getString(R.string.CONTROL_PANEL));
		// every entry starts unchecked
		for (int i = 0; i < sectionAdapter.menuGroups.size(); i++) {
			// One false per title, e.g. four for the barcode section and none for the leading
			// empty group.
			ArrayList<Boolean> listx=new ArrayList<>();
			for (int ii = 0; ii < sectionAdapter.menuGroups.get(i).titles.size(); ii++) {
				listx.add(false);
			}
			ControlSection item1 = sectionAdapter.menuGroups.get(i);
			item1.checked= listx;
			sectionAdapter.menuGroups.set(i,item1);

		}
		recyclerView.setAdapter(sectionAdapter);
		// The "fun" extra is compared case-insensitively against four values, each mapping to a
		// fixed adapter position; any other value leaves the list at the top. The extras bundle
		// and this extra must be present, or the call throws.
		if (getIntent().getExtras().getString("fun").equalsIgnoreCase("control")) {
			recyclerView.scrollToPosition(34);
		}
		if (getIntent().getExtras().getString("fun").equalsIgnoreCase("transaction")) {
			recyclerView.scrollToPosition(12);
		}
		if (getIntent().getExtras().getString("fun").equalsIgnoreCase("catalogue")) {
			recyclerView.scrollToPosition(2);

		}
		if (getIntent().getExtras().getString("fun").equalsIgnoreCase("reports")) {
			recyclerView.scrollToPosition(18);
		}


		// Built after the list is ready; onActivityResult depends on it.
		activityResultHandler = new ActivityResultHandler(this, false);
	}
	@Override
	public final boolean E() {
		finish();
		return super.E();
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.onlysearch, menu);


		// Only the first item of the inflated menu is used; its action view must contain an
		// ImageButton with id switchAB.
		final MenuItem item = menu.getItem(0);
		View actionView = item.getActionView();
		final ImageButton switchAB = actionView.findViewById(R.id.switchAB);
		switchAB.setOnClickListener(new ClickAction(this,  14));
		recyclerView.addOnScrollListener(new ScrollListener(this, switchAB,6));


		// The button stays visible only when the panel was opened with "fun" equal to "all",
		// ignoring case; it is wired to its click and scroll listeners in every case.
		if (!getIntent().getExtras().getString("fun").equalsIgnoreCase("all")) {
			switchAB.setVisibility(View.INVISIBLE);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	@Override
	public final void onResume() {
		// Order matters here: the new entry is checked first, then the previous one is unchecked
		// if there was one, then the new indices are remembered for the next resume.
		if (pendingPosition != null) {
			setItemSelected(pendingPosition.groupIndex,
					pendingPosition.itemIndex, true);
			if (selectedGroup != -1)
				setItemSelected(selectedGroup, selectedItem, false);
			selectedGroup = pendingPosition.groupIndex;
			selectedItem = pendingPosition.itemIndex;
			try {
				// Scrolls to the row just before the entry; if that call throws, it falls back to
				// the entry's own position.
				recyclerView.scrollToPosition(pendingPosition.position-1);
			} catch (Exception e) {
				recyclerView.scrollToPosition(pendingPosition.position);
			}
			// Cleared so the same entry is not applied again on a later resume.
			pendingPosition = null;
			
		}
		// Every resume resets these shared static values in InvoiceHelper and empties the
		// ImageStore lists, so nothing left in them by an earlier screen remains.
		InvoiceHelper.bootState = "YES";
		InvoiceHelper.pendingName = "";
		InvoiceHelper.currentTimestamp = "";
		ImageStore.images.clear();
		ImageStore.thumbnails.clear();
		ImageStore.captions.clear();
		InvoiceHelper.selectedDate = "";
		InvoiceHelper.hideAdHolder(this);
		super.onResume();
	}
}
