/*
 * Builds and shows the app's custom popup dialogs from settings held in the public fields of one
 * DialogFactory. Callers fill the fields directly or through the chained setters, then call one
 * show method. Every non-static show method creates a new Dialog with the PopTheme style and no
 * title bar, inflates its own layout, copies most fields into the views and shows it. Which
 * listener each button gets depends on which callback fields are non-null, and each listener is
 * handed this factory along with the views it needs. The date fields are shared state:
 * fillMonthRange and the ledger, payment and stock dialogs write them.
 */
package app.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.InAppUpdateController;
import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.math.DialogClickListener;
import app.invoice.pdf.DriveOptionListener;
import app.listener.CartDialogCallback;
import app.billing.AccountItem;
import entities.UnitInfo;
import app.picker.DatePickListener;
import app.eventloop.CheckBoxSettings;
import app.ui.CheckBoxAdapter;
import app.ui2.ParamHolder;

import com.google.android.material.textfield.TextInputEditText;

import melnoria.gstbillingapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import libraries.singlelibrary.CurrencyText;

/**
 * Each show call builds a new Dialog, so one configured factory can be shown again. Fields keep
 * their values between shows unless a show method overwrites them, as it does with the date fields
 * and searchResults.
 */
public final class DialogFactory {
    /**
     * Serves as the context for every dialog, adapter and resource lookup here, and showDatePicker
     * reads it through the factory it is given.
     */
    public final Activity activity;

    public String title, message;
    public String subtitle;
    public String hint;
    public String titleHint;
    /**
     * Zero, the default, makes the edit dialogs leave the layout's input type alone; any other
     * value is passed to setInputType on the main text field.
     */
    public int inputType;
    /**
     * Only showEditDoubleDialog, showEditDetailDialog and showEditSpinnerDialog apply these, and
     * only when non-null; setFilters replaces whatever filters the layout declared.
     */
    public InputFilter[] inputFilters;
    public String positiveText, negativeText;
    /**
     * Zero keeps the image given by the layout; any other value is used as a drawable resource id.
     */
    public int iconResId;
    /**
     * Only the two list dialogs read this: 1 shows the icon and any other value hides it. The
     * other dialogs make the icon visible regardless.
     */
    public int iconVisible;
    /**
     * Defaults to false, so a dialog cannot be cancelled with Back or an outside touch unless this
     * is set; showExpireDialog ignores it and is always cancelable.
     */
    public boolean cancelable;

    /**
     * When non-null, showStockPointDialog wires its positive button to ReportActionListener with
     * the amount, date, remark and price fields; otherwise that button goes through
     * CheckBoxSettings.attachClick.
     */
    public ParamHolder onStockListener;
    // onAcceptListener runs on the positive (YES) button, onCancelListener on the negative (NO)
    // one, and onPositiveListener receives the text of the input dialogs.
    public ActionCallback onAcceptListener, onCancelListener;
    /**
     * Besides the edit dialogs, its presence also moves the positive button of both date-range
     * dialogs away from their report and export handlers.
     */
    public TextCallback onPositiveListener;
    /**
     * Only showEditDoubleDialog checks this; when set, AddItemListener receives both edited
     * fields.
     */
    public ExportCallback onEditListener;
    /**
     * Only showEditSpinnerDialog checks this, and then routes the positive button to
     * DispatchingClickListener with the text field and the spinner.
     */
    public SelectionCallback onItemListener;
    /**
     * Checked by showLedgerDialog and showPaymentDialog. When it is null, their positive button
     * gets a plain close or attachClick handler instead of the submit listener that receives the
     * amount, date and remark fields.
     */
    public AmountCallback onSubmitListener;
    public CartDialogCallback onSearchListener;
    /**
     * Only showAdvanceSearchDialog checks this, and then hands the checkbox adapter to
     * DriveOptionListener.
     */
    public ListCallback onConfirmListener;
    public SelectionCallback onSelectListener;
    /** Receives the index in items of the entry picked in the list dialogs. */
    public DriveCallback onDateListener;
    public InAppUpdateController callback;

    /**
     * Raw list that the list dialogs show through ArrayAdapter<String>, so each entry is rendered
     * with its toString(). showStockPointDialog takes its own items parameter, which hides this
     * field inside that method.
     */
    public ArrayList items;
    /**
     * Replaced with a new empty list each time showSearchListDialog runs, so whatever an earlier
     * search dialog left in it is dropped.
     */
    public ArrayList searchResults;

    /**
     * Compared with AccountItem.id in showPaymentDialog to preselect a spinner row, and only when
     * pendingEdit is true.
     */
    public int selectedPaymentId;
    /**
     * Read only when pendingEdit is true. remark and dateValue go into the remark and date fields
     * as given, and todayDate replaces, in selectedDateText, the yyyy-MM-dd value otherwise
     * computed from the current time.
     */
    public String remark, dateValue, todayDate;

    /**
     * fillMonthRange sets this to the first day of the current month at the current time of day.
     */
    public Date startDate = null; // bisa null
    /**
     * fillMonthRange sets this to the last day of the current month, at the same time of day as
     * startDate.
     */
    public Date endDate = null; // bisa null

