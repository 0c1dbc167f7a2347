/*
 * Drives the screen that creates a new product or service, or edits an existing one, and checks
 * the entry before handing it to a save or update task. When the intent flag isOld is set,
 * onCreate reads the product row for InvoiceHelper.pendingReference, its opening-stock ledger row,
 * unit ids and images, and fills the form; otherwise it fills defaults and proposes the next
 * serial. Shared static fields in InvoiceHelper carry state across screens: the chosen group
 * (pendingProduct), the product being edited (pendingReference, pendingTitle) and a scanned
 * barcode (pendingMessage). onResume reads them back, and finish and onDestroy reset them. Dialogs
 * for units, opening stock split across two units, and barcodes are built here and wired to
 * listener classes that get this activity.
 */
package melnoria.gstbillingapp.products;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.CartItem;
import util.ErrorLogger;
import app.config.AppSettings;
import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.ledger.ItemTypeToken;
import app.dialog.DialogFactory;
import app.listeners.DialogSaveListener;
import app.math.ActionClickListener;
import app.math.NumberParser;
import app.billing.AccountItem;
import app.billing.KeyValuePair;
import app.callbacks.CustomFieldAdapter;
import app.callbacks.ConfirmDialogListener;
import app.productviews.FieldClickListener;
import app.callbacks.PriceTextWatcher;
import app.callbacks.AddProductActionListener;
import app.callbacks.TabSelectedListener;
import app.callbacks.AddProductUnitClickListener;
import app.callbacks.TabSelectionListener;
import app.callbacks.UnitSelectionListener;
import app.callbacks.UnitToggleClickListener;
import app.dispatch.ClickDebouncer;
import app.dispatch.InAppUpdateController;
import app.dispatch.LoadingDialog;
import app.menu.ImageStore;
import app.menu.ToolbarHelper;
import app.ui2.SaveEntityTask;
import app.ui2.UpdateRecordTask;
import app.watchers.BarcodeTextWatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.utility.WebView;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static app.config.InvoiceHelper.formatEightDecimals;
import static app.config.InvoiceHelper.formatTwoDecimals;
import static app.config.InvoiceHelper.getEditTextValue;
import static app.config.InvoiceHelper.getStringRes;
import static app.config.InvoiceHelper.isNumericField;
import static app.config.InvoiceHelper.isSameText;
import static app.config.InvoiceHelper.setEditable;
import static app.config.InvoiceHelper.setTextSafe;
import static app.config.InvoiceHelper.showAlert;
import static app.config.InvoiceHelper.showMessageDialog;

public class AddProductPro extends BaseActivity {
    /**
     * Product-type code for goods; productType uses 0 for a product and 1 for a service, matching
     * the is_service column value "1" read in edit mode.
     */
    public static final int defaultProductType = 0;
    /**
     * Taken from App in onCreate, so it is null until onCreate has run.
     */
    public AppSettings appService;
    public EditText conversionField;
    public EditText serialField,
            nameField,
            cessField,
            descriptionField, barcodeField, expiryField, primaryUnitField, secondaryUnitField,
            atPriceField, stockAlertField, mrpField, openingStockField, stockDateField, costField;
    public EditText groupField, hsnField;
    public EditText discountField;
    public ImageView productImage;
    public ImageView scanImage;
    /**
     * Taken from InvoiceHelper.getActHeader in onCreate; it names the group shown in the title and
     * pre-filled when a new item is opened with a category id other than -1.
     */
    public String defaultGroupName = "";

    public Button codeButton, calcButton;
    public RobotoRegular imageCountLabel;                  //Label for images count ..
    /**
     * Despite its name, this is true when the intent extra isOld is set, and then the screen loads
     * and updates an existing product; false means a new product is being created.
     */
    public boolean isAddMode = false;                    //Indicates whether it is Add Mode or Update Mode..
    /**
     * Kept so that generate does not open a second barcode sheet while one is already showing.
     */
    public BottomSheetDialog barcodeSheet;


    public LinearLayout stockLayout, otherLayout, priceRowLayout;
    public LinearLayout itemLayout;

    public Spinner priceUnitSpinner, costUnitSpinner, itcSpinner;


    public DatabaseHelper database;
    /**
     * Spinner position for price tax mode (0 Including Tax, 1 Excluding Tax); loaded from the
     * product's unit ids in edit mode and refreshed from the spinner just before saving.
     */
    public int pricetype = 0;
    /**
     * Same as pricetype but for the cost spinner; both spinners share one two-entry adapter.
     */
    public int costtype = 0;
    public RecyclerView recyclerView;
    public TextInputLayout priceLayout, costLayout;
    public EditText priceField, secondaryPriceField, gstField;
    public CustomFieldAdapter customFieldAdapter;
    public TextView conversionLabel;
    public TextInputLayout secondaryRateLayout;
    public TextInputLayout mrpLayout;
    public ToolbarHelper titleHelper;
    /**
     * Timestamp column of the product's opening-stock ledger row, filled only in edit mode and
     * left null for a new product.
     */
    public String lastLedgerTimestamp;


    /**
     * Ledger DATE and TIME joined by one space, for example "date time"; stays empty when there is
     * no matching ledger row.
     */
    public String lastLedgerDateTime = "";
    /**
     * Unit code read from the database for the edited product; empty for a new product.
     */
    public String unitCode = "";
    /**
     * The opening-stock split dialog from showboxpcsstock; kept so the next call can dismiss the
     * old one before making a new one.
     */
    public Dialog stockDialog = null;
    public TabLayout mainTabs;
    public TabLayout productTypeTabs;
    public int productType;


   /**
    * Static, and takes the host explicitly so listener classes can call it; unitfield1, unitfield2
    * and unitfield3 are the primary unit, secondary unit and conversion fields of the form. The
    * dialog starts from their current text, and the confirm listener receives all three so it can
    * write the choice back.
    */
   public static void showUnitDialog(final AddProductPro host, final EditText unitfield1, final EditText unitfield2, final EditText unitfield3) {
        final Dialog unitdialog = new Dialog(host, melnoria.gstbillingapp.R.style.PopTheme);
        unitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unitdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Back key and outside taps do not close this dialog; it can only be closed through its
        // two buttons' listeners.
        unitdialog.setCancelable(false);
        unitdialog.setContentView(melnoria.gstbillingapp.R.layout.fancyunits);
        unitdialog.show();
        Button yes = unitdialog.findViewById(melnoria.gstbillingapp.R.id.positiveBtn);
        Button no = unitdialog.findViewById(melnoria.gstbillingapp.R.id.negativeBtn);
        Button p = unitdialog.findViewById(melnoria.gstbillingapp.R.id.primary);
        Button s = unitdialog.findViewById(melnoria.gstbillingapp.R.id.secondary);
        EditText conveter_text = unitdialog.findViewById(melnoria.gstbillingapp.R.id.conversion);
        TextView convtextview = unitdialog.findViewById(melnoria.gstbillingapp.R.id.secondarylabel);
        TextView ptextview = unitdialog.findViewById(melnoria.gstbillingapp.R.id.primarylabel);
        LinearLayout convertlinear = unitdialog.findViewById(melnoria.gstbillingapp.R.id.convertlin);
       // The conversion input takes a decimal keyboard and the (5, 2) DecimalInputFilter, which is
       // narrower than the (8, 2) filter used for prices.
       conveter_text.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
       conveter_text.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);


