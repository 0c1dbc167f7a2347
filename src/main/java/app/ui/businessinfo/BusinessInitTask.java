/*
 * A Runnable that sets up BusinessActivity after BasicInfoFragment has built its views. Type 0
 * copies the fragments' field references into the activity and turns the date, state, type and
 * category boxes into pick-only inputs with click handlers. If the launching intent's "fun" extra
 * equals "save" ignoring case, it reloads the form from the stored business row. It then wires
 * text watchers and the logo picker and finally refreshes the preview and color theme. Any other
 * type only makes the logo view visible, which depends on type 0 having assigned shareIcon first.
 * All state is shared through the activity's public fields, which the click listeners and
 * selection callbacks read and write later.
 */
package app.ui.businessinfo;

import android.database.Cursor;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.adapters2.SpinnerHelper;
import app.billing.AccountItem;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.invoice.pdf.DriveToggleListener;
import app.ledger.DatabaseHelper;
import util.ErrorLogger;

import com.bumptech.glide.AppUtils;
import com.bumptech.glide.Glide;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import java.io.File;
import java.util.ArrayList;

import model.BusinessInfo;
import app.results.ActivityResultHandler;

public final class BusinessInitTask implements Runnable {
    public final int type;
    public final BusinessActivity activity;

    public BusinessInitTask(BusinessActivity businessActivity, int type) {
        this.type = type;
        this.activity = businessActivity;
    }