    /**
     * yyyy-MM-dd text of startDate and endDate; fillMonthRange writes these together with the
     * dates.
     */
    public String startDateText,endDateText;

    /**
     * yyyy-MM-dd form of the date chosen in the ledger, payment and stock dialogs; each of them
     * resets it to today when it opens.
     */
    public String selectedDateText;


    /**
     * Only the activity is set; every other field starts at null, 0 or false until the caller
     * fills it.
     */
    public DialogFactory(Activity activity) {
        this.activity = activity;
    }


    /**
     * Static, so it takes the factory explicitly; DatePickListener receives the factory, the
     * calendar, the target field and the constant 1, and handles the picked date.
     */
    public static void showDatePicker(DialogFactory factory, TextInputEditText dateField) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, the same convention
        // DatePickerDialog expects, so the value is passed without adjustment; for March both use
        // 2.
        final Calendar calendar = Calendar.getInstance();

        final DatePickListener dateListener = new DatePickListener(factory, calendar, dateField, 1);

        DatePickerDialog dialog = new DatePickerDialog(
                factory.activity,
                dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        dialog.show();
    }



    /**
     * Shows the fancyalertdialog layout with title, message, icon and two buttons; show()
     * delegates here.
     */
    public final void showAlertDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyalertdialog);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        tvMessage.setText(message);

        // A null or empty message hides the message
        // view entirely.
        if (message == null || message.equalsIgnoreCase("")) {
            tvMessage.setVisibility(View.GONE);
        }

        // A null positiveText or negativeText keeps the layout's own button label, and the same
        // rule holds in every dialog below.
        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }
        // The icon is shown even when iconResId is 0, in which case it keeps the layout's image;
        // iconVisible is not consulted here.
        ivIcon.setVisibility(View.VISIBLE);

        // Both branches hand the same dialog and button to attachClick; only the constant differs,
        // 19 with a positive callback and 27 without.
        if( (onAcceptListener!=null) ) {

            CheckBoxSettings.attachClick(this, dialog, 19, btnPositive);

        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 27, btnPositive);

        }


        // The negative button is only made visible and wired when onCancelListener is set.
        // Otherwise it keeps whatever visibility the layout gives it.
        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 3));

        }

        dialog.show();
    }



    /**
     * Amount entry dialog on the fancyledger layout with a fixed grey style, today's date and a
     * remark; the payment spinner is always hidden.
     */
    public final void showLedgerDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyledger);
        CurrencyText amountput = dialog.findViewById(R.id.etInput);
        amountput.applyIndianFormat();
        amountput.setHint(InvoiceHelper.getStringRes(R.string.Set_Balance));



        View background = dialog.findViewById(R.id.background);
        background.setBackgroundResource(R.drawable.curved_shape3);
        // SRC_ATOP lays the grey over the field's existing background only where it already has
        // pixels, recolouring it without changing its shape.
        amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.greydark), PorterDuff.Mode.SRC_ATOP);


        background = dialog.findViewById(R.id.background);

        Spinner spinner = dialog.findViewById(R.id.spinnerpayment2);

        TextView tvTitle = dialog.findViewById(R.id.title);
        TextInputEditText editTextDate = dialog.findViewById(R.id.date);
        TextInputEditText remarkput = dialog.findViewById(R.id.remark);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        // Both formats are applied to the same moment: the field shows day, short month, year and
        // 12-hour time, while selectedDateText keeps only year-month-day.
        SimpleDateFormat displaySdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat apiSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        Date selectedDate = new Date();

        // Tampilkan tanggal ke user (sesuai format display)
        editTextDate.setText(displaySdf.format(selectedDate));

        // Simpan tanggal mentah dalam format yyyy-MM-dd
        selectedDateText = apiSdf.format(selectedDate);
        spinner.setVisibility(View.GONE);



        // ActionClickListener gets the date field and the constant 3; the payment and stock
        // dialogs pass 0 and 1 for the same kind of field.
        editTextDate.setOnClickListener(new ActionClickListener(this, editTextDate, 3));



        // message serves as the starting amount here, since this layout has no separate message
        // view.
        amountput.setText(message);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // On the submit path, DialogClickListener receives the amount, date and remark fields plus
        // the dialog; without onSubmitListener the button only gets a DialogCloseListener.
        if( (onSubmitListener!=null) ) {

            btnPositive.setOnClickListener(new DialogClickListener(this, amountput, editTextDate, remarkput, dialog, 3));

        }


        else  {

            btnPositive.setOnClickListener(new DialogCloseListener(this, dialog, 6));

        }


        // Unlike showAlertDialog, the negative button is wired in both cases; only the visibility
        // call and the constant change.
        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 7));

        }

        else{
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 8));
        }



        dialog.show();
    }



    /**
     * Two editable fields: the title field acts as a first input with titleHint as its hint, and
     * the message field is the second input.
     */
    public final void showEditDoubleDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyeditdoubledialog);
        dialog.findViewById(R.id.background);
        EditText tvTitle = dialog.findViewById(R.id.title);
        EditText tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setHint(titleHint);
        tvTitle.setText(title);
        // As in showEditDialog, an inputType of 0 is skipped, so the field keeps the layout's
        // input class.
        if(inputType!=0)
        tvMessage.setInputType(inputType);
        // Filters are set before message is placed below, and TextView.setText runs text through
        // the current filters, so the preset message can be cut here, unlike in
        // showEditDetailDialog.
        if (inputFilters != null) {
            tvMessage.setFilters(inputFilters);
        }


        tvMessage.setHint(hint);
        tvMessage.setText(message);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }
        ivIcon.setVisibility(View.VISIBLE);

        // AddItemListener gets both fields, so the edited title reaches it as well as the edited
        // message.
        if( (onEditListener != null) ) {

            btnPositive.setOnClickListener(new AddItemListener(this, tvTitle, tvMessage, dialog, 0));

        }


        else  {

            btnPositive.setOnClickListener(new DialogCloseListener(this, dialog, 9));

        }


        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 10));

        }

        else{
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 11));
        }



        dialog.show();
    }



    /**
     * Report range picker: category decides whether the checkbox is offered, and dbHelper and
     * category go to ReportActionListener for the positive button.
     */
    public final void showDateTwoDialog(DatabaseHelper dbHelper, String category) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancydatetwodialog);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);

        TextView message2 = dialog.findViewById(R.id.message2);
        EditText tvMessage = dialog.findViewById(R.id.message);
        EditText tvMessage2 = dialog.findViewById(R.id.to);

        CheckBox chec = dialog.findViewById(R.id.chec);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);

        // The title comes from a fixed string resource; this dialog ignores the title field.
        tvTitle.setText(InvoiceHelper.getStringRes(R.string.Select_From_To_Dates));
        message2.setText("");
        message2.setVisibility(View.GONE);


            // These fields refuse focus and show no cursor, so no keyboard opens; the dates change
            // only through the click listeners set below.
            tvMessage.setFocusable(false);
            tvMessage.setFocusableInTouchMode(false);   // user ga bisa edit manual
            tvMessage.setCursorVisible(false);

            tvMessage2.setFocusable(false);
            tvMessage2.setFocusableInTouchMode(false);
            tvMessage2.setCursorVisible(false);



        // The checkbox is hidden if any of three separate checks holds: a non-empty
        // InvoiceHelper.selectedDate, one of the listed categories, or a pending csv category.
        // InvoiceHelper.selectedDate must be non-null here.
        if(!InvoiceHelper.selectedDate.equalsIgnoreCase("")){
            chec.setVisibility(View.GONE);
        }

        // category must be non-null, because equalsIgnoreCase is called on it directly. For
        // example, "stock" or "STOCK" hides the checkbox, while a category outside the list keeps
        // it visible unless another check hides it.
        if(category.equalsIgnoreCase("stock")||category.equalsIgnoreCase("itemled")||InvoiceHelper.isSameText(category,"conled")||InvoiceHelper.isSameText(category,"payled")||InvoiceHelper.isSameText(category,"cashflow")||InvoiceHelper.isSameText(category,"billwise")||InvoiceHelper.isSameText(category,"all")){

            chec.setVisibility(View.GONE);

        }



        // InvoiceHelper.pendingCategory must be non-null, because equalsIgnoreCase is called on
        // it.
        if(InvoiceHelper.pendingCategory.equalsIgnoreCase("csv")){

            chec.setVisibility(View.GONE);


        }



        // sdf formats what the user sees and sdf2 the yyyy-MM-dd text kept in the factory;
        // fillMonthRange takes them in the opposite order, storage format first.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Prefills both fields with the current month and sets startDate, endDate and their text
        // forms before any listener can change them.
        fillMonthRange( tvMessage, tvMessage2,  sdf2,sdf);
        // RangeDateClickListener receives 0 for the start field and 1 for the end field here;
        // showDateRangeDialog passes 2 and 3.
        tvMessage.setOnClickListener(new RangeDateClickListener( this, sdf2,sdf,tvMessage,0));
        tvMessage2.setOnClickListener(new RangeDateClickListener( this, sdf2,sdf,tvMessage2,1));

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // With onPositiveListener set, attachClick gets the constant 2 and no date fields;
        // otherwise ReportActionListener receives both fields, category, dbHelper and the
        // checkbox.
        if( (onPositiveListener!=null) ) {
            CheckBoxSettings.attachClick(this, dialog, 2, btnPositive);

        }


        else  {

            btnPositive.setOnClickListener(new ReportActionListener(this, tvMessage, tvMessage2, category, dbHelper, chec, dialog, 0));

        }


        // Without onCancelListener, attachClick with the constant 4 handles the negative button,
        // and the button keeps the layout's visibility.
        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogDismissListener(this, dialog, 3));

        }

        else{
            CheckBoxSettings.attachClick(this, dialog, 4, btnNegative);
        }



        dialog.show();
    }



    /**
     * Range picker for exports: paymentMode decides whether the non-tax checkbox appears, and
     * nonetax, paymentMode, dbHelper and the checkbox go to InvoiceExportClickListener.
     */
    public final void showDateRangeDialog(DatabaseHelper dbHelper, int paymentMode,boolean nonetax) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancydatetwodialog);
        dialog.findViewById(R.id.background);
        EditText tvMessage = dialog.findViewById(R.id.message);
        EditText tvMessage2 = dialog.findViewById(R.id.to);

        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);

        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView message2 = dialog.findViewById(R.id.message2);
        message2.setText("");
        message2.setVisibility(View.GONE);


        tvMessage.setFocusable(false);
        tvMessage.setFocusableInTouchMode(false);   // user ga bisa edit manual
        tvMessage.setCursorVisible(false);

        tvMessage2.setFocusable(false);
        tvMessage2.setFocusableInTouchMode(false);
        tvMessage2.setCursorVisible(false);



        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        CheckBox chec = dialog.findViewById(R.id.chec);
        tvTitle.setText(title);
        // Only modes 3 and 4 show the checkbox, relabelled with the nonetaxmsg string; every other
        // mode hides it.
        if(paymentMode==3||paymentMode==4){
            chec.setText(InvoiceHelper.getStringRes(R.string.nonetaxmsg));
        }
        else {
            chec.setVisibility(View.GONE);
        }

        // Same month prefill as in showDateTwoDialog, overwriting the shared startDate and endDate
        // fields.
        fillMonthRange( tvMessage, tvMessage2,  sdf2,sdf);
        tvMessage.setOnClickListener(new RangeDateClickListener( this, sdf2,sdf,tvMessage,2));
        tvMessage2.setOnClickListener(new RangeDateClickListener( this, sdf2,sdf,tvMessage2,3));



        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // When onPositiveListener is set, the positive button does not use the range submit handler,
        // so the chosen dates are not applied through InvoiceExportClickListener.
        if( (onPositiveListener!=null) ) {

            btnPositive.setOnClickListener(new DialogCloseListener(this, dialog, 22));

        }


        else {

            btnPositive.setOnClickListener(new InvoiceExportClickListener(this, tvMessage, tvMessage2, nonetax, paymentMode, chec, dbHelper, dialog));

        }


        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogDismissListener(this, dialog, 0));

        }

        else{
            CheckBoxSettings.attachClick(this, dialog, 1, btnNegative);
        }



        dialog.show();
    }



    /**
     * Single-field input dialog on fancyeditdialog; neither inputFilters nor subtitle is applied
     * here.
     */
    public final void showEditDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyeditdialog);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);
        EditText tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        if(inputType!=0)
        tvMessage.setInputType(inputType);
        tvMessage.setHint(hint);
        tvMessage.setText(message);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }
        ivIcon.setVisibility(View.VISIBLE);

        // InputConfirmListener gets the field and the constant 0; showEditDetailDialog passes 1 to
        // the same listener.
        if( (onPositiveListener!=null) ) {

            btnPositive.setOnClickListener(new InputConfirmListener(this, tvMessage, dialog, 0));

        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 18, btnPositive);

        }


        // Without onCancelListener, attachClick with the constant 21 wires the negative button,
        // and the button keeps the layout's visibility.
        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogDismissListener(this, dialog, 20));

        }

        else{

            CheckBoxSettings.attachClick(this, dialog, 21, btnNegative);


        }



        dialog.show();
    }



    /**
     * Input dialog like showEditDialog plus an optional subtitle line and inputFilters;
     * showInputDialog delegates here.
     */
    public final void showEditDetailDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyeditdetaildialog);
        dialog.findViewById(R.id.background);
        TextView tvMessage2 = dialog.findViewById(R.id.message2);


        TextView tvTitle = dialog.findViewById(R.id.title);
        EditText tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        if(inputType!=0)
            tvMessage.setInputType(inputType);
        tvMessage.setHint(hint);
        tvMessage.setText(message);

        // The subtitle text is set before the null check below, so a null subtitle hides the line
        // while an empty string leaves a blank line visible.
        tvMessage2.setText(subtitle);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }


        if(subtitle==null){
            tvMessage2.setVisibility(View.GONE);
        }

        // Filters are set after message was placed, so the preset text is not run through them and
        // they apply only to later edits. For example, a length-3 filter leaves a preset
        // five-character message intact.
        if (inputFilters != null) {
            tvMessage.setFilters(inputFilters);
        }


        ivIcon.setVisibility(View.VISIBLE);

        if( (onPositiveListener!=null) ) {

            btnPositive.setOnClickListener(new InputConfirmListener(this, tvMessage, dialog, 1));

        }


        else  {

            btnPositive.setOnClickListener(new DialogCloseListener(this, dialog, 12));

        }


        // The negative button is wired in both branches; only the visibility change and the
        // constant differ.
        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 13));

        }

        else{
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 14));
        }



        dialog.show();
    }



    /**
     * Input dialog with a spinner: posspinner is the initial spinner row, and spinnerstring goes
     * with the spinner to the call below.
     */
    public final void showEditSpinnerDialog(int posspinner, String[] spinnerstring) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyeditspinner);
        dialog.findViewById(R.id.background);
        TextView tvMessage2 = dialog.findViewById(R.id.message2);


        TextView tvTitle = dialog.findViewById(R.id.title);
        EditText tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        Spinner spinner = dialog.findViewById(R.id.spin);
        tvTitle.setText(title);
        if(inputType!=0)
            tvMessage.setInputType(inputType);
        tvMessage.setHint(hint);
        tvMessage.setText(message);

        tvMessage2.setText(subtitle);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }
        android.support.v4.media.b_2.c(activity,spinner,spinnerstring);



        // posspinner is applied after that call, so it indexes whatever adapter the spinner holds
        // at this point.
        spinner.setSelection(posspinner);


        if(subtitle==null){
            tvMessage2.setVisibility(View.GONE);
        }

        if (inputFilters != null) {
            tvMessage.setFilters(inputFilters);
        }


        ivIcon.setVisibility(View.VISIBLE);

        // DispatchingClickListener receives both the text field and the spinner, with the constant
        // 6.
        if( (onItemListener!=null) ) {

            btnPositive.setOnClickListener(new melnoria.gstbillingapp.callbacks.DispatchingClickListener(this, tvMessage, spinner, dialog, 6));

        }


        else  {

            btnPositive.setOnClickListener(new DialogCloseListener(this, dialog, 15));

        }


        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 16));

        }

        else{
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 17));
        }



        dialog.show();
    }



    /**
     * Fixed subscription prompt: only the subscribe button is wired, and none of the text or
     * callback fields are read.
     */
    public final void showExpireDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, since 0 is the ARGB value with zero alpha.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Always cancelable, whatever the cancelable field holds.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.fancyexpire);
        Button btnPositive = dialog.findViewById(R.id.subscribe);
        btnPositive.setOnClickListener(new com.google.android.material.snackbar.a_2( this, dialog, 1));


        dialog.show();
    }



    /**
     * Payment entry dialog: paymentMode picks the colours and which parts are hidden, hide removes
     * the payment spinner, and pendingEdit refills the fields from remark, dateValue, todayDate
     * and selectedPaymentId.
     */
    public final void showPaymentDialog(DatabaseHelper dbHelper, int paymentMode, Boolean hide, boolean pendingEdit) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancyledger);
        CurrencyText amountput = dialog.findViewById(R.id.etInput);



        // paymentMode 3 formats the amount as Indian-grouped rupees with a currency sign. All
        // other modes use the plain setup from applyIndianFormat().
        if(paymentMode!=3){
            amountput.applyIndianFormat();
        }
        else {

            amountput.setCurrency("\u20b9");
            amountput.setSpacing(true);
            amountput.setCommaFormat("INDIANFORMAT");
            amountput.setDecimalInput(true);
            amountput.grouped = true;

        }



        View background = dialog.findViewById(R.id.background);
        // Mode 1 is green, mode 2 red and any other mode grey, for both the card background and
        // the amount field tint.
        if(paymentMode==1) {

            background.setBackgroundResource(R.drawable.greencurve);
            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.hari), PorterDuff.Mode.SRC_ATOP);
        }
        else if(paymentMode==2) {

            background.setBackgroundResource(R.drawable.redcurve);
            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.bhari), PorterDuff.Mode.SRC_ATOP);
        }

        else{

            background.setBackgroundResource(R.drawable.curved_shape3);

            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.greydark), PorterDuff.Mode.SRC_ATOP);
        }

        // Mode 3 hides both password_text_input1 and, further down, the payment spinner.
        if(paymentMode==3){

            dialog.findViewById(R.id.password_text_input1).setVisibility(View.GONE);
        }


        background = dialog.findViewById(R.id.background);

        Spinner spinner = dialog.findViewById(R.id.spinnerpayment2);

        TextView tvTitle = dialog.findViewById(R.id.title);
        TextInputEditText editTextDate = dialog.findViewById(R.id.date);
        TextInputEditText remarkput = dialog.findViewById(R.id.remark);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        // Locale.ENGLISH keeps month abbreviations and AM/PM in English whatever the device
        // language is.
        SimpleDateFormat displaySdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat apiSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        Date selectedDate = new Date();

        // Tampilkan tanggal ke user (sesuai format display)
        editTextDate.setText(displaySdf.format(selectedDate));

        // Simpan tanggal mentah dalam format yyyy-MM-dd
        selectedDateText = apiSdf.format(selectedDate);

        if(paymentMode==3){
          spinner.setVisibility(View.GONE);
        }



        // hide is a Boolean and is unboxed here, so a null value throws NullPointerException.
        ArrayList<AccountItem> payments = DatabaseHelper.getPaymentModes(activity);
        if (!hide) {
            // The Select Payment placeholder has id 0 and is appended after the stored modes, so
            // it is the last row, not the first.
            payments.add(new AccountItem( InvoiceHelper.getStringRes(R.string.Select_Payment), 0));


            ArrayAdapter<AccountItem> adapter =
                    new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, payments);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Every row whose id matches moves the selection, so with duplicate ids the last match
            // wins. For example, modes with ids 1, 2 and 5 plus the placeholder give rows 0 to 3:
            // selectedPaymentId 5 selects row 2, and 0 selects the placeholder at row 3.
            if(pendingEdit){
                for (int i = 0; i < payments.size(); i++) {
                    if (selectedPaymentId == payments.get(i).id) {
                        int done = i;
                        spinner.setSelection(done);
                    }
                }
            }


        } else {
            spinner.setVisibility(View.GONE);
        }



        editTextDate.setOnClickListener(new ActionClickListener(this, editTextDate, 0));



        amountput.setText(message);


        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // This runs after the defaults above, so in edit mode the stored remark, date text and
        // selectedDateText replace today's values.
        if(pendingEdit){
            amountput.setText(message);
            remarkput.setText(remark);
            editTextDate.setText(dateValue);
            selectedDateText=todayDate;
        }

        if( (onSubmitListener!=null) ) {


            // The listener receives the same payments list that backs the spinner, so spinner
            // positions line up with its AccountItem entries.
            btnPositive.setOnClickListener(new app.callbacks.DialogClickListener( this, hide, amountput, editTextDate, remarkput, dialog, payments, spinner));
        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 25, btnPositive);


        }


        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogDismissListener(this, dialog, 26));

        }

        else{
            CheckBoxSettings.attachClick(this, dialog, 28, btnNegative);
        }



        dialog.show();
    }



    /**
     * Stock entry dialog: items feeds the unit spinner, selectedPointId sets its initial row,
     * selectedUnit goes to the deferred spinner work, and onStockListener decides the submit path.
     */
    public final void showStockPointDialog(int paymentMode, boolean pendingEdit, ArrayList  items, int selectedPointId, UnitInfo selectedUnit) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancystockpoint);

        EditText amountput = dialog.findViewById(R.id.etInput);
        EditText price = dialog.findViewById(R.id.price);
        Spinner spinner = dialog.findViewById(R.id.spin);
        // items.get(0) must be a String, and an empty first entry hides the spinner. An empty list
        // or a non-String entry throws, the exception is ignored, and the spinner stays visible.
        try {
            String unit = ( String) items.get(0);
            if(unit.equalsIgnoreCase("")){
                spinner.setVisibility(View.GONE);
            }

        }
        catch (Exception e){

        }
        // An empty second entry is removed from the caller's own list. For example, ["kg", ""]
        // becomes ["kg"] before the adapter is built.
        try {
            String unit = ( String) items.get(1);
            if(unit.equalsIgnoreCase("")){
                items.remove(1);
            }

        }
        catch (Exception e){

        }


        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setSelection(selectedPointId);
        // Mode 3 also accepts a minus sign; the other modes accept only unsigned decimals.
        if(paymentMode==3){

            amountput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        else {
            amountput.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // setFilters replaces any layout filters with this single DecimalInputFilter, whose
        // integer part is limited to 8.
        DecimalInputFilter decimalFilter = new DecimalInputFilter();
        decimalFilter.setIntegerLimit(8);
        amountput.setFilters(new InputFilter[]{decimalFilter});

        View background = dialog.findViewById(R.id.background);
        if(paymentMode==1) {

            background.setBackgroundResource(R.drawable.greencurve);
            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.hari), PorterDuff.Mode.SRC_ATOP);
        }
        else if(paymentMode==2) {

            background.setBackgroundResource(R.drawable.redcurve);
            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.bhari), PorterDuff.Mode.SRC_ATOP);
        }

        else{

            background.setBackgroundResource(R.drawable.curved_shape3);
            amountput.getBackground().setColorFilter(activity.getResources().getColor(R.color.greydark), PorterDuff.Mode.SRC_ATOP);
        }



        background = dialog.findViewById(R.id.background);

        TextView tvTitle = dialog.findViewById(R.id.title);
        TextInputEditText editTextDate = dialog.findViewById(R.id.date);
        TextInputEditText remarkput = dialog.findViewById(R.id.remark);
        Button btnNegative = dialog.findViewById(R.id.negativeBtn);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        SimpleDateFormat displaySdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat apiSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        Date selectedDate = new Date();

        // Tampilkan tanggal ke user (sesuai format display)
        editTextDate.setText(displaySdf.format(selectedDate));

        // Simpan tanggal mentah dalam format yyyy-MM-dd
        selectedDateText = apiSdf.format(selectedDate);

        if(paymentMode==3){

            dialog.findViewById(R.id.password_text_input1).setVisibility(View.GONE);
        }



        // Same date-field listener as in the other entry dialogs, with the constant 1.
        editTextDate.setOnClickListener(new ActionClickListener(this, editTextDate, 1));



        amountput.setText(message);


        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        if (negativeText != null) {
            btnNegative.setText(negativeText);
        }

        // Edit mode restores the remark, date text and selectedDateText from remark, dateValue and
        // todayDate, and leaves the amount taken from message.
        if(pendingEdit){
            remarkput.setText(remark);
            editTextDate.setText(dateValue);
            selectedDateText=todayDate;
        }
        // subtitle serves as the starting price text.
        price.setText(subtitle);

        if( (onStockListener!=null) ) {


            // This ReportActionListener constructor receives the amount, date, remark and price
            // fields, the dialog and the unit spinner.
            btnPositive.setOnClickListener(new ReportActionListener( this, amountput, editTextDate, remarkput, price, dialog, spinner));
        }
        else  {

            CheckBoxSettings.attachClick(this, dialog, 29, btnPositive);


        }


        if(   onCancelListener !=null){

            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 0));

        }

        else{
            btnNegative.setOnClickListener(new DialogCloseListener(this, dialog, 1));
        }

        // spinner.post queues the work until after dialog.show() below has returned on this thread
        // and the spinner is attached; edit mode skips it.
        if(!pendingEdit ) {
            spinner.post(new androidx.appcompat.view.menu.h_2(4,this,spinner,price,selectedUnit));
        }



        dialog.show();
    }



    /**
     * List dialog over the items field with one button; tapping a row goes to ItemSelectListener,
     * which is passed false for searchable.
     */
    public final void showListDialog() {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancylistdialog);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);


        ImageView ivIcon = dialog.findViewById(R.id.icon);
        ListView listView = dialog.findViewById(R.id.listView);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);

        tvTitle.setText(title);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }

        // Any exception from setting the icon is ignored, leaving the layout's image in place.
        try {
            if (iconResId != 0) {
                ivIcon.setImageResource(iconResId);
            }
        }
        catch (Exception e){

        }

        if (iconVisible == 1) {
            ivIcon.setVisibility(View.VISIBLE);
        }
        else{
            ivIcon.setVisibility(View.GONE);
        }



        // Rows use the listtextview layout and its textView child for each entry of items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.listtextview, R.id.textView, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemSelectListener(this, false, dialog));

        if( (onAcceptListener!=null) ) {
            CheckBoxSettings.attachClick(this, dialog, 11, btnPositive);

        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 12, btnPositive);


        }