       final TextView defbox = unitdialog.findViewById(melnoria.gstbillingapp.R.id.defboxer);
       app.callbacks.DialogClickListener easyActionListener=new app.callbacks.DialogClickListener(host,defbox,p,s,convertlinear,ptextview,convtextview,conveter_text);
        defbox.setOnClickListener(easyActionListener);


        // With only a primary unit, for example "Box", the primary button shows Box and the label
        // reads "1 Box =".
        if(!InvoiceHelper.isEmptyText(unitfield1.getText().toString())){
            p.setText(unitfield1.getText().toString());
            ptextview.setText("1 "+unitfield1.getText().toString()+" ="); 
        }
        // A secondary unit reveals the conversion row and hides defbox. For example, Box and Pcs
        // give "1 Box =" beside the conversion input and "Pcs" after it.
        if(!InvoiceHelper.isEmptyText(unitfield2.getText().toString())){
            s.setText(unitfield2.getText().toString());
            convertlinear.setVisibility(View.VISIBLE);
            ptextview.setText("1 "+unitfield1.getText().toString()+" ="); 
            convtextview.setText(unitfield2.getText().toString());
            defbox.setVisibility(View.GONE);
        }
        // The conversion value is copied whether or not any unit is set, so an empty form gives an
        // empty input.
        conveter_text.setText(unitfield3.getText().toString());

        // Two UnitToggleClickListener instances get the same views in different argument orders,
        // which is how the listener tells the primary button from the secondary one.
        UnitToggleClickListener unitSelectListener=new UnitToggleClickListener(host,p,ptextview,convertlinear,s);
        UnitToggleClickListener secondarySelect=new UnitToggleClickListener(host,p,s,convtextview,convertlinear);


        p.setOnClickListener(unitSelectListener);
        s.setOnClickListener(secondarySelect);
        yes.setOnClickListener(new app.callbacks.DialogClickListener(host,s,p,conveter_text,unitfield1,unitfield3,unitfield2,unitdialog));
        no.setOnClickListener(new ActionClickListener(host,unitdialog,4));
    }

