/*
 * Shows a form for adding a new party contact or editing an existing one, depending on the "isOld"
 * boolean extra in the launching intent. For an existing contact, onCreate reads the party_list
 * row, its single opening-balance row in contact_ledger and its images, and fills the inputs with
 * them. The group is chosen on another screen and passed back through the static
 * InvoiceHelper.pendingProduct, which onResume shows and finish clears. The save menu item checks
 * the name, GSTIN, email and credit limit in turn, then the name and phone for duplicates, before
 * it starts SaveEntityTask for a new contact or UpdateRecordTask for an existing one. Delete is
 * offered only when the contact has no rows in transaction_list.
 */
package melnoria.gstbillingapp.ledger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dispatch.InAppUpdateController;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.bumptech.glide.f_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import app.ui.ModeTextWatcher;

import app.compat.PermissionRequester;

import app.compat.ActivityLauncher;

import app.adapters2.BulkActionHandler;

import app.math.ActionClickListener;
import app.math.NumberParser;

import app.config.AppSettings;
import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.resizetext.RobotoRegular;

import util.ErrorLogger;

import app.billing.AccountItem;
import app.billing.KeyValuePair;

import app.ui2.ContactActionListener;
import app.ui2.ContactClickHandler;
import app.ui2.ListItemClickListener;
import app.ui2.DefaultTermsAdapter;
import app.ui2.SaveEntityTask;
import app.ui2.SpinnerSelectionListener;
import app.ui2.TabSelectionListener;
import app.ui2.UpdateRecordTask;

import app.dialog.DialogFactory;

import watchers.NameTextWatcher;