    @Override
    public final void run() {
        int type = this.type;
        BusinessActivity activity = this.activity;
        switch (type) {
            case 0: {
                // basicDetailsFragment must already have run onCreateView. Before that its fields
                // are null, and the activity would receive null inputs that later code
                // dereferences.
                BasicInfoFragment basicInfo = activity.basicDetailsFragment;
                activity.firmNameInput = basicInfo.nameField;
                activity.phoneInput = basicInfo.phoneField;
                activity.addressInput = basicInfo.addressField;
                BusinessDetailsFragment details = activity.businessDetailsFragment;
                activity.gstinInput = details.gstinField;
                activity.emailInput = basicInfo.emailField;
                activity.pinCodeInput = basicInfo.pinCodeField;
                TextInputEditText dobInput = activity.dobInput = basicInfo.dobField;
                activity.userNameInput = basicInfo.usernameField;
                activity.websiteInput = basicInfo.websiteField;
                activity.taglineInput = basicInfo.taglineField;
                // Each selection starts as an empty AccountItem at position 0, the same value the
                // pickers store for index 0. Later code therefore finds a non-null selection even
                // when nothing is loaded or chosen.
                activity.stateSelection = new AccountItem("", 0);
                activity.citySelection = new AccountItem("", 0);
                activity.businessTypeSelection = new AccountItem("", 0);
                activity.businessCategorySelection = new AccountItem("", 0);
                activity.stateInput = basicInfo.stateField;
                activity.cityInput = details.cityField;
                activity.compositionSpinner = details.compositionSpinner;
                activity.billTypeSwitch = details.billTypeSwitch;
                activity.formContainer = details.formContainer;
                activity.noteInput = details.noteField;
                activity.secondaryInput = details.secondaryField;
                // The date, state and city boxes are made non-editable so they change only through
                // their click handlers. The state box opens the type 4 list, and the city box is
                // given type 5.
                Boolean notEditable = Boolean.FALSE;
                InvoiceHelper.setEditable(dobInput, notEditable);
                InvoiceHelper.setEditable(activity.stateInput, notEditable);
                InvoiceHelper.setEditable(activity.cityInput, notEditable);
                activity.stateInput.setOnClickListener(new BusinessClickListener(activity, 4));
                activity.cityInput.setOnClickListener(new BusinessClickListener(activity, 5));
                activity.getApplicationContext();
                // sessionManager is assigned here and read again below for the first-launch flag,
                // so it must be set before that check.
                AppSettings prefs = activity.sessionManager = App.getPrefs();
                // When isEditMode is false, the phone and user name are prefilled from
                // preferences, with "user_name" defaulting to an empty string, and the bill-type
                // form starts hidden.
                if (!activity.isEditMode) {
                    activity.phoneInput.setText(prefs.getUserPhone());
                    activity.userNameInput.setText(activity.sessionManager.prefs.getString("user_name", ""));
                    activity.formContainer.setVisibility(8);
                }
                // The spinner positions 0, 1 and 2 map to these three labels in order. The stored
                // compositionPosition below is passed straight to setSelection, so this order must
                // match the stored values.
                ArrayList<String> compositionTypes = new ArrayList<>();
                compositionTypes.add("Manufacture 1.0%");
                compositionTypes.add("Trader (Goods) 1.0%");
                compositionTypes.add("Restaurant 5.0%");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, compositionTypes);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.compositionSpinner.setAdapter(adapter);
                (activity.stateCityData = new b_2()).load();
                // State and city are cleared before the optional reload, so a form that is not
                // reloaded starts with both blank.
                activity.stateInput.setText("");
                activity.cityInput.setText("");
                // getExtras() and the "fun" string are dereferenced without checks, so the
                // launching intent must carry that extra.
                if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("save")) {
                    App.getDatabase().getClass();
                    // The stored BusinessInfo fills the plain text inputs and the composition
                    // spinner. State, city, type and category are rebuilt as selections further
                    // down.
                    BusinessInfo info = DatabaseHelper.getBusinessInfo();
                    activity.firmNameInput.setText(info.businessName);
                    activity.phoneInput.setText(info.phone);
                    activity.addressInput.setText(info.address);
                    activity.gstinInput.setText(info.gstin);
                    activity.emailInput.setText(info.email);
                    activity.pinCodeInput.setText(info.pinCode);
                    activity.userNameInput.setText(info.userName);
                    activity.taglineInput.setText(info.tagline);
                    activity.websiteInput.setText(info.website);
                    activity.compositionSpinner.setSelection(info.compositionPosition);
                    activity.stateInput.setText("");
                    activity.cityInput.setText("");
                    // canSave stays false from here until the state, city, type and category
                    // selections have been rebuilt a few lines below.
                    activity.canSave = false;
                    activity.databaseHelper.getClass();
                    // country, state and city positions, in that order
                    ArrayList<Integer> positions = new ArrayList<>();
                    // This expects a row with SN=1. With no row or a failed query, positions stays
                    // empty and the state and city positions fall back to 0. With
                    // several rows, only the first three values are used.
                    try {
                        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT country_position,state_position,city_position FROM  business_data  WHERE SN=1",
                                null);
                        while (cursor.moveToNext()) {
                            positions.add(Integer.valueOf(cursor.getInt(0)));
                            positions.add(Integer.valueOf(cursor.getInt(1)));
                            positions.add(Integer.valueOf(cursor.getInt(2)));
                        }
                        cursor.close();
                    } catch (Exception e1) {
                        ErrorLogger.log("d.GETBUSINESSSTATENUM", e1, "tag");
                    }
                    // Example: a row holding 3, 12 and 40 gives positions [3, 12, 40], so
                    // statePosition is 12 and cityPosition is 40.
                    int statePosition = positions.size() > 2 ? positions.get(1) : 0;
                    String state = info.state;
                    // The state name comes from BusinessInfo and its position from the
                    // business_data query above. Both are stored together in one AccountItem,
                    // which is what BusinessUpdateCallback replaces on a new pick.
                    activity.stateSelection = new AccountItem(state, statePosition);
                    int cityPosition = positions.size() > 2 ? positions.get(2) : 0;
                    String city = info.city;
                    activity.citySelection = new AccountItem(city, cityPosition);
                    activity.cityInput.setText(city);
                    activity.stateInput.setText(state);
                    String businessType = info.businessType;
                    int businessTypePosition = info.businessTypePosition;
                    activity.businessTypeSelection = new AccountItem(businessType, businessTypePosition);
                    String businessCategory = info.businessCategory;
                    int businessCategoryPosition = info.businessCategoryPosition;
                    activity.businessCategorySelection = new AccountItem(businessCategory, businessCategoryPosition);
                    // noteInput shows the business type and secondaryInput the category.
                    // StateSelectionListener and CountrySelectionListener write these same pairs
                    // when the user picks again.
                    activity.noteInput.setText(businessType);
                    activity.secondaryInput.setText(businessCategory);
                    activity.canSave = true;
                    activity.databaseHelper.getClass();
                    try {
                        // The value goes into the static DatabaseHelper.billType. With no row or a
                        // failed query, that static keeps whatever value it held before this run.
                        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT bill_type FROM business_data WHERE SN=1", null);
                        while (cursor.moveToNext()) {
                            DatabaseHelper.billType = cursor.getInt(0);
                        }
                        cursor.close();
                    } catch (Exception e1) {
                        ErrorLogger.log("d.GETBILLTYPE", e1, "tag");
                    }
                    // A bill type of 1 checks the switch and shows formContainer (0 is
                    // View.VISIBLE). Any other value unchecks it and hides the form (8 is
                    // View.GONE).
                    if (DatabaseHelper.billType == 1) {
                        activity.billTypeSwitch.setChecked(true);
                        activity.formContainer.setVisibility(0);
                    } else {
                        activity.billTypeSwitch.setChecked(false);
                        activity.formContainer.setVisibility(8);
                    }
                    activity.databaseHelper.getClass();
                    // The location defaults to "0" and "0" and is replaced by each returned row,
                    // so if several rows match, the last one wins.
                    SpinnerHelper location = new SpinnerHelper("0", "0", 1, 8);
                    try {
                        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT latitude,longitude FROM business_data WHERE SN=1",
                                null);
                        while (cursor.moveToNext()) {
                            String latitude = cursor.getString(0);
                            String longitude = cursor.getString(1);
                            location = new SpinnerHelper(latitude, longitude, 1, 8);
                        }
                        cursor.close();
                    } catch (Exception e1) {
                        ErrorLogger.log("d.getLatLong", e1, "tag");
                    }
                    activity.currentLocation = location;
                }
                // A missing isFirstTimeLaunch flag counts as true, and then the date box opens the
                // date picker. Otherwise both dobInput and its dobhold container are hidden.
                if (activity.sessionManager.prefs.getBoolean("isFirstTimeLaunch", true)) {
                    activity.dobInput.setOnClickListener(new BusinessClickListener(activity, 1));
                } else {
                    activity.dobInput.setVisibility(8);
                    activity.findViewById(R.id.dobhold).setVisibility(8);
                }
                activity.billTypeSwitch.setOnCheckedChangeListener(new DriveToggleListener(activity, 3));
                EditText noteInput = activity.noteInput;
                Boolean selectOnly = Boolean.FALSE;
                // The type and category boxes also become pick-only. Type 2 opens the business
                // type list and type 3 the searchable category list.
                InvoiceHelper.setEditable(noteInput, selectOnly);
                InvoiceHelper.setEditable(activity.secondaryInput, selectOnly);
                activity.noteInput.setOnClickListener(new BusinessClickListener(activity, 2));
                activity.secondaryInput.setOnClickListener(new BusinessClickListener(activity, 3));
                // The preview card views are looked up from the activity's own layout, not from
                // the fragments.
                activity.shareIcon = (ImageView) activity.findViewById(R.id.logo);
                activity.userNameLabel = (TextView) activity.findViewById(R.id.userhold);
                activity.phoneLabel = (TextView) activity.findViewById(R.id.phonehold);
                activity.firmNameLabel = (TextView) activity.findViewById(R.id.mainhold);
                activity.taglineLabel = (TextView) activity.findViewById(R.id.taglinehold);
                activity.emailLayout = (LinearLayout) activity.findViewById(R.id.maillin);
                activity.emailLabel = (TextView) activity.findViewById(R.id.mailhold);
                activity.websiteLayout = (LinearLayout) activity.findViewById(R.id.weblin);
                activity.websiteLabel = (TextView) activity.findViewById(R.id.webhold);
                activity.addressIcon = (ImageView) activity.findViewById(R.id.addressicon);
                activity.addressLabel = (TextView) activity.findViewById(R.id.addresshold);
                activity.previewLayout = (RelativeLayout) activity.findViewById(R.id.fullcard);
                // Only these seven text inputs get watchers. The pick-only boxes and gstinInput
                // are not among them.
                activity.addTextWatcher(activity.userNameInput);
                activity.addTextWatcher(activity.phoneInput);
                activity.addTextWatcher(activity.firmNameInput);
                activity.addTextWatcher(activity.taglineInput);
                activity.addTextWatcher(activity.emailInput);
                activity.addTextWatcher(activity.websiteInput);
                activity.addTextWatcher(activity.addressInput);
                // tag 0 = no logo loaded, 1 = logo loaded from file
                activity.shareIcon.setTag(Integer.valueOf(0));
                // The ActivityResultHandler is given shareIcon as its target view, and a click on
                // the logo opens the picker through BusinessClickListener type 0.
                ActivityResultHandler handler = activity.activityResultHandler = new ActivityResultHandler(activity, true);
                View logoView = activity.shareIcon;
                handler.targetView = logoView;
                logoView.setOnClickListener(new BusinessClickListener(activity, 0));
                if (activity.isEditMode) {
                    activity.databaseHelper.getClass();
                    int colorIndex = 0;
                    try {
                        // The color index comes from app_settings row SNO=46. If the row is
                        // missing, getInt throws after the failed moveToFirst, and colorIndex
                        // stays 0.
                        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT int_data FROM app_settings WHERE SNO=46", null);
                        cursor.moveToFirst();
                        colorIndex = cursor.getInt(0);
                        cursor.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    activity.colorIndex = colorIndex;
                    // The logo path is the external files path plus the businesslogo string
                    // formatted with getDbFileSuffix(). The tag becomes 1 only when that file
                    // exists and is loaded.
                    String logoPath = AppUtils.getExternalFilesPath() + activity.getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix());
                    File logoFile = new File(logoPath);
                    if (logoFile.exists()) {
                        AppUtils.loadFileDefaultCache(activity.shareIcon, logoFile, Glide.with(activity));
                        activity.shareIcon.setTag(Integer.valueOf(1));
                    }
                } else {
                    // Outside edit mode the color index starts at 1 rather than the 0 fallback
                    // used above.
                    activity.colorIndex = 1;
                }
                // colorPalette and colorIndex are both set before updateDisplayedFields and
                // applyColorTheme run.
                activity.colorPalette = activity.getResources().getIntArray(R.array.primarycolors);
                activity.updateDisplayedFields();
                activity.applyColorTheme();
                return;
            }
            default:
                // Other type codes only show the logo. shareIcon is assigned by type 0, so this
                // must run after it.
                activity.shareIcon.setVisibility(0);
                return;
        }
    }
}