//for category id or zero
    public static int getCategoryIdOrZero(AddProductPro d) {
        // Reads the shared InvoiceHelper.pendingProduct, not its argument, so pendingProduct must
        // be non-null. The "no group" sentinel id -1 becomes 0; for example, AccountItem("", -1)
        // gives 0 and a group with id 7 gives 7.
        int cat=InvoiceHelper.pendingProduct.id;
        if (cat == -1) cat = 0;
        return cat;
    }

    /**
     * Opens a searchable list of the primary entries of LoadingDialog(28); dialogContext hosts the
     * dialog, activity receives the cancel callback, and UnitSelectionListener gets b1, textView,
     * unit and convertlinear to update when a unit is picked.
     */
    public static void showUnitSelector(final AddProductPro activity, final AddProductPro dialogContext, final Button b1, final TextView textView, final boolean fromProduct, final LinearLayout convertlinear, final Button unit) {
        final LoadingDialog optionSelect = new LoadingDialog(28);
        new DialogFactory(dialogContext).setTitle(getStringRes(melnoria.gstbillingapp.R.string.select_unit)).setCancelable(true).setPositiveListener(getStringRes(melnoria.gstbillingapp.R.string.CANCEL), new ConfirmDialogListener(activity,4)).setItems((ArrayList) optionSelect.primary, new UnitSelectionListener(optionSelect,b1,fromProduct,textView,unit,convertlinear)).showSearchListDialog(false, true);
    }

    /**
     * setFilters replaces any filters already on the field, so calling this after another filter
     * leaves only the (8, 2) decimal limit.
     */
    public static void setDecimalFilter(EditText field) {
        field.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        field.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});

    }

    /**
     * Capitalises each word, turns off suggestions and caps input at 80 characters through the
     * platform LengthFilter.
     */
    public static void setTextFilter(EditText field) {
        field.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
    }

    /**
     * Overrides the base hook E so that it leads to the same discard-confirmation dialog as the
     * back key, and reports the event as handled.
     */
    @Override
    public final boolean E() { onBackPressed(); return true; }

    /**
     * Rebuilds the main tabs from nothing. The Stock tab exists only for productType 0, so a
     * product has four tabs (Item, Stock, Price, More) and a service three; every position after
     * Item moves down by one for services.
     */
    public final void setupTabs() {
        mainTabs.removeAllTabs();

        mainTabs.addTab(mainTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.Item).toUpperCase()));
        if(productType==0) {
            mainTabs.addTab(mainTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.Stock).toUpperCase()));
        }
        mainTabs.addTab(mainTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.Price).toUpperCase()));
        mainTabs.addTab(mainTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.More).toUpperCase()));

        mainTabs.setTabGravity(TabLayout.GRAVITY_FILL);
    }


    /**
     * Runs only in edit mode. A serial already in the database is allowed only when it equals the
     * serial being edited (pendingReference, case ignored). For example, editing "A12" and keeping
     * "a12" passes, while changing it to another product's serial is refused before
     * UpdateRecordTask starts.
     */
    public final void saveProduct() {
        if (database.findSerialCount(InvoiceHelper.getEditTextValue(serialField)) != 0 && !InvoiceHelper.pendingReference.equalsIgnoreCase(getEditTextValue(serialField))) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Serial_Number_ExistsUpdate_a_new_Serial));
            return;
        }
        new UpdateRecordTask(this, 1).execute("");
    }

    public final void setupListeners() {
        // One InAppUpdateController is shared by both date fields, and the last FieldClickListener
        // argument (1 or 0) tells the stock date from the expiry date.
        final InAppUpdateController debounce = new InAppUpdateController(21, null, null, null);

        stockDateField.setOnClickListener(new FieldClickListener(this,debounce,1));
        expiryField.setOnClickListener(new FieldClickListener(this,debounce,0));

        // Date, unit and conversion fields cannot be typed into; their values come only from the
        // click-driven pickers wired here.
        setEditable(stockDateField, false);
        setEditable(expiryField, false);

        setEditable(primaryUnitField, false);
        setEditable(secondaryUnitField, false);

        setEditable(conversionField, false);

        // The codes 0, 1 and 2 tell AddProductActionListener which of the three unit fields was
        // tapped.
        primaryUnitField.setOnClickListener(new AddProductActionListener(this, 0));
        secondaryUnitField.setOnClickListener(new AddProductActionListener(this, 1));
        conversionField.setOnClickListener(new AddProductActionListener(this, 2));


        setDecimalFilter(priceField);
        setDecimalFilter(secondaryPriceField);

        setDecimalFilter(costField);

        // Cess and discount each get their own filter limits, (2, 2) and (2, 3), instead of the
        // shared (8, 2) price filter.
        cessField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        cessField.setFilters(new InputFilter[]{new DecimalInputFilter(2, 2)});


        discountField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        discountField.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3)});
        openingStockField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        // Opening stock allows the widest limits here, (8, 8), so fractional quantities survive
        // entry.
        openingStockField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 8)});

        setDecimalFilter(stockAlertField);
        setDecimalFilter(atPriceField);
        setDecimalFilter(mrpField);

        // GST and cess rates are picked, not typed; one ClickDebouncer is shared by both fields so
        // quick taps on either one go through the same guard.
        setEditable(gstField, false);
        setEditable(cessField, false);

        final ClickDebouncer singleClickListener = new ClickDebouncer(25);
        gstField.setOnClickListener(new AddProductUnitClickListener(this,singleClickListener,0));
        cessField.setOnClickListener(new AddProductUnitClickListener(this,singleClickListener,1));

        // Called last so the expiry and cost rows match the productType that onCreate set before
        // calling setupListeners.
        updateStockVisibility();
    }

    /**
     * The flag is inverted in use: true hides the calc button and false shows it. onCreate passes
     * true when the conversion field is empty.
     */
    public final void setCalcVisible(boolean visible) {
        if (visible) {
            calcButton.setVisibility(View.GONE);
        } else {
            calcButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Services (productType not 0) hide the expiry row and the cost row; products show both. Call
     * again after productType changes.
     */
    public final void updateStockVisibility() {
        if(productType==0) {
            findViewById(melnoria.gstbillingapp.R.id.exp).setVisibility(View.VISIBLE);
            findViewById(melnoria.gstbillingapp.R.id.costlin).setVisibility(View.VISIBLE);

        } else {
            findViewById(melnoria.gstbillingapp.R.id.exp).setVisibility(View.GONE);
            findViewById(melnoria.gstbillingapp.R.id.costlin).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the shared group to the "no group" sentinel (name "", id -1); onResume also treats id
     * -1 as an empty group field.
     */
    public void clearparty(View view) {
        InvoiceHelper.pendingProduct = new AccountItem("", -1);

        groupField.setText("");
    }

    /**
     * Clears the shared group choice before the activity closes, so the next product screen does
     * not start with this one's group; onResume in new mode then sets the -1 sentinel again.
     */
    @Override
    public final void finish() {
        InvoiceHelper.pendingProduct = null;

        super.finish();
    }

    /**
     * An empty barcode field gets a new random code and nothing else happens; with a barcode
     * present, the serial, name and "/" checks run in that order, and only after they pass is the
     * barcode sheet opened.
     */
    public void generate(View view) {
        if (isSameText(getEditTextValue(barcodeField), "")) {
            String randomBarcode;
            int barcodeCount;
            // Draw new random barcodes until one is not yet used by any product
            do {
                // nextInt(9999999) gives 0 to 9999998, and %07d pads with zeros to seven digits;
                // for example, 42 becomes "0000042".
                randomBarcode = String.format("%07d", new Random().nextInt(9999999));
                @SuppressLint("Recycle") Cursor barcodeExistCursor = database.db.rawQuery("SELECT COUNT(*) FROM product_list WHERE BARCODE = " + randomBarcode, null);
                barcodeExistCursor.moveToFirst();
                barcodeCount = barcodeExistCursor.getInt(0);
                barcodeExistCursor.close();
            } while (barcodeCount != 0);
            barcodeField.setText(randomBarcode);
        } else if (getEditTextValue(serialField).equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(getStringRes(melnoria.gstbillingapp.R.string.Enter_Serial));
        } else if (getEditTextValue(nameField).equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(getStringRes(melnoria.gstbillingapp.R.string.Enter_Name));
        } else if (getEditTextValue(barcodeField).contains("/")) {
            InvoiceHelper.showAlert(getStringRes(melnoria.gstbillingapp.R.string.Remove_Special_Characters) + "  (Barcode)");
        } else if (barcodeSheet == null || !barcodeSheet.isShowing()) {
            View sheetView = getLayoutInflater().inflate(melnoria.gstbillingapp.R.layout.barcode_line, null);
            barcodeSheet = new BottomSheetDialog(AddProductPro.this);
            try {
                barcodeSheet.setContentView(sheetView);
                barcodeSheet.setCancelable(true);
                barcodeSheet.show();
            } catch (Exception e) {
                return;
            }
            ImageView barcodeImage = sheetView.findViewById(melnoria.gstbillingapp.R.id.codeimg);
            final CheckBox autoUpdate = sheetView.findViewById(melnoria.gstbillingapp.R.id.check);
            String text = getEditTextValue(barcodeField);
            try {
                MultiFormatWriter writer = new MultiFormatWriter();
                // The text is URI-encoded before being encoded as CODE_128 with a requested width
                // of 500 and height of 1; the returned matrix can be wider, so its own width is
                // used for the bitmap.
                BitMatrix matrix = writer.encode(Uri.encode(text), BarcodeFormat.CODE_128, 500, 1);
                int width = matrix.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, 250, Bitmap.Config.ARGB_8888);
                // Each barcode module in the single matrix row is stretched into a column 250
                // pixels tall, black for set bits and white otherwise.
                for (int x = 0; x < width; x++) {
                    int[] column = new int[250];
                    Arrays.fill(column, matrix.get(x, 0) ? Color.BLACK : Color.WHITE);
                    bitmap.setPixels(column, 0, 1, x, 0, 1, 250);
                }
                barcodeImage.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                InvoiceHelper.showAlert(getStringRes(melnoria.gstbillingapp.R.string.Error_Occurred_Retry));
                return;
            }
            RobotoBold printButton = sheetView.findViewById(melnoria.gstbillingapp.R.id.print);
            printButton.setOnClickListener(new AddProductActionListener(this,3));
            ((RobotoBold) sheetView.findViewById(melnoria.gstbillingapp.R.id.update)).setOnClickListener(new ActionClickListener(this,autoUpdate,3));
        }
    }


    /**
     * Both modes confirm discarding changes; they differ only in the codes handed to
     * ConfirmDialogListener.
     */
    @Override
    public final void onBackPressed() {
        // The YES listener gets 1 here and 3 in the other branch, and the NO listener gets 0 and
        // 2, so ConfirmDialogListener can tell edit mode from new mode.
        if (isAddMode) {
            new DialogFactory(this)
                    .setTitle(getStringRes(melnoria.gstbillingapp.R.string.Alert))
                    .setMessage(getStringRes(melnoria.gstbillingapp.R.string.Any_Unsaved_Changes_will_be_Discarded))
                    .setCancelable(true)
                    .setIcon(melnoria.gstbillingapp.R.drawable.alert)
                    .setPositiveListener(getStringRes(melnoria.gstbillingapp.R.string.YES), new ConfirmDialogListener(this,1))
                    .setNegativeListener(getStringRes(melnoria.gstbillingapp.R.string.NO), new ConfirmDialogListener(this,0))
                    .showAlertDialog();
        } else {
            new DialogFactory(this)
                    .setTitle(getStringRes(melnoria.gstbillingapp.R.string.Alert))
                    .setMessage(getStringRes(melnoria.gstbillingapp.R.string.Any_Unsaved_Changes_will_be_Discarded))
                    .setCancelable(true)
                    .setIcon(melnoria.gstbillingapp.R.drawable.alert)
                    .setPositiveListener(getStringRes(melnoria.gstbillingapp.R.string.YES), new ConfirmDialogListener(this,3))
                    .setNegativeListener(getStringRes(melnoria.gstbillingapp.R.string.NO), new ConfirmDialogListener(this,2))
                    .showAlertDialog();
        }
    }

    /**
     * The steps run in a fixed order: bind views, decide the mode, set titles and spinners, load
     * the existing record in edit mode, then attach the watchers and tab listeners only after the
     * loaded values are in place, so loading does not trigger them. The intent must carry extras,
     * because getExtras() is read directly.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(melnoria.gstbillingapp.R.style.AppThemeNo);
        setContentView(melnoria.gstbillingapp.R.layout.activity_add_product_pro);
        appService = App.getAppSettings();
        database = App.getDatabase();
        serialField                 = findViewById(melnoria.gstbillingapp.R.id.sno);
        codeButton          = findViewById(melnoria.gstbillingapp.R.id.codebutton);
        gstField                    = findViewById(melnoria.gstbillingapp.R.id.gst);
        nameField           = findViewById(melnoria.gstbillingapp.R.id.name);
        cessField             = findViewById(melnoria.gstbillingapp.R.id.cess);
        mrpField           = findViewById(melnoria.gstbillingapp.R.id.sp);
        hsnField                     = findViewById(melnoria.gstbillingapp.R.id.hsn);
        productImage = findViewById(melnoria.gstbillingapp.R.id.imgview);
        imageCountLabel             = findViewById(melnoria.gstbillingapp.R.id.noimg);
        mrpLayout               = findViewById(melnoria.gstbillingapp.R.id.mrphold);
        priceLayout              = findViewById(melnoria.gstbillingapp.R.id.pricehold);
        costLayout               = findViewById(melnoria.gstbillingapp.R.id.costhold);
        secondaryRateLayout   = findViewById(melnoria.gstbillingapp.R.id.secondaryratehold);
        secondaryPriceField        = findViewById(melnoria.gstbillingapp.R.id.secondary_price);
        discountField    = findViewById(melnoria.gstbillingapp.R.id.discper);
        mainTabs               = findViewById(melnoria.gstbillingapp.R.id.tabLayout);
        priceRowLayout               = findViewById(melnoria.gstbillingapp.R.id.pricelin);

        priceField                    = findViewById(melnoria.gstbillingapp.R.id.price);
        priceUnitSpinner                   = findViewById(melnoria.gstbillingapp.R.id.pricespin);
        costField                  = findViewById(melnoria.gstbillingapp.R.id.cost);
        costUnitSpinner                  = findViewById(melnoria.gstbillingapp.R.id.costspin);
        productTypeTabs                    = findViewById(melnoria.gstbillingapp.R.id.ps);

        groupField              = findViewById(melnoria.gstbillingapp.R.id.grp);
        calcButton                = findViewById(melnoria.gstbillingapp.R.id.calc);



        stockLayout                  = findViewById(melnoria.gstbillingapp.R.id.stocklin);

        openingStockField                 = findViewById(melnoria.gstbillingapp.R.id.openingstock);
        stockDateField                = findViewById(melnoria.gstbillingapp.R.id.stockdate);
        atPriceField               = findViewById(melnoria.gstbillingapp.R.id.atprice);
        stockAlertField           = findViewById(melnoria.gstbillingapp.R.id.stockalert);
        conversionField             = findViewById(melnoria.gstbillingapp.R.id.conversion);

        itemLayout                   = findViewById(melnoria.gstbillingapp.R.id.itemlin);

        barcodeField                   = findViewById(melnoria.gstbillingapp.R.id.barcode);
        scanImage                     = findViewById(melnoria.gstbillingapp.R.id.scan);
        primaryUnitField               = findViewById(melnoria.gstbillingapp.R.id.primary);
        secondaryUnitField                = findViewById(melnoria.gstbillingapp.R.id.secondary);
        expiryField                 = findViewById(melnoria.gstbillingapp.R.id.expiry);
        descriptionField               = findViewById(melnoria.gstbillingapp.R.id.description);

        otherLayout                  = findViewById(melnoria.gstbillingapp.R.id.otherlin);

        conversionLabel                   = findViewById(melnoria.gstbillingapp.R.id.con);
        itcSpinner                    = findViewById(melnoria.gstbillingapp.R.id.itc);


        defaultGroupName = InvoiceHelper.getActHeader(this);
        titleHelper = new ToolbarHelper(this, Boolean.TRUE);
        // isOld selects edit mode. A new product starts with GST set to "None" and the calc button
        // hidden.
        if (getIntent().getExtras().getBoolean("isOld")) {
            isAddMode = true;
        } else {
            isAddMode = false;
            gstField.setText("None");
            setCalcVisible(true);
        }

        setEditable(groupField, false);
        // The serial field is never typed into; a new product's serial comes from
        // getNextSerialInfo at the end of onCreate.
        setEditable(serialField, false);

        if (isAddMode) {
            titleHelper.setTitle(C(), getStringRes(melnoria.gstbillingapp.R.string.Change_Details));
        } else {
            // A missing categoryid reads as 0, because Bundle.getInt defaults to 0. -1 means "no
            // group", and any other id pre-selects defaultGroupName as the group.
            int cat_id = 0;
            try {
                cat_id = getIntent().getExtras().getInt("categoryid");
            } catch (Exception e) {
            }

            if (cat_id == -1) {
                titleHelper.setTitle(C(), getStringRes(melnoria.gstbillingapp.R.string.ADD_Items));
            } else {
                titleHelper.setTitle(C(), getString(melnoria.gstbillingapp.R.string.adder_product,defaultGroupName));
                // Stores the pre-selected group in the shared field so that onResume and the save
                // path see it.
                InvoiceHelper.pendingProduct = new AccountItem(defaultGroupName, cat_id);
                groupField.setText(defaultGroupName);
            }
        }

        C().q(true);
        itemLayout.setVisibility(View.VISIBLE);

        // Position 0 is Including Tax and position 1 is Excluding Tax; these positions are the
        // values stored in pricetype and costtype.
        String[] unit = new String[]{getStringRes(melnoria.gstbillingapp.R.string.Including_Tax), getStringRes(melnoria.gstbillingapp.R.string.Excluding_Tax)};
        ArrayAdapter<String> priceArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unit);
        priceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceUnitSpinner.setAdapter(priceArrayAdapter);
        costUnitSpinner.setAdapter(priceArrayAdapter);

        String[] itc = new String[]{"Eligible - Input", "Eligible - Capital Goods", "Ineligible - Section 17(5)", "Ineligible - Others"};
        ArrayAdapter<String> itcArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itc);
        itcArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itcSpinner.setAdapter(itcArrayAdapter);

        if (!isAddMode) {
            costUnitSpinner.setSelection(0);
            itcSpinner.setSelection(0);
            // A new product's price mode follows the database default: type 0 selects Including
            // Tax and anything else selects Excluding Tax.
            if (database.getDefaultPriceType() == 0) {
                priceUnitSpinner.setSelection(0);
            } else {
                priceUnitSpinner.setSelection(1);
            }
            // When the screen was opened with act type ADDTOCART, the name is pre-filled from the
            // shared pendingTitle.
            if (InvoiceHelper.getActType(this).equalsIgnoreCase("ADDTOCART")) {
                nameField.setText(InvoiceHelper.pendingTitle);
            }
        }

        recyclerView = findViewById(melnoria.gstbillingapp.R.id.recycler_view1);
        // Custom fields are listed one per row; change animations are turned off on the next line,
        // so item updates redraw without a cross-fade.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        productTypeTabs.addTab(productTypeTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.Product).toUpperCase()));
        productTypeTabs.addTab(productTypeTabs.newTab().setText(getStringRes(melnoria.gstbillingapp.R.string.Service).toUpperCase()));

        if (isAddMode) {
            final ArrayList<KeyValuePair> oldDetails = new ArrayList<>();
            // Equals the 31 columns selected below, so every column gets one KeyValuePair and the
            // list index equals the column position (for example, 23 is gst_percent and 28 is
            // category_id).
            int noRetrieve = 31;
            try {
                // The two '' literals hold positions 6 and 26 so the later fixed indexes stay
                // aligned. STOCK at index 4 is read but not shown; opening stock comes from the
                // ledger row instead.
                @SuppressLint("Recycle") Cursor old = database.db.rawQuery("SELECT SNO,NAME,PRICE,COST,STOCK,STOCK_ALERT_AT,'',BARCODE,PRIMARY_UNIT,SECONDARY_UNIT,CONVERSION_RATE,EXPIRY_DATE,DESCRIPTION,custom_1,custom_2,custom_3,custom_4,custom_5,custom_6,custom_7,custom_8,custom_9,custom_10 ,gst_percent,cess_percent,hsn_code,'',is_service,category_id,price_secondary,discount_percentage FROM product_list WHERE SNO = ?", new String[]{InvoiceHelper.pendingReference});
                String[] names = old.getColumnNames();
                while (old.moveToNext()) {
                    for (int i = 0; i < noRetrieve; i++) {
                        if (isNumericField(old.getColumnName(i))) {
                            // Numeric columns that are null or empty keep their raw value; the
                            // others are formatted to two decimals, so a stored price of 12.5
                            // appears as formatted by formatTwoDecimals.
                            if (old.getString(i) == null || old.getString(i).equalsIgnoreCase("")) {
                                oldDetails.add(new KeyValuePair(names[i], old.getString(i)));
                            } else {
                                oldDetails.add(new KeyValuePair(names[i], formatTwoDecimals(old.getDouble(i))));
                            }
                        } else {
                            oldDetails.add(new KeyValuePair(names[i], old.getString(i)));
                        }
                    }
                    int category_id = old.getInt(28);
                    // category_id 0 means the product has no group, and it is turned into the -1
                    // sentinel; any other id is looked up by name and becomes the shared group.
                    if (category_id != 0) {
                        String productNameFromId = database.getProductNameById(String.valueOf(category_id));
                        InvoiceHelper.pendingProduct = new AccountItem(productNameFromId, category_id);
                        groupField.setText(productNameFromId);
                    } else {
                        InvoiceHelper.pendingProduct = new AccountItem("", -1);
                    }
                }
                // If no row matched pendingReference, oldDetails is empty and this get throws. The
                // outer catch then logs the error, and every step after this one (units, ledger,
                // images) is skipped.
                setTextSafe(serialField, oldDetails.get(0).value);
                setTextSafe(nameField, oldDetails.get(1).value);
                setTextSafe(priceField, oldDetails.get(2).value);
                setTextSafe(costField, oldDetails.get(3).value);

                setTextSafe(stockAlertField, oldDetails.get(5).value);
                setTextSafe(barcodeField, oldDetails.get(7).value);
                setTextSafe(primaryUnitField, oldDetails.get(8).value);
                setTextSafe(secondaryUnitField, oldDetails.get(9).value);
                setTextSafe(conversionField, oldDetails.get(10).value);
                setTextSafe(expiryField, oldDetails.get(11).value);
                setTextSafe(descriptionField, oldDetails.get(12).value);
                setTextSafe(gstField, oldDetails.get(23).value);
                setTextSafe(cessField, oldDetails.get(24).value);
                setTextSafe(hsnField, oldDetails.get(25).value);
                setTextSafe(secondaryPriceField, oldDetails.get(29).value);
                setTextSafe(discountField, oldDetails.get(30).value);
                // is_service "1" selects the Service tab and productType 1; any other value, null
                // included, counts as a product.
                if (isSameText(oldDetails.get(27).value, "1")) {
                    productType = 1;
                    productTypeTabs.selectTab(productTypeTabs.getTabAt(1));
                } else {
                    productType = 0;
                    productTypeTabs.selectTab(productTypeTabs.getTabAt(0));
                }
                ArrayList<Boolean> enabled = database.getCustomFieldEnabled(true);
                ArrayList<String> customKeys = new ArrayList<>();
                ArrayList<ArrayList<String>> customValues = new ArrayList<>();
                // Enabled slot i maps to column custom_(i+1). A slot's stored value is a JSON list
                // of strings; an empty value or malformed JSON becomes a one-item list holding "".
                for (int i = 0; i < enabled.size(); i++) {
                    if (enabled.get(i)) {
                        String key = "custom_" + (i + 1);
                        customKeys.add(key);
                        for (int j = 0; j < oldDetails.size(); j++) {
                            if (key.equalsIgnoreCase(oldDetails.get(j).key)) {
                                try {
                                    if (oldDetails.get(j).value == null || oldDetails.get(j).value.equalsIgnoreCase("")) {
                                        ArrayList<String> temp = new ArrayList<>();
                                        temp.add("");
                                        customValues.add(temp);
                                    } else {
                                        ArrayList<String> list = new Gson().fromJson(oldDetails.get(j).value, new ItemTypeToken().getType());
                                        customValues.add(list);
                                    }
                                } catch (JsonSyntaxException e) {
                                    ArrayList<String> temp = new ArrayList<>();
                                    temp.add("");
                                    customValues.add(temp);
                                }
                            }
                        }
                    }
                }
                // With no enabled custom fields, conversionLabel's view is shown instead of a list
                // adapter.
                if (customKeys.size() == 0) {
                    conversionLabel.setVisibility(View.VISIBLE);
                } else {
                    customFieldAdapter = new CustomFieldAdapter(this, customKeys, customValues,this);
                    recyclerView.setAdapter(customFieldAdapter);
                }
                // Element 0 is the price spinner position, 1 the cost spinner position and 2 the
                // ITC spinner position, all for the edited serial.
                ArrayList<Integer> lastUnit = database.getProductUnitIds(InvoiceHelper.pendingReference);
                pricetype = lastUnit.get(0);
                costtype = lastUnit.get(1);
                priceUnitSpinner.setSelection(pricetype);
                costUnitSpinner.setSelection(costtype);
                itcSpinner.setSelection(lastUnit.get(2));


                unitCode = database.getProductUnitCode(InvoiceHelper.pendingReference);

                // Reads at most one ledger row with POSITION 22 for this serial; its date, price
                // and amount fill the opening-stock fields, and the amount is shown with eight
                // decimals to match the opening-stock filter.
                @SuppressLint("Recycle") Cursor lastStockLedger = database.db.rawQuery("SELECT DATE,TIME,SYSDATE,PRICE,AMOUNT,TIMESTAMP FROM product_ledger  WHERE POSITION = 22 AND SNO=? LIMIT 1", new String[]{InvoiceHelper.pendingReference});
                while (lastStockLedger.moveToNext()) {
                    lastLedgerDateTime = lastStockLedger.getString(0) + " " + lastStockLedger.getString(1);
                    setTextSafe(stockDateField, lastStockLedger.getString(2));
                    setTextSafe(atPriceField, lastStockLedger.getString(3));
                    setTextSafe(openingStockField, formatEightDecimals(lastStockLedger.getDouble(4)));
                    lastLedgerTimestamp = lastStockLedger.getString(5);
                }
                // Slot 0 of ImageStore is emptied, both saved and pending images, before this
                // product's images are loaded, so images from an earlier product do not carry
                // over.
                ImageStore.getImages(0).clear();
                ImageStore.getPendingImages(0).clear();
                ImageStore.setImages(database.getProductImages(0, getEditTextValue(serialField)), 0);
                lastStockLedger.close();
            } catch (Exception d) {
                ErrorLogger.logError("d.getOldDetail", d, "tag");
            }
            // In edit mode the calc button shows only when a conversion rate is set.
            if (getEditTextValue(conversionField).equalsIgnoreCase("")) {
                setCalcVisible(true);
            } else {
                setCalcVisible(false);
            }
        }

        // Added after the edit-mode barcode was filled, so loading does not fire the watcher; the
        // button label is then set by hand on the next lines.
        barcodeField.addTextChangedListener(new BarcodeTextWatcher(this,3));

        if (!isSameText(getEditTextValue(barcodeField), "")) {
            codeButton.setText(getStringRes(melnoria.gstbillingapp.R.string.View));
        }

        productImage.setOnClickListener(new AddProductActionListener(this,5));

        // A new item always starts as a product, before setupTabs runs, so the Stock tab is
        // included.
        if(!isAddMode){productType=0;productTypeTabs.selectTab(productTypeTabs.getTabAt(0));}
        setupTabs();


        // Both tab listeners are added after the tabs were selected and built in code, so those
        // setup steps do not reach TabSelectedListener or TabSelectionListener.
        productTypeTabs.addOnTabSelectedListener(new TabSelectedListener(this));

        mainTabs.addOnTabSelectedListener(new TabSelectionListener(this));
        if (!isAddMode) {
            // A new product gets each enabled custom slot with a single empty value, in the same
            // order as the edit-mode path.
            ArrayList<Boolean> enabled = database.getCustomFieldEnabled(true);
            ArrayList<String> customKeys = new ArrayList<>();
            ArrayList<ArrayList<String>> customValues = new ArrayList<>();
            for (int i = 0; i < enabled.size(); i++) {
                if (enabled.get(i)) {
                    String key = "custom_" + (i + 1);
                    customKeys.add(key);
                        ArrayList<String> temp=new ArrayList<>();
                        temp.add("");
                        customValues.add(temp);
                }
            }
            if (customKeys.size() == 0) {
                conversionLabel.setVisibility(View.VISIBLE);
            } else {
                customFieldAdapter = new CustomFieldAdapter(this, customKeys, customValues,this);
                recyclerView.setAdapter(customFieldAdapter);
            }
        }
        setupListeners();
        if (!isAddMode) {
            // Element 1 of getNextSerialInfo is the proposed serial for a new product; edit mode
            // keeps the loaded serial.
            String defaultSerial = (String) database.getNextSerialInfo(getApplicationContext(), database).get(1);
            serialField.setText(defaultSerial);
        }
        scanImage.setOnClickListener(new AddProductActionListener(this,6));
        groupField.setOnClickListener(new AddProductActionListener(this,7));
    }

    /**
     * The first menu item is always hidden, and the third is hidden for a new product.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(melnoria.gstbillingapp.R.menu.changeproductmenu, menu);
        menu.getItem(0).setVisible(false);
        if (!isAddMode) {
            menu.getItem(2).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * In edit mode, entries in the shared recentItems whose serial matches this product are
     * removed; the shared pendingSelection is cleared in both modes.
     */
    @Override
    public final void onDestroy() {
        if (isAddMode) {
            for (int i = 0; i < InvoiceHelper.recentItems.size(); i++) {
                if (((CartItem) InvoiceHelper.recentItems.get(i)).sno.equalsIgnoreCase(getEditTextValue(serialField))) {
                    InvoiceHelper.recentItems.remove(i);
                }
            }
        }
        InvoiceHelper.pendingSelection = "";
        super.onDestroy();
    }

    /**
     * Handles two items: del (delete) and mybutton (save). Each path either shows a message and
     * stops, or opens a dialog or starts a task; every path ends by returning the superclass
     * result.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == melnoria.gstbillingapp.R.id.del) {
            int countTransactions = 0;
            try {
                // Counts this serial's ledger rows other than positions 22 and 25; delete is
                // offered only when that count is zero, and otherwise the count is shown in the
                // refusal message.
                @SuppressLint("Recycle") Cursor ledger = database.db.rawQuery("SELECT COUNT(*) FROM product_ledger WHERE SNO=? AND POSITION!=22 AND POSITION!=25", new String[]{InvoiceHelper.pendingReference});
                ledger.moveToFirst();
                countTransactions = ledger.getInt(0);
                ledger.close();
            } catch (Exception ignored) {
                ErrorLogger.logError("", ignored,"d.GETCOUNTTRANSACTIONS");
            }
            if (countTransactions == 0) {
                String productName = getStringRes(melnoria.gstbillingapp.R.string.Delete_Product);
                new DialogFactory(this).setTitle(getStringRes(melnoria.gstbillingapp.R.string.Alert)).setMessage(getString(melnoria.gstbillingapp.R.string.Delete_Item,InvoiceHelper.pendingTitle)).setCancelable(true).setIcon(melnoria.gstbillingapp.R.drawable.delbig).setNegativeListener(getStringRes(melnoria.gstbillingapp.R.string.NO), new ConfirmDialogListener(this,6)).setPositiveListener(getStringRes(melnoria.gstbillingapp.R.string.YES), new ConfirmDialogListener(this,5)).showAlertDialog();
            } else {
                InvoiceHelper.showMessageDialog(getApplicationContext(), countTransactions + " " + getStringRes(melnoria.gstbillingapp.R.string.Transactions_Found_Delete_all_related_transactions_to_continue));
                return super.onOptionsItemSelected(item);
            }
        }
        // Save checks run in order: reserved name "sno", a single space as serial or name, empty
        // serial or name, an apostrophe in serial or name, then MRP against price. The first
        // failure shows its message and stops.
        if (item.getItemId() == melnoria.gstbillingapp.R.id.mybutton) {
            if (isSameText(InvoiceHelper.getEditTextValue(nameField), "sno")) {
                showAlert("Name Cannot be SNO");
                return super.onOptionsItemSelected(item);
            }
            if (isSameText(InvoiceHelper.getEditTextValue(serialField), " ")) {
                showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Serial_cannot_be_Space));
                return super.onOptionsItemSelected(item);
            }
            if (isSameText(getEditTextValue(nameField), " ")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Product_Name_cannot_be_Space));
                return super.onOptionsItemSelected(item);
            }
            if (isSameText(InvoiceHelper.getEditTextValue(serialField), "")) {
                showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Enter_Serial));
                return super.onOptionsItemSelected(item);
            }
            if (isSameText(InvoiceHelper.getEditTextValue(nameField), "")) {
                showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.No_Product_Name));
                return super.onOptionsItemSelected(item);
            }

            if (getEditTextValue(serialField).contains("'")) {
                showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Character___in_Serial_is_not_Allowed));
                return super.onOptionsItemSelected(item);
            }
            if (getEditTextValue(nameField).contains("'")) {
                showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Character___in_Product_Name_is_not_Allowed));
                return super.onOptionsItemSelected(item);
            }
            // The MRP check runs only when a price is entered. For example, price 120 with MRP 100
            // is refused, while MRP 150 passes.
            if (!getEditTextValue(priceField).equalsIgnoreCase("")) {
                // An entered MRP cannot be below price; an empty or zero MRP is not compared.
                if (NumberParser.parseDouble(getEditTextValue(mrpField)).doubleValue() != 0.00 && NumberParser.parseDouble(getEditTextValue(mrpField)) < NumberParser.parseDouble(getEditTextValue(priceField))) {
                   InvoiceHelper.showAlert(getStringRes(melnoria.gstbillingapp.R.string.MRP_cannot_be_less_than_Price));
                    return super.onOptionsItemSelected(item);
                }
            }
            // An MRP that parses to zero is blanked, so zero is saved as an empty MRP.
            if (NumberParser.parseDouble(getEditTextValue(mrpField)).doubleValue() == 0.00) {
                mrpField.setText("");
            }
            // An empty opening-stock price takes the cost value, so the ledger price follows the
            // cost unless one was typed.
            if (getEditTextValue(atPriceField).equalsIgnoreCase("")) {
                atPriceField.setText(getEditTextValue(costField));

            }

            // Copied from the spinners into the public fields just before saving, so the save
            // task, which receives this activity, sees the current choices.
            pricetype = priceUnitSpinner.getSelectedItemPosition();
            costtype = costUnitSpinner.getSelectedItemPosition();

            // In edit mode a name match is allowed only when exactly one product has the name and
            // it is the product being edited. For example, keeping the name "Rice" gives count 1
            // and passes, but renaming to another existing name is refused.
            int count = database.countProductName(getEditTextValue(nameField), false);
            if (isAddMode) {
                if (count > 0) {
                    if (count == 1 && isSameText(InvoiceHelper.pendingTitle, getEditTextValue(nameField))) {
                        saveProduct();
                    } else {
                        showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Item_Name_Exists));
                    }
                } else {
                    saveProduct();
                }
            } else {
                // A new product is refused when any product has the same name or the proposed
                // serial is already used.
                if (count > 0) {
                    showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Item_Name_Exists));
                } else if (database.findSerialCount(InvoiceHelper.getEditTextValue(serialField)) != 0) {
                    showMessageDialog(getApplicationContext(), getStringRes(melnoria.gstbillingapp.R.string.Serial_Number_ExistsUpdate_a_new_Serial));
                } else {
                    try {
                        // Hides the keyboard before the save task starts; if nothing has focus,
                        // getCurrentFocus returns null and the exception is ignored.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    new SaveEntityTask(this, 1).execute("");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs again on every return to this screen. It refreshes the image count and picks up a
     * scanned barcode and the chosen group from the shared InvoiceHelper fields.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (imageCountLabel == null) {
            imageCountLabel = findViewById(melnoria.gstbillingapp.R.id.noimg);
        }
        imageCountLabel.setText(ImageStore.getImages(0).size() + " " + getStringRes(melnoria.gstbillingapp.R.string.Images));
        // The pending barcode text is applied and cleared only while syncInProgress is true;
        // otherwise it stays pending for a later resume.
        if (!InvoiceHelper.pendingMessage.equals("")) {
            if (InvoiceHelper.syncInProgress) {
                barcodeField.setText(InvoiceHelper.pendingMessage);
                InvoiceHelper.pendingMessage = "";
            }
        }
        // A group with id -1 shows as an empty field. With no group at all, only a new product
        // gets the -1 sentinel; edit mode leaves it null.
        if (InvoiceHelper.pendingProduct != null) {
            groupField.setText(InvoiceHelper.pendingProduct.name);
            if (InvoiceHelper.pendingProduct.id == -1) {
                groupField.setText("");
            }
        } else if (!isAddMode) {
            InvoiceHelper.pendingProduct = new AccountItem("", -1);
        }
    }

    /**
     * Opens the public GST HSN/SAC search page in the app's own WebView activity, titled with the
     * HSN string.
     */
    public void search(View view) {
        Intent intent = new Intent(getApplicationContext(), WebView.class);
        intent.putExtra("link", "https://services.gst.gov.in/services/searchhsnsac");
        intent.putExtra("title", getStringRes(melnoria.gstbillingapp.R.string.HSN));
        startActivity(intent);
    }


    /**
     * Does nothing until a conversion rate is set, because splitting stock between the two units
     * needs it.
     */
    public void showboxpcsstock(View view) {
        if (getEditTextValue(conversionField).equalsIgnoreCase("")) {
            return;
        }
        try {
            // Closes any earlier stock dialog; the exception when none exists yet is ignored.
            stockDialog.dismiss();
        } catch (Exception ignored) {
        }
        stockDialog = new Dialog(this, melnoria.gstbillingapp.R.style.PopTheme);
        stockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(0, stockDialog.getWindow());
        stockDialog.setCancelable(true);
        stockDialog.setContentView(melnoria.gstbillingapp.R.layout.fancyopstock);
        stockDialog.show();

        TextView primaryStockField = stockDialog.findViewById(melnoria.gstbillingapp.R.id.box);
        TextView secondaryStockField = stockDialog.findViewById(melnoria.gstbillingapp.R.id.pcs);
        EditText primaryPriceField = stockDialog.findViewById(melnoria.gstbillingapp.R.id.boxcost);
        EditText secondaryPriceField = stockDialog.findViewById(melnoria.gstbillingapp.R.id.pcscost);
        // The per-primary price comes from atPriceField, and the per-secondary price is that
        // divided by the conversion rate. For example, 120 at rate 12 gives 10.00; a zero rate
        // shows "0" instead of dividing.
        primaryPriceField.setText(getEditTextValue(atPriceField));
        double rate = NumberParser.parseDouble(getEditTextValue(conversionField));
        secondaryPriceField.setText(rate == 0 ? "0" : formatTwoDecimals(NumberParser.parseDouble(getEditTextValue(atPriceField)) / rate));

        Button okBtn, cancel;

        cancel = stockDialog.findViewById(melnoria.gstbillingapp.R.id.negativeBtn);
        okBtn = stockDialog.findViewById(melnoria.gstbillingapp.R.id.positiveBtn);

        primaryStockField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        primaryStockField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 3)});
        secondaryStockField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType. TYPE_NUMBER_FLAG_DECIMAL);
        secondaryStockField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 3)});

        setDecimalFilter(primaryPriceField);
        setDecimalFilter(secondaryPriceField);

        TextInputLayout p = stockDialog.findViewById(melnoria.gstbillingapp.R.id.prim);
        TextInputLayout s = stockDialog.findViewById(melnoria.gstbillingapp.R.id.sec);
        TextInputLayout p1 = stockDialog.findViewById(melnoria.gstbillingapp.R.id.primcost);
        TextInputLayout s2 = stockDialog.findViewById(melnoria.gstbillingapp.R.id.seccost);
        // Stock hints name the two units, and price hints are built from the Price string
        // resource, the "/" separator and the unit name, so each input shows its unit.
        p.setHint(getEditTextValue(primaryUnitField));
        s.setHint(getEditTextValue(secondaryUnitField));
        StringBuilder b1 = new StringBuilder();
        ErrorLogger.appendString(melnoria.gstbillingapp.R.string.Price,b1,"/");
        b1.append(getEditTextValue(primaryUnitField));
        String str = b1.toString();
        p1.setHint(str);
        b1 = new StringBuilder();
        ErrorLogger.appendString(melnoria.gstbillingapp.R.string.Price,b1,"/");
        b1.append(getEditTextValue(secondaryUnitField));
        str = b1.toString();
        s2.setHint(str);


        cancel.setOnClickListener(new AddProductActionListener(this,4));
        // The save listener gets both stock inputs and the primary price; the secondary price
        // reaches the primary price only through the watchers added below.
        okBtn.setOnClickListener(new DialogSaveListener(this,primaryStockField, secondaryStockField, primaryPriceField, 2));

        // Opening stock is stored in primary units. The whole part fills the primary box and the
        // fraction is turned into secondary units: 5.25 at conversion 12 gives 5 and 0.25 × 12 =
        // 3, shown with three decimals.
        if (!getEditTextValue(openingStockField).equalsIgnoreCase("")) {
            double st = NumberParser.parseDouble(getEditTextValue(openingStockField));               //st = Stock Value..
            int box = (int) st;
            String x = ErrorLogger.formatNumber("", box);                                                                           //Box
            double pc = st - box;
            double conversion = NumberParser.parseDouble(getEditTextValue(conversionField));
            pc = pc * conversion;
            primaryStockField.setText(x);
            secondaryStockField.setText(InvoiceHelper.formatThreeDecimals(pc));
        }



        // The watchers are added only after both price fields were filled, so the initial values
        // do not set off a recalculation; each watcher updates the other field, with mode 0 or 1
        // giving the direction.
        secondaryPriceField.addTextChangedListener(new PriceTextWatcher(this, secondaryPriceField, primaryPriceField, 0));
        primaryPriceField.addTextChangedListener(new PriceTextWatcher(this, primaryPriceField, secondaryPriceField, 1));

    }
}