public class AddContactPro extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public AppSettings appState;
    public DatabaseHelper database;
    public ImageView imageView;
    public RobotoRegular imageCountText;
    public TabLayout tabLayout;
    public LinearLayout partyLayout, gstLayout, otherLayout, balanceLayout;
    public Spinner gstTypeSpinner, stateSpinner;
    public EditText phoneInput, groupInput, emailInput, addressInput,  gstinInput,
            openingBalanceInput, balanceDateInput , creditLimitInput;
    public ToolbarHelper titleBar;
    /**
     * phoneNumber is the party_list PHONE key used by every query and image lookup here.
     * oldPhoneNumber is the user_phone value at load time, passed to isPhoneTaken when an existing
     * contact is saved, and stays null for a new contact.
     */
    public String phoneNumber , oldPhoneNumber;
    public boolean isOldContact;
    public DefaultTermsAdapter customFieldAdapter;
    public RecyclerView customFieldsList;
    public TextInputLayout gstinLayout;
    public CountryCodePicker countryCodePicker;
    public TextView emptyCustomFieldsText;
    public CustomAutoCompleteView nameInput;
    public RadioRealButton receiveButton, giveButton;
    public BulkActionHandler contactPermission;
    /**
     * Both are filled only from the opening-balance ledger row of an existing contact. For a new
     * contact they stay empty strings.
     */
    public String timestamp = "";
    public String lastDateTime = "";
    /** Where the opening-balance date picker starts; it keeps the last date picked. */
    public final Calendar balanceCalendar = Calendar.getInstance();

    /**
     * Sets the field's input type and replaces its whole filter array with a single 80-character
     * length limit, so any filter set on the field before this call is dropped.
     */
    public static void configureTextField(EditText editText) {
        InputFilter inputFilter;
        int i = InvoiceHelper.lastSelectedIndex;
        editText.setInputType(532481);
        InputFilter[] inputFilterArr = new InputFilter[1];
        inputFilter = new InputFilter.LengthFilter(80);
        inputFilterArr[0] = inputFilter;
        editText.setFilters(inputFilterArr);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Used only for an existing contact. The update task runs when isPhoneTaken returns true for
     * the entered phone, with oldPhoneNumber as the second argument. When it returns false, a
     * "phone exists" message is shown and nothing is saved.
     */
    public final void saveContact() {
        f_2.F(this, getCurrentFocus());
        String phoneData =InvoiceHelper.getEditTextValue(phoneInput);
        if (database.isPhoneTaken(phoneData, oldPhoneNumber, true)) {
            @SuppressLint("StaticFieldLeak") AsyncTask mMyTask = new UpdateRecordTask(AddContactPro.this, 0).execute("");
        } else {
            InvoiceHelper.showMessageDialog(getApplicationContext(), (String) InvoiceHelper.getStringRes(R.string.Phone_Exists_Update_a_new_Phone));
        }
    }

    /**
     * Resets the group to the placeholder account (empty name, id -1), which onResume treats as
     * "no group", and clears the visible text.
     */
    public void clearparty(View view) {
        InvoiceHelper.pendingProduct = new AccountItem("", -1);
        groupInput.setText("");
    }

    @Override
    public final void finish() {
        // pendingProduct is static, so clearing it here keeps this contact's group from showing up
        // the next time the screen opens.
        InvoiceHelper.pendingProduct = null;
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        DialogFactory mCustomDialog;
        // Both branches show the same discard-changes dialog. They differ only in the
        // ContactActionListener codes: 3 and 2 for an existing contact, 5 and 4 for a new one, so
        // the listener can tell the two cases apart.
        if (isOldContact) {
            mCustomDialog = new DialogFactory(this);
            mCustomDialog.title = InvoiceHelper.getStringRes(R.string.Alert);
            mCustomDialog.message= InvoiceHelper.getStringRes(R.string.Any_Unsaved_Changes_will_be_Discarded);
            mCustomDialog.cancelable= true;
            mCustomDialog.setIconResource(R.drawable.alert);
            mCustomDialog.positiveText= InvoiceHelper.getStringRes(R.string.YES);
            mCustomDialog.onAcceptListener = new ContactActionListener(this, 3);
            mCustomDialog.negativeText= InvoiceHelper.getStringRes(R.string.NO);
            mCustomDialog.onCancelListener = new ContactActionListener(this, 2);
            mCustomDialog.showAlertDialog();
        } else {
            mCustomDialog = new DialogFactory(this);
            mCustomDialog.title = InvoiceHelper.getStringRes(R.string.Alert);
            mCustomDialog.message=InvoiceHelper.getStringRes(R.string.Any_Unsaved_Changes_will_be_Discarded);
            mCustomDialog.cancelable=true;
            mCustomDialog.setIconResource(R.drawable.alert);
            mCustomDialog.positiveText= InvoiceHelper.getStringRes(R.string.YES);
            mCustomDialog.onAcceptListener = new ContactActionListener(this, 5);
            mCustomDialog.negativeText= InvoiceHelper.getStringRes(R.string.NO);
            mCustomDialog.onCancelListener = new ContactActionListener(this, 4);
            mCustomDialog.showAlertDialog();
        }
    }

    /**
     * Order matters here: every view is bound first; then the existing contact, if any, is loaded;
     * then the listeners, tabs and filters are attached; and custom fields for a new contact are
     * built last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNo);
        setContentView(R.layout.activity_add_contact_pro);
        receiveButton = (RadioRealButton) findViewById(R.id.rec);
        giveButton = (RadioRealButton) findViewById(R.id.give);
        tabLayout =  findViewById(R.id.tabLayout);
        phoneInput = (EditText) findViewById(R.id.phone);
        nameInput = (CustomAutoCompleteView) findViewById(R.id.name);
        imageView = findViewById(R.id.imgview);
        imageCountText = findViewById(R.id.noimg);
        tabLayout = findViewById(R.id.tabLayout);
        partyLayout = findViewById(R.id.partylin);
        LinearLayout gstHolder = findViewById(R.id.gstholder);
        emptyCustomFieldsText = findViewById(R.id.con);
        emailInput = findViewById(R.id.email);
        addressInput = findViewById(R.id.address);
        balanceLayout = findViewById(R.id.balancelin);
        openingBalanceInput = findViewById(R.id.openingbalance);
        balanceDateInput = findViewById(R.id.balancedate);
        RadioRealButtonGroup ledgerButtonGroup = findViewById(R.id.group);
        creditLimitInput = findViewById(R.id.limit);
        receiveButton = findViewById(R.id.rec);
        giveButton = findViewById(R.id.give);
        countryCodePicker = findViewById(R.id.ccp);
        gstinLayout = findViewById(R.id.gstlay);
        customFieldsList = findViewById(R.id.recycler_view1);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 1);
        customFieldsList.setLayoutManager(gridLayoutManager1);
        ((SimpleItemAnimator) customFieldsList.getItemAnimator()).setSupportsChangeAnimations(false);
        otherLayout = (LinearLayout) findViewById(R.id.otherlin);
        // pendingReference is the phone key of the contact to edit. For an existing contact it is
        // replaced by the PHONE column read from the row.
        phoneNumber =InvoiceHelper.pendingReference;
        gstLayout = (LinearLayout) findViewById(R.id.gstlin);
        gstTypeSpinner = (Spinner) findViewById(R.id.gstspin);
        stateSpinner = (Spinner) findViewById(R.id.state);
        gstinInput = (EditText) findViewById(R.id.gstin);
        groupInput = (EditText) findViewById(R.id.grp);
        // The group cannot be typed. It is picked through the click handler set later and shown
        // through pendingProduct in onResume.
        InvoiceHelper.setEditable(groupInput,false);
        appState = App.c();
        database = App.b();
        titleBar = new ToolbarHelper(this,true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        partyLayout.setVisibility(View.VISIBLE);
        String[] gstTypeOptions = {"Registered - Regular", "Registered - Composite", "Unregistered / Consumer"};
        //spinner adapters
        ArrayAdapter gstTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, gstTypeOptions);
        gstTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set adapters
        gstTypeSpinner.setAdapter(gstTypeAdapter);
        // Index 2 selects "Unregistered / Consumer" as the default. An existing contact overrides
        // this with its stored gst_type.
        gstTypeSpinner.setSelection(2);
        android.support.v4.media.b_2 spinnerAdapters = new android.support.v4.media.b_2();
        android.support.v4.media.b_2.c(this,stateSpinner,(String[]) spinnerAdapters.b);
        // The launching intent must carry extras; otherwise getExtras() returns null and this line
        // throws.
        isOldContact = getIntent().getExtras().getBoolean("isOld");
        if (isOldContact) {
            isOldContact = true;
            try {
                // The column order is relied on by index below: 0 PHONE, 1 NAME, 3 ADDRESS, 4
                // EMAIL, 5 GSTIN, 6 gst_type, 7 country_code, 8 state_id, 9 to 18 custom_1 to
                // custom_10, 19 group_id, 20 credit_limit, 21 user_phone. Index 2 is an empty
                // literal that is not read.
                Cursor cursor = DatabaseHelper.sqliteDatabase.rawQuery("SELECT PHONE,NAME,'',ADDRESS,EMAIL,GSTIN,gst_type,country_code,state_id ,custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10,group_id,credit_limit,user_phone FROM party_list WHERE PHONE = ?", new String[]{phoneNumber});
                ArrayList<KeyValuePair> fixedCustomFieldsData = new ArrayList<>();
                String[] columnDefinitions = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    phoneNumber = cursor.getString(0);
                    // The phone box shows user_phone, not the PHONE key. Its value at load time
                    // becomes oldPhoneNumber for the duplicate check on save.
                    InvoiceHelper.setTextSafe(phoneInput,cursor.getString(21));
                    oldPhoneNumber = InvoiceHelper.getEditTextValue(phoneInput);
                    InvoiceHelper.setTextSafe(nameInput, cursor.getString(1));
                    InvoiceHelper.setTextSafe(addressInput, cursor.getString(3));
                    InvoiceHelper.setTextSafe(emailInput, cursor.getString(4));

                    InvoiceHelper.setTextSafe(gstinInput, cursor.getString(5));
                    // gst_type and state_id are used directly as spinner positions, so their
                    // stored values must match the order of the spinner entries.
                    gstTypeSpinner.setSelection(cursor.getInt(6));
                    countryCodePicker.setCountryForPhoneCode(cursor.getInt(7));
                    stateSpinner.setSelection(cursor.getInt(8));
                    // Pairs each column name custom_1 to custom_10 (indexes 9 to 18) with its
                    // stored value, so the values can later be matched by name against the enabled
                    // fields.
                    int i = 9;
                    while (i < 19) {
                        fixedCustomFieldsData.add(new KeyValuePair(columnDefinitions[i], cursor.getString(i)));
                        i++;
                    }
                    // A group_id of 0 means no group; it becomes the placeholder account with id
                    // -1. Any other id is turned into an account with its name looked up in the
                    // database.
                    int pendingAcc = cursor.getInt(19);
                    if (pendingAcc != 0) {
                        InvoiceHelper.pendingProduct = new AccountItem(database.getAccountName(pendingAcc), pendingAcc);
                    }else {
                        InvoiceHelper.pendingProduct = new AccountItem("", -1);
                    }
                    // A credit limit of exactly 0 is shown as an empty box rather than as
                    // formatted zero. This fits the save check, which rejects a non-empty limit
                    // that parses to zero.
                    String formatted = InvoiceHelper.formatTwoDecimals(cursor.getDouble(20));
                    if (cursor.getDouble(20) == 0.0d) {
                        formatted = "";
                    }
                    InvoiceHelper.setTextSafe(creditLimitInput,formatted);
                }
                ArrayList<Boolean> custom = database.getCustomFieldFlags(false);
                ArrayList<String> customTitle = new ArrayList<>();
                ArrayList<String> customValue = new ArrayList<>();
                // Flag i stands for column custom_(i+1). For example, flags [true, false, true]
                // give the titles custom_1 and custom_3, and each value is the one read from the
                // column of the same name. Disabled fields are left out of the list completely.
                for (int i = 0; i < custom.size(); i++) {
                    if (custom.get(i)) {
                        String columnName = "custom_" + (i + 1);
                        customTitle.add(columnName);
                        String enteredValue = "";
                        for (int z = 0; z < fixedCustomFieldsData.size(); z++) {
                            if (columnName.equalsIgnoreCase(fixedCustomFieldsData.get(z).key)) {
                                enteredValue = fixedCustomFieldsData.get(z).value;
                                customValue.add(enteredValue);
                            }
                        }
                    }
                }
                // With no enabled custom fields, only the empty-state text is shown and
                // customFieldAdapter stays null.
                if (customTitle.size() == 0) {
                    //no custom field show
                    emptyCustomFieldsText.setVisibility(View.VISIBLE);
                } else {
                    //show custom fields
                    customFieldAdapter = new DefaultTermsAdapter(customTitle, customValue);
                    customFieldsList.setAdapter(customFieldAdapter);
                }
                // Reads at most one row, the ledger entry with POSITION 22 for this phone. DATE
                // and TIME are joined into lastDateTime, and SYSDATE fills the date box.
                Cursor opening = DatabaseHelper.sqliteDatabase.rawQuery("SELECT DATE,TIME,SYSDATE,'',AMOUNT,TIMESTAMP FROM contact_ledger  WHERE POSITION = 22 AND PHONE = ? LIMIT 1", new String[]{phoneNumber});
                while (opening.moveToNext()) {
                    lastDateTime = opening.getString(0) + " " + opening.getString(1);
                    double balance = opening.getDouble(4);
                    String amounts = InvoiceHelper.formatTwoDecimals(balance);
                    // The sign picks the direction button and is then stripped from the shown
                    // amount. For example, -250 gives formatted text with a minus sign, so receive
                    // is clicked, and the box shows the amount without the minus. Zero or a
                    // positive amount clicks give.
                    if(amounts.contains("-")){
                        receiveButton.performClick();
                    }else
                    {
                        giveButton.performClick();
                    }
                     amounts = amounts.replace("-", "");
                    InvoiceHelper.setTextSafe(balanceDateInput,opening.getString(2));
                    InvoiceHelper.setTextSafe(openingBalanceInput,amounts);
                    timestamp = opening.getString(5);
                }
                // Image slot 1 is cleared before this contact's images are loaded, so images from
                // a contact opened earlier do not stay in the list.
                ImageStore.getImages(1).clear();
                ImageStore.getThumbs(1).clear();
                DatabaseHelper databaseHelper1 = database;
                String str13 = phoneNumber;
                databaseHelper1.getClass();
                ImageStore.setImages(database.getPartyImages(1,str13), 1);
                opening.close();
            } catch (Exception tag) {
                // Any failure while loading is logged and the screen stays open, showing whatever
                // fields were filled before the error.
                ErrorLogger.logError("d.getOldDetail", tag, "tag");
            }
        } else {
            isOldContact = false;
        }
        if (isOldContact) {
            titleBar.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Change_Details));
        } else {
            titleBar.setTitle(getSupportActionBar(),InvoiceHelper.getStringRes(R.string.Add_Contact));
        }
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(AddContactPro.this));
        // When the screen was opened to pick a contact, the name box starts with pendingTitle.
        if (InvoiceHelper.getActType(this).equalsIgnoreCase("CONTACTSELECT")) {
            nameInput.setText(InvoiceHelper.pendingTitle);
        }
        //Contact Permission Code
        contactPermission = new BulkActionHandler(this);
        contactPermission.items= new ContactActionListener(this, 6);
        contactPermission.owner = "android.permission.READ_CONTACTS";
        // The contacts permission is requested only when it is not yet granted. The result comes
        // back to onRequestPermissionsResult with contactPermission.position as the request code.
        if (ActivityLauncher.checkSelfPermission(this, "android.permission.READ_CONTACTS") != 0 && ActivityLauncher.checkSelfPermission((Activity) contactPermission.labels, "android.permission.READ_CONTACTS") != 0) {
            PermissionRequester.requestPermissions((Activity) contactPermission.labels, new String[]{"android.permission.READ_CONTACTS"}, contactPermission.position);
        }
        // A click on the group box is handled by ContactClickHandler with code 0. The image view
        // below uses code 1.
        groupInput.setOnClickListener(new ContactClickHandler(AddContactPro.this,0));
        // The tabs are added after the selection listener, so the tab switching is already wired
        // when the first tab is added.
        tabLayout.addTab(tabLayout.newTab().setText( InvoiceHelper.getStringRes(R.string.Party).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText( InvoiceHelper.getStringRes(R.string.Balance).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText( InvoiceHelper.getStringRes(R.string.GSTIN).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText( InvoiceHelper.getStringRes(R.string.More).toUpperCase()));
        gstTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(AddContactPro.this,0));
        InAppUpdateController dateSelector = new InAppUpdateController(21, null, null, null);
        // The date box cannot be typed into. A click goes through ActionClickListener with the
        // date selector.
        balanceDateInput.setOnClickListener(new ActionClickListener(this, dateSelector, 2));
        InvoiceHelper.setEditable(balanceDateInput,false);
        InvoiceHelper.setQuantityInput(openingBalanceInput);
        InvoiceHelper.setQuantityInput(creditLimitInput);
        // setFilters replaces every filter set on this field earlier, so only this decimal filter
        // stays on the opening balance box.
        openingBalanceInput.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        imageView.setOnClickListener(new ContactClickHandler(AddContactPro.this,1));
        DatabaseHelper databaseHelper = database;
        Context applicationContext = getApplicationContext();
        databaseHelper.getClass();
        ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
        try {
            // Loads every party ordered by name. Each row list ends up holding the phone and name
            // once for each of the two columns, so index 1 is always the name.
            Cursor cursor = DatabaseHelper.sqliteDatabase.rawQuery("SELECT PHONE,NAME FROM party_list ORDER BY NAME", null);
            String[] columns = cursor.getColumnNames();
            ArrayList<String> arrayList2 = new ArrayList<>();
            while (cursor.moveToNext()) {
                for (int i2 = 0; i2 < columns.length; i2++) {
                    arrayList2.add(cursor.getString(0));
                    arrayList2.add(cursor.getString(1));
                }
                arrayList.add(arrayList2);
                arrayList2 = new ArrayList<>();
            }
            cursor.close();
        } catch (Exception exc) {
            String string = ErrorLogger.formatError("", exc,"d.GETALLCONTACTS", "",exc);
            InvoiceHelper.showMessageDialog(applicationContext, string);
        }
        ArrayList<String> allnames = new ArrayList<>();
        for (int dynamicI = 0; dynamicI < arrayList.size(); dynamicI++) {
            allnames.add(arrayList.get(dynamicI).get(1));
        }
        nameInput.setOnItemClickListener(new ListItemClickListener(AddContactPro.this,0));
        //name suggestions only when contacts permission is granted
        if (ActivityLauncher.checkSelfPermission((Activity) (contactPermission).labels, (String) (contactPermission).owner) == PackageManager.PERMISSION_GRANTED) {
            nameInput.addTextChangedListener(new NameTextWatcher(this, 2));
        }
        // A new contact gets a row for each enabled custom field with an empty value, built the
        // same way as the existing-contact branch.
        if (!isOldContact) {
            database.getClass();
            ArrayList<Boolean> custom = DatabaseHelper.getCustomFieldFlags(false);
            ArrayList<String> customTitle = new ArrayList<>();
            ArrayList<String> customValue = new ArrayList<>();
            for (int i = 0; i < custom.size(); i++) {
                if (custom.get(i)) {
                    String columnName = "custom_" + (i + 1);
                    customTitle.add(columnName);
                    customValue.add("");
                }
            }
            if (customTitle.size() == 0) {
                //no custom field show
                emptyCustomFieldsText.setVisibility(View.VISIBLE);
            } else {
                //show custom fields
                customFieldAdapter = new DefaultTermsAdapter(customTitle, customValue);
                customFieldsList.setAdapter(customFieldAdapter);
            }
        }
        // Watches the GSTIN text together with the state spinner data that was built above.
        gstinInput.addTextChangedListener(new ModeTextWatcher(AddContactPro.this,spinnerAdapters,3));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The first menu item is always hidden. The third is hidden for a new contact, so it is
        // shown only when editing an existing one.
        getMenuInflater().inflate(R.menu.changeproductmenu, menu);
        menu.getItem(0).setVisible(false);
        if (!isOldContact) {
            menu.getItem(2).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("WrongConstant")
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Delete first counts this contact's transactions. If the query fails, the failure is
        // logged and the count stays 0, so the delete dialog is still shown.
        if (itemId == R.id.del) {
            String valueOf = InvoiceHelper.getStringRes(R.string.Delete_Contact);
            DatabaseHelper databaseHelper = database;
            String str = phoneNumber;
            databaseHelper.getClass();
            int i = 0;
            try {
                Cursor cursor = DatabaseHelper.sqliteDatabase.rawQuery("SELECT COUNT(*) FROM transaction_list WHERE PHONE= ? ", new String[]{str});
                while (cursor.moveToNext()) {
                   //sum of the transaction counts found for this contact
                    int transactionQuantity = cursor.getInt(0);
                    i += transactionQuantity;
                }
            } catch (Exception e) {
                ErrorLogger.logError("COUNTCONTACTYPETRANSACTION", e, "d.");
            }
            // Any transaction blocks the delete. For example, 3 rows show "3" followed by the
            // message to delete the related transactions, and no dialog opens.
            if (i > 0) {
                int i2 = i;
                
                InvoiceHelper.showMessageDialog(getApplicationContext(), i2 + " " +InvoiceHelper.getStringRes(R.string.Transactions_Found_Delete_all_related_transactions_to_continue));
                return super.onOptionsItemSelected(menuItem);
            }
            // Confirming calls ContactActionListener with code 0 and declining with code 1. The
            // message is built from pendingTitle, not from the current text of the name box.
            DialogFactory wHCustomDialog = new DialogFactory(this);
            wHCustomDialog.title = InvoiceHelper.getStringRes(R.string.Alert);
            wHCustomDialog.message = (String) getString(R.string.Delete_Item, new Object[]{InvoiceHelper.pendingTitle});
            wHCustomDialog.cancelable = true;
            wHCustomDialog.setIconResource(R.drawable.delbig);
            wHCustomDialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            wHCustomDialog.onCancelListener = new ContactActionListener(AddContactPro.this, 1);
            wHCustomDialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            wHCustomDialog.onAcceptListener = new ContactActionListener(AddContactPro.this, 0);
            wHCustomDialog.showAlertDialog();
        }
        if (itemId == R.id.mybutton) {
            // The checks run in order and the first one that fails shows its message and stops the
            // save: a name of "sno", a single space or empty text; a name containing an
            // apostrophe; a non-empty GSTIN shorter than 15 characters while its layout is
            // visible; an email that does not match the pattern; and a non-empty credit limit that
            // parses to zero.
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(nameInput),"sno")) {
                InvoiceHelper.showAlert("Name Cannot be SNO");
                return super.onOptionsItemSelected(menuItem);
            } else if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(nameInput)," ")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Name_cannot_be_Space));
                return super.onOptionsItemSelected(menuItem);
            } else if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(nameInput),"")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Enter_Name));
                return super.onOptionsItemSelected(menuItem);
            } else if (InvoiceHelper.getEditTextValue(nameInput).contains("'")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Character___in_Contact_Name_is_not_Allowed));
                return super.onOptionsItemSelected(menuItem);
            } else if (gstinLayout.getVisibility() == View.VISIBLE && (!InvoiceHelper.isEmptyText(InvoiceHelper.getEditTextValue(gstinInput))) && InvoiceHelper.getEditTextValue(gstinInput).length() < 15) {
                InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.GSTIN_Incorrect_Either_remove_it_or_correct_it));
                return super.onOptionsItemSelected(menuItem);
            } else if (!(InvoiceHelper.isEmptyText(InvoiceHelper.getEditTextValue(emailInput))) && (InvoiceHelper.getEditTextValue(emailInput) == null || !Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$").matcher(InvoiceHelper.getEditTextValue(emailInput)).matches())) {
                InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.EMail_Incorrect_Either_Remove_it_or_Correct_it));
                return super.onOptionsItemSelected(menuItem);
            } else if (!InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(creditLimitInput),"")&& NumberParser.parse(InvoiceHelper.getEditTextValue(creditLimitInput)).doubleValue() == 0.0d) {
                InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Credit_Limit_cannot_be_Zero));
                return super.onOptionsItemSelected(menuItem);
            } else {
                DatabaseHelper databaseHelper = database;
                String edNameText = InvoiceHelper.getEditTextValue(nameInput);
                databaseHelper.getClass();
                // An existing contact may keep a name that already exists only when there is
                // exactly one match and the typed name equals pendingTitle, which covers the
                // contact's own unchanged name. A new contact is refused if any match exists.
                int countData = DatabaseHelper.countPartyByName(edNameText, true);
                if (isOldContact) {
                    if (countData > 0) {
                        if (countData == 1 && InvoiceHelper.isSameText(InvoiceHelper.pendingTitle, InvoiceHelper.getEditTextValue(nameInput))) {
                            saveContact();
                        } else {
                            InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Party_Name_Exists));
                        }
                    } else {
                        saveContact();
                    }
                } else if (countData > 0) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Party_Name_Exists));
                } else {
                    f_2.F(this, getCurrentFocus());
                    String edNameText2 = InvoiceHelper.getEditTextValue(phoneInput);
                    databaseHelper = database;
                    databaseHelper.getClass();
                    // For a new contact, SaveEntityTask starts when isPhoneTaken returns true for
                    // the entered phone with an empty second argument. Otherwise the "phone
                    // exists" message is shown.
                    if (DatabaseHelper.isPhoneTaken(edNameText2, "", false)) {
                        @SuppressLint("StaticFieldLeak") AsyncTask mytask = new SaveEntityTask(AddContactPro.this, 0).execute("");
                    } else {
                        InvoiceHelper.showMessageDialog(getApplicationContext(),InvoiceHelper.getStringRes(R.string.Phone_Exists_Update_a_new_Phone));
                    }
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(final int mySnackBackPress, @NonNull final String[] aconNonNull, @NonNull final int[] eaNonNull) {
        super.onRequestPermissionsResult(mySnackBackPress, aconNonNull, eaNonNull);
        // Only results for the contacts request code are handled here. A grant counts only when
        // the first result is 0, which is PackageManager.PERMISSION_GRANTED.
        if (mySnackBackPress == (contactPermission).position) {
            final int length = eaNonNull.length;
            if (length > 0 && eaNonNull[0] == 0) {
                ContactActionListener allowedListener = (ContactActionListener) (contactPermission).items;
                allowedListener.getClass();
            } else {
                ContactActionListener deniedListener = (ContactActionListener) (contactPermission).items;
                deniedListener.getClass();
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The image count view is looked up again if it is null, because onResume can run before
        // this field is used elsewhere.
        if (imageCountText == null) {
            imageCountText = (RobotoRegular) findViewById(R.id.noimg);
        }
        // Shows the number of images in slot 1, so an image added on another screen is counted
        // when the user returns here.
        imageCountText.setText(ImageStore.getImages(1).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
        AccountItem account = InvoiceHelper.pendingProduct;
        // A group picked elsewhere comes back through pendingProduct. Its name is shown, and the
        // placeholder id -1 clears the box instead.
        if (account != null) {
            groupInput.setText(account.name);
            InvoiceHelper.pendingProduct.getClass();
            if (InvoiceHelper.pendingProduct.id == -1) {
                groupInput.setText("");
            }
        }else {
            // A new contact with no pending group gets the placeholder account, so later code sees
            // id -1 rather than null. An existing contact leaves pendingProduct null here.
            if (!isOldContact) {
                InvoiceHelper.pendingProduct = new AccountItem("", -1);
            }

        }
    }

}
