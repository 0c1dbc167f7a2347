/*
 * Lets the user add a new business or edit the current one, depending on the "fun" extra of the
 * launching intent ("add" or "save"). The form lives in two tabbed fragments, and its values are
 * mirrored into a preview card that can be recoloured from a palette and shared as an image. On
 * save, the edit path hands the current database name to CompanyUploadCallback. The add path
 * either copies a template database asset into a new, uniquely named file or first sends an
 * update-user request. saveBusinessData then writes the form into the business_data row and closes
 * the screen. createCompany posts the stored business data to the create-company endpoint when the
 * stored company id is "0".
 */
package melnoria.gstbillingapp.settings.businessinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import app.adapters2.SpinnerHelper;
import melnoria.gstbillingapp.root.BaseActivity;
import app.ui.businessinfo.BasicInfoFragment;
import app.ui.businessinfo.BusinessDetailsFragment;
import app.ui.businessinfo.BusinessTabListener;
import app.ui.businessinfo.BusinessInitTask;
import app.dispatch.ClickDebouncer;
import app.dispatch.DialogActionListener;
import app.colorpicker.ColorChooserDialog;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.config.FragmentTabAdapter;
import app.ledger.DatabaseHelper;
import app.menu.DataHelper;
import app.menu.ToolbarHelper;
import app.invoice.pdf.SettingChangeListener;
import util.ErrorLogger;
import app.billing.AccountItem;
import model.BusinessInfo;
import app.network.RequestBuilder2;
import app.ui.businessinfo.BusinessUpdateCallback;
import app.ui.businessinfo.CompanyUploadCallback;
import app.results.ActivityResultHandler;
import app.eventloop.CheckBoxSettings;
import app.watchers.FieldTextWatcher;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SingleProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class BusinessActivity extends BaseActivity {

    /**
     * Its selected position is saved as composite_id and also decides which composite_percent
     * value is written in saveBusinessData.
     */
    public Spinner compositionSpinner;
    public EditText stateInput, cityInput, secondaryInput, noteInput;
    public ActivityResultHandler activityResultHandler;
    public TextInputEditText firmNameInput;
    public TextInputEditText phoneInput;
    public TextInputEditText emailInput;
    public TextInputEditText gstinInput;
    public TextInputEditText pinCodeInput;
    public TextInputEditText addressInput;
    public TextInputEditText websiteInput;
    public TextInputEditText taglineInput;
    public TextInputEditText userNameInput;
    public TextInputEditText dobInput;
    public DataHelper networkHelper;
    public AppSettings sessionManager;
    public DatabaseHelper databaseHelper;
    /**
     * Set to true when the screen is opened with "fun" = "save" and to false for "add"; neither
     * branch runs for any other value, so it then keeps its default.
     */
    public boolean isEditMode;
    public TextView taglineLabel;
    public TextView emailLabel;
    public TextView websiteLabel;
    public TextView addressLabel;
    public TextView userNameLabel;
    public TextView phoneLabel;
    public TextView firmNameLabel;
    public SwitchCompat billTypeSwitch;
    public ColorChooserDialog colorDialog;
    /**
     * Holds a state name and its position; the position is saved as state_position, and
     * onOptionsItemSelected and onActivityResult replace it with an entry from stateCityData.b.
     */
    public AccountItem stateSelection;
    public AccountItem citySelection;
    /**
     * Both holders start as ("0", "0", 0, 8) in onCreate; saveBusinessData writes latitude and
     * longitude only from currentLocation, while onActivityResult replaces pickedLocation.
     */
    public SpinnerHelper currentLocation;
    public SpinnerHelper pickedLocation;
    /**
     * colorIndex indexes into this array, so it must stay within its bounds; the chosen index is
     * persisted in app_settings row SNO=46.
     */
    public int[] colorPalette;
    public int colorIndex = 0;
    public RelativeLayout previewLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BasicInfoFragment basicDetailsFragment;
    public BusinessDetailsFragment businessDetailsFragment;
    public LinearLayout formContainer, emailLayout, websiteLayout;
    public ImageView shareIcon, addressIcon;
    /**
     * When false, the save menu item only shows a Save_Failed alert and nothing is validated or
     * sent.
     */
    public boolean canSave = true;
    /**
     * Its b field is cast to String[] and read as the list of state names, both for the fallback
     * state and for matching the picked address.
     */
    public b_2 stateCityData;
    /**
     * Index 0 of this array and of businessCategories is the "(Select)" placeholder, so a real
     * choice always has a position of 1 or more.
     */
    public final String[] businessTypes = new String[]{"(Select)",
            "Retail",
            "Wholesale",
            "Distributor",
            "Service",
            "Manufacturing",
            "Other",
    };
    public final String[] businessCategories = new String[]{"(Select)",
            "Accounting & Finance",
            "Agriculture",
            "Art & Design",
            "Auto Servicing and Repair",
            "Automobiles / Autoparts",
            "Checmicals and Fertilizers",
            "Coaching/Tutions/Training",
            "Computer Equipment & Softwares",
            "Construction",
            "Consulting",
            "Dairy / Poultry",
            "Electrical Equipment & Electronics",
            "Event Planning & Management",
            "FMCG Products",
            "Fashion Accesories/ Cosmetics",
            "Fitness Center/ Gym",
            "Footwear",
            "Fruit & Vegetables",
            "Furniture/Carpentry",
            "Garment & Textile",
            "General Store / Kirana",
            "Gifts and Toys",
            "Hardware Store",
            "Hotel & Hospitality",
            "Industrial Machinery & Equipment",
            "Information Technology",
            "Interior Designing / Architecture",
            "Jewellery",
            "Laundry & Washing",
            "Liquor Store",
            "Mobile & Accessories",
            "NGO & Charitable Trust",
            "Nursery/Plants",
            "Oil/Gas",
            "Other",
            "Pharmacy/Medical",
            "Photography",
            "Printing & Binding",
            "Real Estate",
            "Rental & Lease",
            "Repairing / Plumbing / Electrician",
            "Restaurant/Cafe/catering",
            "Salon & Spa",
            "Stationary / Book",
            "Sweet Shop/Bakery",
            "Tailoring / Boutique",
            "Tours & Travels",
            "Transport & Logistics"};
    /**
     * Their positions are saved as business_type_id and business_category_id, and their names as
     * the matching *_txt columns.
     */
    public AccountItem businessTypeSelection, businessCategorySelection;
    public static final int defaultPosition = 0;

    /**
     * Tells whether a .qpb file for the given business name already exists in the directory at
     * e_2.s(). The match ignores case, and only plain files ending in .qpb are compared.
     */
    public static boolean databaseExists(String dbName) {
        // Normalises the name the same way createBusinessDatabase names its files; for example "My
        // Shop" is checked as "My_Shop.qpb".
        dbName = dbName.replaceAll(" ", "_") + ".qpb";
        File dir = new File(e_2.s());
        File[] databaseFiles = dir.listFiles();
        ArrayList<File> files = new ArrayList<>();
        ArrayList<String> nameoffile = new ArrayList<String>();
        // Returns on the first match. The files and nameoffile lists are filled as the loop goes
        // but are not used for the result.
        for (int j = 0; j < databaseFiles.length; j++) {
            File file = databaseFiles[ j ];
            if (!file.isDirectory() && file.getName().endsWith(".qpb")) {
                files.add(file);
                nameoffile.add("" + file.getName());
                if (file.getName().equalsIgnoreCase(dbName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Registers the current business on the server when no company id is stored yet
    public static void createCompany(final Activity activity, DataHelper networkHelper) {
        // Runs only while the stored company id is the string "0"; otherwise the method does
        // nothing and shows no loading dialog.
        if (App.getDatabase().getCompanyId().equals("0")) {
            networkHelper.showLoading(activity, InvoiceHelper.getStringRes(R.string.Loading));
            final String dbFileName = App.getSession().getDatabaseName();
            ClickDebouncer clickDebouncer = new ClickDebouncer(activity, networkHelper, 17, 0);
            AppSettings session = App.getSession();
            final BusinessInfo businessData = App.getDatabase().getBusinessData();
            Context context = networkHelper.context;
            f_2.H(context);
            RequestBuilder2 request = f_2.b0(networkHelper.baseUrl + "create-company");
            request.setAppHeader(context.getResources().getString(R.string.headapp));

            request.client = DataHelper.createClient();
            // Reads the "credential" preference, and sends an empty string when it is unset.
            String password = session.preferences.getString("credential", "");
            HashMap params = request.bodyParams;
            params.put("password", password);
            params.put("registration", session.getRegistration());
            params.put("address", businessData.address);
            params.put("city", businessData.city);
            params.put("state", businessData.state);
            // The country is always sent as "India", the same value saveBusinessData writes to the
            // COUNTRY column.
            params.put("country", "India");
            params.put("pin_code", businessData.pinCode);
            params.put("gstin", businessData.gstin);
            params.put("business_name", businessData.businessName);
            params.put("bill_type", businessData.billType);
            params.put("phone", businessData.phone);
            params.put("email", businessData.email);
            params.put("user_name", businessData.userName);
            params.put("tagline", businessData.tagline);
            params.put("website", businessData.website);
            params.put("bank_account_ifsc", businessData.bankAccountIfsc);
            params.put("bank_account_holder", businessData.bankAccountHolder);
            params.put("bank_account_number", businessData.bankAccountNumber);
            params.put("merchant_name_upi", businessData.merchantNameUpi);
            params.put("vpa_upi", businessData.vpaUpi);
            params.put("bank_account_holder_upi", "");
            params.put("account_number_upi", businessData.accountNumberUpi);
            params.put("bank_ifsc_upi", businessData.bankIfscUpi);
            // Tells the server which local database file this company belongs to.
            params.put("sqlite_name", dbFileName);
            request.priority = 3;
            // The request runs asynchronously, so this method returns before the server answers;
            // the reply is handled by DialogActionListener.
            request.build().enqueue(new DialogActionListener(networkHelper, clickDebouncer, 25));

        }
    }

    /**
     * Returns the current text of the field as a String; used wherever a field value is compared
     * or sent.
     */
    public static String textOf(TextInputEditText editText) {
        return editText.getText().toString();
    }

    /**
     * Treats the toolbar Up arrow like Back and returns true to mark the event as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates the database file for a new business and starts the server check. The firm name is
     * cleaned, made unique, and turned into a file name; then the bundled Database.qpb asset is
     * copied to that file. The file becomes the session's database, and the result goes to
     * CompanyUploadCallback with the add flag set. If the copy fails, a message is shown and the
     * screen closes.
     */
    public final void createBusinessDatabase() {
        // Skips showing a second loading dialog when one is already on screen, for example when
        // the add path reaches this method after an earlier request.
        if (networkHelper.progressDialog == null || !networkHelper.progressDialog.isShowing()) {
            networkHelper.showLoading(this, InvoiceHelper.getStringRes(R.string.Loading));
        }
        String name = firmNameInput.getText().toString();
        // Strip characters that are not allowed in the database file name
        name = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(name).replaceAll("");
        // Digits are appended to the growing name, not swapped in place. If "Shop" exists, "Shop1"
        // is tried; if that exists too, the next try is "Shop12", then "Shop123", until no file
        // matches.
        if (databaseExists(name)) {
            int digit = 1;
            while (true) {
                name = name + digit;
                if (!databaseExists(name)) {
                    break;
                }
                digit++;
            }
        }
        // Spaces become underscores only after the uniqueness check, because databaseExists does
        // the same conversion itself.
        name = name.replaceAll(" ", "_");
        name += ".qpb";
        DatabaseHelper databaseHelper1 = databaseHelper;
        Context context = getApplicationContext();
        // The helper is opened and then closed, with any error ignored, so that no connection is
        // held while the new file is written.
        try {
            databaseHelper1.getReadableDatabase();
        } catch (Exception ignored) {
        }
        try {
            databaseHelper1.close();
        } catch (Exception ignored) {
        }
        // The new file goes in the same directory that databaseExists lists, so later uniqueness
        // checks can see it.
        String path = e_2.s() + "/" + name;
        try {
            AssetManager assetManager = context.getAssets();
            InputStream input = assetManager.open("Database.qpb");
            File file = new File(path);
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies the asset in 1 KB chunks until read returns -1 at end of stream.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            input.close();
        } catch (IOException copyError) {
            Log.e("d.createDatabase", "" + copyError);
            System.out.println(copyError);
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Failed_to_add_Business));
            finish();
            return;
        }
        // Must come before DatabaseHelper.open, which then works on the newly copied file under
        // this name.
        sessionManager.setDatabaseName(name);
        try {
            databaseHelper.close();
        } catch (Exception ignored) {
        }
        DatabaseHelper.open(getApplicationContext());
        // Marks the newly opened database as fresh.
        DatabaseHelper.setFreshDatabase(getApplicationContext(), true);
        // Passing true tells CompanyUploadCallback this is an add; the same callback is used with
        // false from the save path in onOptionsItemSelected.
        networkHelper.checkAccess(this, new CompanyUploadCallback(this, true, name));
    }

    /**
     * Copies each form field into the preview card and hides any preview line whose field is
     * empty, so the card shows only the values that were entered.
     */
    public final void updateDisplayedFields() {
        // The visibility values are the Android View constants: 8 is GONE, 0 is VISIBLE, and 4 is
        // INVISIBLE.
        if (InvoiceHelper.isSameText(textOf(this.userNameInput), "")) {
            this.userNameLabel.setVisibility(8);
        } else {
            this.userNameLabel.setVisibility(0);
            this.userNameLabel.setText(textOf(this.userNameInput));
        }

        if (InvoiceHelper.isSameText(textOf(this.phoneInput), "")) {
            this.phoneLabel.setVisibility(8);
        } else {
            this.phoneLabel.setVisibility(0);
            this.phoneLabel.setText(textOf(this.phoneInput));
        }

        if (InvoiceHelper.isSameText(textOf(this.firmNameInput), "")) {
            this.firmNameLabel.setVisibility(8);
        } else {
            this.firmNameLabel.setVisibility(0);
            this.firmNameLabel.setText(textOf(this.firmNameInput));
        }

        if (InvoiceHelper.isSameText(textOf(this.taglineInput), "")) {
            this.taglineLabel.setVisibility(8);
        } else {
            this.taglineLabel.setVisibility(0);
            this.taglineLabel.setText(textOf(this.taglineInput));
        }

        if (InvoiceHelper.isSameText(textOf(this.emailInput), "")) {
            this.emailLayout.setVisibility(8);
        } else {
            this.emailLayout.setVisibility(0);
            emailLabel.setText(textOf(this.emailInput));
        }

        if (InvoiceHelper.isSameText(textOf(this.websiteInput), "")) {
            this.websiteLayout.setVisibility(8);
        } else {
            this.websiteLayout.setVisibility(0);
            websiteLabel.setText(textOf(this.websiteInput));
        }

        // The address uses INVISIBLE rather than GONE, so its row keeps its space in the preview
        // when it is empty.
        if (InvoiceHelper.isSameText(textOf(this.addressInput), "")) {
            this.addressLabel.setVisibility(4);
            this.addressIcon.setVisibility(4);
        } else {
            this.addressLabel.setVisibility(0);
            this.addressIcon.setVisibility(0);
            addressLabel.setText(textOf(this.addressInput));
        }

    }

    /**
     * Paints the preview text, the address strip background, and the mail and web icons with
     * colorPalette[colorIndex]; it must be called again after colorIndex changes.
     */
    public final void applyColorTheme() {
        // Apply the current theme color to all relevant UI elements
        this.userNameLabel.setTextColor(this.colorPalette[this.colorIndex]);
        this.phoneLabel.setTextColor(this.colorPalette[this.colorIndex]);
        this.firmNameLabel.setTextColor(this.colorPalette[this.colorIndex]);
        this.taglineLabel.setTextColor(this.colorPalette[this.colorIndex]);
        this.emailLabel.setTextColor(this.colorPalette[this.colorIndex]);
        this.websiteLabel.setTextColor(this.colorPalette[this.colorIndex]);

        // Find and style specific icons
        ImageView mailIcon = findViewById(R.id.mailimg);
        ImageView webIcon = findViewById(R.id.webimg);

        // Apply color to the layout that holds the address
        LinearLayout addressContainer = findViewById(R.id.address);
        addressContainer.setBackgroundColor(this.colorPalette[this.colorIndex]);

        // Tint the contact icons
        ImageViewCompat.setImageTintList(mailIcon, ColorStateList.valueOf(this.colorPalette[this.colorIndex]));
        ImageViewCompat.setImageTintList(webIcon, ColorStateList.valueOf(this.colorPalette[this.colorIndex]));
    }

    /**
     * saved chooses whether the form is written at all, and refresh only chooses the subtitle
     * text. In every case the loading dialog is dismissed and the activity finishes. The add-only
     * ledger step reads the "fun" extra, so that extra must be present.
     */
    public final void saveBusinessData(boolean refresh, boolean saved) {
        Context context = this.getApplicationContext();
        if (saved) {
            // Only positions 0, 1 and 2 set composite_percent, to 1, 1 and 5 respectively; any
            // other position leaves that column unchanged.
            int compositionId = this.compositionSpinner.getSelectedItemPosition();
            ContentValues values = new ContentValues();
            values.put("FIRMNAME", this.firmNameInput.getText().toString());
            values.put("FIRMADDRESS", this.addressInput.getText().toString());
            values.put("GSTIN", this.gstinInput.getText().toString());
            values.put("EMAIL", this.emailInput.getText().toString());
            values.put("PHONE", this.phoneInput.getText().toString());
            values.put("COUNTRY", "India");
            values.put("STATE", this.stateInput.getText().toString());
            values.put("CITY", this.cityInput.getText().toString());
            values.put("PINCODE", this.pinCodeInput.getText().toString());
            values.put("country_position", 1);
            values.put("state_position", this.stateSelection.position);
            values.put("city_position", this.citySelection.position);
            values.put("composite_id", compositionId);
            if (compositionId == 0) {
                values.put("composite_percent", 1);
            } else if (compositionId == 1) {
                values.put("composite_percent", 1);
            } else if (compositionId == 2) {
                values.put("composite_percent", 5);
            }
            values.put("tagline", textOf(this.taglineInput));
            values.put("website", textOf(this.websiteInput));
            CheckBoxSettings.putTextAndId(values, "user_name", textOf(this.userNameInput), this.businessTypeSelection.position, "business_type_id");
            values.put("business_category_id", this.businessCategorySelection.position);
            values.put("business_type_txt", this.businessTypeSelection.name);
            values.put("business_category_txt", this.businessCategorySelection.name);
            // Coordinates are written only when currentLocation.size is 1; otherwise any stored
            // latitude and longitude stay as they were.
            if (this.currentLocation.size == 1) {
                values.put("latitude", (String) this.currentLocation.extra);
                values.put("longitude", (String) this.currentLocation.payload);
            }
            // Each update has its own try block, so a failure in the main row update still lets
            // the bill type and colour be saved.
            try {
                DatabaseHelper.database.update("business_data", values, "SN=1", null);
            } catch (Exception e) {
                Log.e("d.UPDATEBUSINESS", "" + e);
                InvoiceHelper.showMessageDialog(context, InvoiceHelper.getStringRes(R.string.Error_in_Save) + e);
            }

            // The switch maps to 1 when checked and 0 when not. The same value is then cached in
            // DatabaseHelper.billType, but only if the database write succeeds.
            int billType = this.billTypeSwitch.isChecked() ? 1 : 0;
            try {
                ContentValues billValues = new ContentValues();
                billValues.put("bill_type", billType);
                DatabaseHelper.database.update("business_data", billValues, "SN=1", null);
                DatabaseHelper.billType = billType;
            } catch (Exception e) {
                ErrorLogger.log("d.SETBILLTYPE", e, "tag");
            }

            try {
                // Stores the chosen palette index so the preview colour is kept for later use.
                DatabaseHelper.database.execSQL("UPDATE app_settings SET int_data = " + this.colorIndex + "  WHERE SNO=46");
            } catch (SQLException e) {
                Log.e("d.", "UPDATE_Colours_Card " + e);
            }
        }

        // Runs only for a new business that was saved. Any existing keyid=1 entry is deleted
        // first, so repeating this leaves a single starting entry with amount 0.
        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("add") && saved) {
            // Starting cash ledger entry for the new business
            try {
                DatabaseHelper.database.execSQL("DELETE FROM payment_ledger WHERE keyid=1");
                Locale locale = Locale.ENGLISH;
                DateFormat format = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", locale);
                Date date = new Date();
                String dateTime = format.format(date);
                String sysDate = new SimpleDateFormat("yyyy-MM-dd", locale).format(date);
                ContentValues values = new ContentValues();
                // The format "dd/MMM/yyyy hh:mm a" with English three-letter months always
                // produces 11 characters of date, a space at index 11, and the time from index 12
                // onward.
                values.put("DATE", dateTime.substring(0, 11));
                values.put("TIME", dateTime.substring(12));
                values.put("AMOUNT", "0");
                values.put("POSITION", 22);
                values.put("TIMESTAMP", "" + System.currentTimeMillis());
                values.put("SYSDATE", sysDate);
                values.put("keyid", 1);
                values.put("prefix_id", "");
                values.put("reference_id", "");
                DatabaseHelper.database.insert("payment_ledger", null, values);
            } catch (Exception e) {
                ErrorLogger.log("", e, "d.ADDCASHLEDGER");
            }
            DatabaseHelper.activityLogs(context, "Cheque", "0");
        }

        // When nothing was saved, only a Save_Failed alert is shown; when the save worked, the
        // pending subtitle is ADD_BUSINESS for refresh and UPDATE otherwise.
        if (saved) {
            if (refresh) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.ADD_BUSINESS);
            } else {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            }
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
        }
        // Runs on every path, so the screen always closes after this method, whether or not the
        // save worked.
        this.networkHelper.dismiss();
        this.finish();
    }

    /**
     * Attaches a FieldTextWatcher to the given field.
     */
    public final void addTextWatcher(TextInputEditText editText) {
        editText.addTextChangedListener(new FieldTextWatcher(this, 4));
    }

    /**
     * Builds the two tabs and their fragments, then picks the database and title from the "fun"
     * extra. The "save" path also calls createCompany right away. Filling the form is deferred to
     * a task posted on the view pager.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated below.
        this.setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_business_info);
        ToolbarHelper toolbar = new ToolbarHelper(this, Boolean.valueOf(true));
        this.networkHelper = new DataHelper(this.getApplicationContext());

        this.viewPager = findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(this.viewPager);
        // setupWithViewPager creates tabs from the adapter; they are removed here and replaced by
        // two tabs with upper-case titles.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(InvoiceHelper.getStringRes(R.string.Basic_Details).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText(InvoiceHelper.getStringRes(R.string.Business_Details).toUpperCase()));
        // Gravity 0 is TabLayout.GRAVITY_FILL, so the two tabs share the full width.
        tabLayout.setTabGravity(0);
        tabLayout.addOnTabSelectedListener(new BusinessTabListener(this));

        basicDetailsFragment = new BasicInfoFragment();
        businessDetailsFragment = new BusinessDetailsFragment();
        ViewPager pagerContent = this.viewPager;

        // The fragments are added in the same order as the tabs, so tab 0 shows basic details and
        // tab 1 shows business details.
        FragmentTabAdapter pagerAdapterOne = new FragmentTabAdapter(getSupportFragmentManager());
        pagerAdapterOne.addFragment(basicDetailsFragment, InvoiceHelper.getStringRes(R.string.Basic_Details));
        pagerAdapterOne.addFragment(businessDetailsFragment, InvoiceHelper.getStringRes(R.string.Business_Details));
        pagerContent.setAdapter(pagerAdapterOne);

        getSupportActionBar().q(true);
        // Editing uses the database the app already has open, while adding opens one through
        // DatabaseHelper.open.
        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("save")) {
            this.databaseHelper = App.getDatabase();
            toolbar.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Business_Profile));
            isEditMode = true;
            createCompany(this, this.networkHelper);
        }

        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("add")) {
            this.databaseHelper = DatabaseHelper.open(this.getApplicationContext());
            toolbar.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Add_Business));
            isEditMode = false;
        }

        // Both locations start at "0", "0" until a location is picked.
        this.currentLocation = new SpinnerHelper("0", "0", 0, 8);
        this.pickedLocation = new SpinnerHelper("0", "0", 0, 8);

        // Posting to the view pager defers BusinessInitTask until the pager has been attached and
        // laid out.
        viewPager.post(new BusinessInitTask(this, 0));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.addfieldmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the save item only. It checks canSave, requires a firm name, and fills in a default
     * state. It then runs one of three paths: an edit upload, a new database, or a first-launch
     * user update. The superclass result is returned in every case.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sav) {
            if (canSave) {
                if (CheckBoxSettings.textEquals(firmNameInput, "")) {
                    InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Business_Name));
                } else {
                    // An empty state field is replaced by entry 37 of stateCityData.b, and the
                    // position is kept with the name.
                    if (a_2.x(stateInput, "")) {
                        this.stateSelection = new AccountItem(((String[]) this.stateCityData.b)[ 37 ], 37);
                        stateInput.setText(this.stateSelection.name);
                    }
                    // Defaults to true when the preference was never written, so a missing value
                    // takes the update-user path.
                    boolean first = sessionManager.preferences.getBoolean("isFirstTimeLaunch", true);
                    // Nothing is saved while the device is offline.
                    if (!networkHelper.isOffline()) {
                        // Edits go straight to CompanyUploadCallback with the add flag false and
                        // the current database name.
                        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("save")) {
                            String dbName = sessionManager.getDatabaseName();
                            networkHelper.checkAccess(this, new CompanyUploadCallback(this, false, dbName));
                        }

                        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("add")) {
                            // On a first launch, the update-user request is sent first and its
                            // reply is handled by BusinessUpdateCallback; later launches create
                            // the database directly.
                            if (!first) {
                                createBusinessDatabase();
                            } else {
                                this.networkHelper.showLoading(this, InvoiceHelper.getStringRes(R.string.Updating));
                                final AppSettings session = App.getSession();
                                f_2.H(getApplicationContext());
                                // Sends the stored mobile and registration, the entered date of
                                // birth, and the device model, OS release and brand;
                                // secondary_mobile and fire_base_token are sent empty.
                                RequestBuilder2 request = f_2.b0(this.networkHelper.baseUrl + "update-user");
                                request.setAppHeader(this.getResources().getString(R.string.headapp));
                                request.client = DataHelper.createClient();
                                String mobile = session.getMobile();
                                HashMap params = request.bodyParams;
                                params.put("primary_mobile", mobile);
                                params.put("registration", session.getRegistration());
                                params.put("dob", textOf(dobInput));
                                params.put("device_name", Build.MODEL);
                                params.put("secondary_mobile", "");
                                params.put("operating_system", Build.VERSION.RELEASE);
                                params.put("brand_name", Build.BRAND);
                                params.put("fire_base_token", "");
                                request.priority = 3;
                                request.build().enqueue(new BusinessUpdateCallback(this));

                            }
                        }
                    }
                }
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For request code 501 with RESULT_OK, takes the picked location and address from the
     * "location" and "address" extras. It fills in the pin code, address line and state from them.
     * Every result, whatever its code, is then passed on to activityResultHandler.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            final Location location = data.getParcelableExtra("location");
            if (location != null) {
                // The third argument is 1 here, while onCreate uses 0; if the location extra is
                // missing, pickedLocation keeps its previous value and an alert is shown.
                this.pickedLocation = new SpinnerHelper("" + location.getLatitude(), "" + location.getLongitude(), 1, 8);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
            }

            // Pin code and address are set in separate try blocks, so one failing getter does not
            // stop the other.
            final Address address = data.getParcelableExtra("address");
            if (address != null) {
                try {
                    this.pinCodeInput.setText(address.getPostalCode());
                } catch (Exception postalError) {
                    postalError.printStackTrace();
                }
                try {
                    this.addressInput.setText(address.getAddressLine(0));
                } catch (Exception addressError) {
                    addressError.printStackTrace();
                }
                // The state is matched only when the payload of pickedLocation is "0" or empty.
                if (((String) this.pickedLocation.payload).equalsIgnoreCase("0") || InvoiceHelper.isSameText((String) this.pickedLocation.payload, "")) {
                    try {
                        // Picks the first state whose name contains the address's admin area and
                        // keeps its index as the position; if nothing matches, the state is left
                        // as it was.
                        for (int i = 0; i < ((String[]) this.stateCityData.b).length; ++i) {
                            if (address.getAdminArea() != null && ((String[]) this.stateCityData.b)[ i ].contains(address.getAdminArea())) {
                                String stateName = ((String[]) this.stateCityData.b)[ i ];
                                this.stateSelection = new AccountItem(stateName, i);
                                this.stateInput.setText(stateName);
                                break;
                            }
                        }
                    } catch (Exception stateError) {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
                    }
                } else {
                    InvoiceHelper.formatTwoDecimalsText((String) this.pickedLocation.extra);
                    InvoiceHelper.formatTwoDecimalsText((String) this.pickedLocation.payload);
                }
            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("RESULT****", "CANCELLED");
        }
        // Reached for every request and result code, including cancelled ones, so
        // activityResultHandler must be set before any result arrives.
        this.activityResultHandler.handleResult(requestCode, resultCode, data);

    }

    /**
     * Its public void (View) signature is the form Android uses for layout onClick handlers. It
     * opens the colour chooser with the palette and the current index, and SettingChangeListener
     * receives the selection.
     */
    public void color(View view) {
        int selectedIndex = this.colorIndex;
        colorDialog = ColorChooserDialog.newInstance(this.colorPalette, selectedIndex, null, true);
        colorDialog.title = InvoiceHelper.getStringRes(R.string.Select_Colour);
        this.colorDialog.listener = new SettingChangeListener(this, 1);
        this.colorDialog.show(this.getFragmentManager(), "color_dialog_test");
    }

    public void map(View view) {
    }

    /**
     * Renders previewLayout to a JPEG in the temppdf folder under e_2.q(), named with
     * InvoiceHelper.getDbFileSuffix(), and offers it through a share chooser. One second later it
     * posts BusinessInitTask with argument 1.
     */
    public void share(View view) {
        // The icon's tag must be an Integer. When the tag is 0, the icon is hidden before the
        // layout is drawn to the bitmap.
        if (((Integer) shareIcon.getTag()).intValue() == 0) {
            shareIcon.setVisibility(View.GONE);
        }

        Bitmap bitmap = SingleProduct.drawViewToBitmap(previewLayout);
        File imageFile = new File(e_2.q() + App.appContext.getResources().getString(R.string.temppdf) + "/" + InvoiceHelper.getDbFileSuffix() + ".jpg");
        e_2.d(bitmap, imageFile);
        Intent shareIntent = new Intent("android.intent.action.SEND");
        InvoiceHelper.attachFileToIntent(imageFile, shareIntent);
        shareIntent.setType("image/*");
        this.startActivity(Intent.createChooser(shareIntent, InvoiceHelper.getStringRes(R.string.Share)));
        (new Handler()).postDelayed(new BusinessInitTask(this, 1), 1000L);
    }

    /**
     * Dismisses the colour chooser, if one was opened, before the activity finishes, so the dialog
     * is not left showing; saveBusinessData and the copy-failure path both end here.
     */
    @Override
    public final void finish() {
        if (this.colorDialog != null) {
            this.colorDialog.dismiss();
        }
        super.finish();
    }

}