dialog.show();
    }



    /**
     * Fixed-size list dialog: exit decides whether the close icon is shown and wired, and
     * searchable decides whether the SearchView is shown and is also passed to ItemSelectListener.
     */
    public final void showSearchListDialog(Boolean exit, boolean searchable) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancylistdialogfixsize);
        dialog.findViewById(R.id.background);
        ImageView x = dialog.findViewById(R.id.x);
        TextView tvTitle = dialog.findViewById(R.id.title);

        ImageView ivIcon = dialog.findViewById(R.id.icon);
        ListView listView = dialog.findViewById(R.id.listView);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        SearchView searchView = dialog.findViewById(R.id.srch);
        searchResults = new ArrayList();

        // SearchFilterListener receives the ListView; when searchable is false the SearchView is
        // hidden and gets no listener.
        if(searchable){
            searchView.setOnQueryTextListener(new SearchFilterListener(this, listView));
        }
        else {
            searchView.setVisibility(View.GONE);
        }

        tvTitle.setText(title);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }
        // exit is a Boolean and is unboxed here, so a null value throws NullPointerException.
        if (exit) {
            x.setOnClickListener(new DialogDismissListener( this, dialog,5));
        }
        else {
            x.setVisibility(View.GONE);
        }



        try {
            if (iconResId != 0) {
                ivIcon.setImageResource(iconResId);
            }
        }
        catch (Exception e){

        }

        if (iconVisible == 1) {
            ivIcon.setVisibility(View.VISIBLE);
        }
        else{
            ivIcon.setVisibility(View.GONE);
        }



        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.listtextview, R.id.textView, items);
        listView.setAdapter(adapter);
        // Here the real searchable flag is passed, where showListDialog always passes false.
        listView.setOnItemClickListener(new ItemSelectListener(this, searchable, dialog));

        if( (onAcceptListener!=null) ) {
            CheckBoxSettings.attachClick(this, dialog, 6, btnPositive);

        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 7, btnPositive);


        }



        dialog.show();
    }



    /**
     * Checkbox list dialog: data supplies the labels and stateToSave the checked states.
     */
    public final void showAdvanceSearchDialog(ArrayList data, ArrayList stateToSave) {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.activity_advance_searchwrap);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view1);
        // The button held in btnNegative is the layout's confirm button and takes positiveText;
        // btnDate is the layout's negativeBtn and takes negativeText.
        Button btnNegative = dialog.findViewById(R.id.confirm);
        Button btnDate = dialog.findViewById(R.id.negativeBtn);
        tvTitle.setText(title);
        if (positiveText != null) {
            btnNegative.setText(positiveText);
        }


        if (negativeText != null) {
            btnDate.setText(negativeText);
        }


        dialog.setCancelable(cancelable);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        CheckBoxAdapter adapter = new CheckBoxAdapter();
        adapter.checkedStates = new ArrayList<>();


        new ArrayList<>();

        adapter.labels =data;
        // stateToSave replaces the empty list created above, so the adapter works on the caller's
        // list object rather than a copy.
        adapter.checkedStates =stateToSave;

        recyclerView.setAdapter(adapter);

        if( (onConfirmListener!=null) ) {


            // DriveOptionListener gets the adapter, which holds the labels and the checked states.
            btnNegative.setOnClickListener(new DriveOptionListener( this,adapter,dialog));


        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 8, btnNegative);


        }



        // Both branches call attachClick on the same button, with 9 and 10 as the only difference,
        // and neither changes the button's visibility.
        if( (onCancelListener!=null) ) {

                CheckBoxSettings.attachClick(this, dialog, 9, btnDate);


        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 10, btnDate);


        }

        dialog.show();
    }



    /**
     * One-button message dialog on fancydialog; no input fields are involved.
     */
    public final void showMessageDialog () {
        final Dialog dialog = new Dialog(activity, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(Color.TRANSPARENT,dialog.getWindow());
        dialog.setCancelable(cancelable);
        dialog.setContentView(R.layout.fancydialog);
        dialog.findViewById(R.id.background);
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView tvMessage = dialog.findViewById(R.id.message);
        ImageView ivIcon = dialog.findViewById(R.id.icon);
        Button btnPositive = dialog.findViewById(R.id.positiveBtn);
        tvTitle.setText(title);
        tvMessage.setText(message);

        if (positiveText != null) {
            btnPositive.setText(positiveText);
        }

        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
        }
        ivIcon.setVisibility(View.VISIBLE);

        if( (onAcceptListener!=null) ) {
            CheckBoxSettings.attachClick(this, dialog, 13, btnPositive);

        }


        else  {

            CheckBoxSettings.attachClick(this, dialog, 14, btnPositive);


        }



dialog.show();
    }



    /**
     * Also sets iconVisible to 1, which the list dialogs need before they show the icon; assigning
     * iconResId directly leaves iconVisible at 0, and those dialogs then hide it.
     */
    public final DialogFactory setIconResource ( int iconResId) {
        this.iconResId = iconResId;
        this.iconVisible = 1;
        return this;
    }

    /**
     * Same as setIconResource.
     */
    public final DialogFactory setIcon(int iconResId) {
        return setIconResource(iconResId);
    }

    /** Shows the two-button alert dialog. */
    public final void show() {
        showAlertDialog();
    }

    /** Shows the one-field input dialog with its subtitle line. */
    public final void showInputDialog() {
        showEditDetailDialog();
    }

    // Chained setters; each sets the field that the show methods read and returns this factory.

    public final DialogFactory setTitle(String title) {
        this.title = title;
        return this;
    }

    public final DialogFactory setMessage(String message) {
        this.message = message;
        return this;
    }

    public final DialogFactory setSubTitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public final DialogFactory setMessageHint(String hint) {
        this.hint = hint;
        return this;
    }

    public final DialogFactory setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public final DialogFactory setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Text and action of the positive (YES) button. */
    public final DialogFactory setPositiveListener(String text, ActionCallback listener) {
        this.positiveText = text;
        this.onAcceptListener = listener;
        return this;
    }

    /** Text and action of the negative (NO) button. */
    public final DialogFactory setNegativeListener(String text, ActionCallback listener) {
        this.negativeText = text;
        this.onCancelListener = listener;
        return this;
    }

    /** Text of the positive button of an input dialog, and the receiver of the typed text. */
    public final DialogFactory setPositiveInputListener(String text, TextCallback listener) {
        // positiveText is shared with setPositiveListener, so whichever of the two runs last
        // decides the button label.
        this.positiveText = text;
        this.onPositiveListener = listener;
        return this;
    }

    /** Entries of a list dialog, and the receiver of the picked entry's index. */
    public final DialogFactory setItems(ArrayList items, DriveCallback listener) {
        // items is stored by reference, so the list dialogs show the caller's list as it is when a
        // show method runs.
        this.items = items;
        this.onDateListener = listener;
        return this;
    }



    // Isi rentang tanggal awal s/d akhir bulan ini
    public final void fillMonthRange( EditText etStart, EditText etEnd, SimpleDateFormat sdff, SimpleDateFormat sdf) {
        Calendar c = Calendar.getInstance();

        // Adding zero months leaves the calendar unchanged.
        c.add(Calendar.MONTH, 0);
        // getActualMinimum gives day 1 and getActualMaximum the month's real length, so February
        // ends on 28 or 29 and April on 30. Hours and minutes keep their current values, so both
        // dates carry today's time of day rather than midnight.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        // getTime returns a new Date, so startDate stays on day 1 after the calendar moves to the
        // last day below.
        startDate = c.getTime();


        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        endDate = c.getTime();



        startDateText=sdff.format(startDate);

        endDateText=sdff.format(endDate);

        etStart.setText(sdf.format(startDate));
        etEnd.setText(sdf.format(endDate));
    }




}
