/*
 * Checkout screen for one subscription plan, with two panels in the same layout: a plan summary
 * and a billing form. onCreate reads the plan details from intent extras, colours the screen by
 * the plan's position, shows the GST and total worked out from the puredisc price, and fills the
 * billing form from stored business data. The pay button goes through toggleBillingForm, whose
 * first call swaps to the billing panel and whose second validates the form and opens
 * PaymentGateway; onBackPressed swaps back. Starting the gateway sets pendingPayment, so onResume
 * on return requests the user's record by registration number.
 */
package melnoria.gstbillingapp.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import model.BusinessInfo;

import com.bumptech.glide.f_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import account.otp.DealerCallback;
import account.otp.PlanClickListener;

import app.compat.ActivityLauncher;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

import app.network.RequestBuilder2;

import objects.web.BillArray;

import app.widget.ImageTint;

public class ProceedPlan extends BaseActivity {

    public Button proceedButton;
    public ExtendedFloatingActionButton payButton;
    public ImageView image;
    public AppSettings appState;
    public ToolbarHelper header;
    public RobotoRegular gstText, gstAmount;
    public TextInputEditText nameInput, businessName, phone, gstin, address, pincode;
    public Spinner stateSpinner;
    public boolean dirty = true;
    public TextView refSuccess;
    /**
     * Passed to PaymentGateway as the dealer extra; empty by default.
     */
    public String dealerCode = "";
    /**
     * Set when PaymentGateway is launched; onResume checks it to refresh the user record on
     * return.
     */
    public boolean pendingPayment = false;
    /**
     * planLayout's visibility is the state that toggleBillingForm and onBackPressed branch on to
     * decide which panel is in front.
     */
    public LinearLayout billLayout, planLayout;
    public ProgressBar progressBar;
    public TextInputLayout refLayout;

    /**
     * Used for validation and for building BillArray; the field must already be bound, so call it
     * only after onCreate.
     */
    public static String textOf(TextInputEditText inputEditText) {
        return inputEditText.getText().toString();
    }
    /**
     * Static two-step handler taking the activity as an argument. With the plan panel showing, it
     * reveals the billing form; with the billing panel showing, it validates the form and leaves
     * for payment.
     */
    public static void toggleBillingForm(ProceedPlan proceedPlan) {
        if (proceedPlan.planLayout.getVisibility() == View.VISIBLE) {
            proceedPlan.planLayout.setVisibility(View.GONE);
            proceedPlan.billLayout.setVisibility(View.VISIBLE);
            // The billing panel fades in over 150 ms after the plan panel has already been
            // removed.
            AnimatorBuilder animation = AnimatorHelper.animate(proceedPlan.billLayout);
            animation.animator.duration = 150L;
            animation.fadeIn();
            animation.start();
            proceedPlan.payButton.setText(InvoiceHelper.getStringRes(R.string.CONFIRM));
            proceedPlan.header.postLarge(proceedPlan.C(), InvoiceHelper.getStringRes(R.string.Billing_Details));
            // Hides the keyboard using the name field's window token; any exception is swallowed,
            // since the panel switch has already happened and nothing after this depends on it.
            try {
                InputMethodManager inputManager = (InputMethodManager) proceedPlan.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(proceedPlan.nameInput.getWindowToken(),
                        0);
            } catch (Exception ignored) {
            }
        } else {
            // Required fields are checked in the order business name, phone, address, state, and
            // only the first failure is reported. equalsIgnoreCase("") matches only the empty
            // string, so text made of spaces passes; GSTIN and pincode may be empty.
            if (textOf(proceedPlan.businessName).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(proceedPlan.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Business_Name));
                return;
            }
            if (textOf(proceedPlan.phone).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(proceedPlan.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Phone));
                return;
            }
            if (textOf(proceedPlan.address).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(proceedPlan.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Address));
                return;
            }

            // Position 0 is the "Select State" placeholder, so a real entry must be chosen.
            if (proceedPlan.stateSpinner.getSelectedItemPosition() == 0) {
                InvoiceHelper.showMessageDialog(proceedPlan.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Select_State));
                return;
            }
            // The state goes in as its full spinner text, for example "27-Maharashtra", with the
            // code included.
            BillArray bill = new BillArray(textOf(proceedPlan.businessName), textOf(proceedPlan.phone), textOf(proceedPlan.gstin), textOf(proceedPlan.address), textOf(proceedPlan.pincode),proceedPlan.stateSpinner.getSelectedItem().toString());
            String jsonObj = new Gson().toJson(bill);
            // Set before the gateway starts so that onResume, which runs when the user comes back,
            // knows to refresh the user record.
            proceedPlan.pendingPayment = true;
            Intent intent = new Intent(proceedPlan, PaymentGateway.class);
            intent.putExtra("dealer", proceedPlan.dealerCode);
            // The plan code is forwarded from this activity's own extras; a launch without extras
            // would throw here and in onCreate.
            intent.putExtra("plancode", proceedPlan.getIntent().getExtras().getString("plancode"));
            intent.putExtra("gst_details", jsonObj);
            proceedPlan.startActivity(intent);
        }
    }

    @Override
    public final boolean E()
    {
        onBackPressed();
        return true;
    }

    /**
     * Applies one colour resource ID, not a colour value, to the image, both buttons, the divider
     * line, the status bar and the progress spinner. The spinner is tinted with MULTIPLY, so the
     * result mixes with the drawable's own colours.
     */
    public final void applyThemeColor(Integer num) {
        ImageTint.setImageTint(image, ColorStateList.valueOf(ActivityLauncher.getColor(this.getApplicationContext(), num)));
        proceedButton.setBackgroundTintList(ActivityLauncher.getColorStateList(this, num));
        payButton.setBackgroundTintList(ActivityLauncher.getColorStateList(this, num));
        findViewById(R.id.line).setBackgroundColor(getResources().getColor(num));
        getWindow().setStatusBarColor(getResources().getColor(num));
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(num), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public final void onBackPressed() {
        // With the plan panel in front, back closes the screen; with the billing panel in front,
        // it returns to the plan panel instead.
        if (planLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            // The plan panel appears at once while the billing panel fades out over 200 ms, with a
            // DealerCallback bound to this activity as the animation's end listener. The button
            // label and title go back to their plan-panel values.
            planLayout.setVisibility(View.VISIBLE);
            AnimatorBuilder animation = AnimatorHelper.animate(billLayout);
            AnimatorHelper animator = animation.animator;
            animator.duration = 200L;
            animation.fadeOut();
            animator.endListener = new DealerCallback(this, 2);
            animation.start();
            payButton.setText(InvoiceHelper.getStringRes(R.string.PAY_NOW));
            header.postLarge(C(), InvoiceHelper.getStringRes(R.string.App_License));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated views.
        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_plan);
        header = new ToolbarHelper(this, true);
        header.postLarge(C(), InvoiceHelper.getStringRes(R.string.App_License));
        C().q(true);
        image = findViewById(R.id.imgg);
        refLayout = findViewById(R.id.ref);
        proceedButton = findViewById(R.id.butt);
        payButton = findViewById(R.id.extended_fab);
        refSuccess = findViewById(R.id.refsuccess);
        nameInput = findViewById(R.id.name);
        planLayout = findViewById(R.id.plan);
        billLayout = findViewById(R.id.bill);
        progressBar = findViewById(R.id.pg);
        // Letters typed into the name field are converted to upper case as they are entered.
        nameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        int c1 = ActivityLauncher.getColor(this.getApplicationContext(), R.color.text_color);
        int c2 = ActivityLauncher.getColor(this.getApplicationContext(), R.color.text_color);
        // enabled / disabled states
        int[][] iArr = {new int[]{16842910}, new int[]{-16842910}};
        refLayout.setDefaultHintTextColor(new ColorStateList(iArr, new int[]{c1, c2}));
        // pos values 0 to 4 each select a toolbar drawable, a light colour for the container and
        // billing panel, and a main colour passed to applyThemeColor; any other value matches no
        // branch and leaves the layout's own colours.
        int i = getIntent().getExtras().getInt("pos");
        RelativeLayout relativeLayout = findViewById(R.id.cont);
        if (i == 0) {
            C().n(getResources().getDrawable(R.drawable.grayellow));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.yellowgglight));
            billLayout.setBackgroundColor(getResources().getColor(R.color.yellowgglight));
            applyThemeColor(R.color.yellowgg);
        }
        if (i == 1) {
            C().n(getResources().getDrawable(R.drawable.grapink));
            billLayout.setBackgroundColor(getResources().getColor(R.color.pinkgglight));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.pinkgglight));
            applyThemeColor(R.color.pinkgg);
        }
        if (i == 2) {
            C().n(getResources().getDrawable(R.drawable.grablue));
            billLayout.setBackgroundColor(getResources().getColor(R.color.bluegglight));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.bluegglight));
            applyThemeColor(R.color.bluegg);
        }

        if (i == 3) {
            C().n(getResources().getDrawable(R.drawable.grapurple));
            billLayout.setBackgroundColor(getResources().getColor(R.color.purplegglight));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.purplegglight));
            applyThemeColor(R.color.purplegg);
        }

        if (i == 4) {
            C().n(getResources().getDrawable(R.drawable.gragreen));
            billLayout.setBackgroundColor(getResources().getColor(R.color.greengglight));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.greengglight));
            applyThemeColor(R.color.greengg);
        }

        // Both buttons share PlanClickListener and are told apart by the second argument: 0 for
        // proceedButton, 1 for payButton.
        proceedButton.setOnClickListener(new PlanClickListener(this, 0));
        payButton.setOnClickListener(new PlanClickListener(this, 1));
        String string = getIntent().getExtras().getString("plancode");
        String remark = getIntent().getExtras().getString("remark");
        String title = getIntent().getExtras().getString("title");
        String price = getIntent().getExtras().getString("price");
        String disc = getIntent().getExtras().getString("disc");
        // gst is the rate as a percentage string, shown for example as "GST 18%".
        String gst = getIntent().getExtras().getString("gst");
        gstText = (RobotoRegular) findViewById(R.id.gst);
        gstAmount = (RobotoRegular) findViewById(R.id.gstamount);
        gstText.setText("GST " + gst + "%");
        // The GST amount is puredisc × gst / 100, and the total set below is puredisc plus that
        // amount: with puredisc "1000" and gst "18", GST is 180 and the total is 1180. Both extras
        // must hold numbers, because a missing or non-numeric one throws. The title keeps its
        // first character and lower-cases the rest, so "GOLD" becomes "Gold", and it must not be
        // empty.
        gstAmount.setText(InvoiceHelper.formatRupees(((Double.parseDouble(getIntent().getExtras().getString("puredisc")) * Double.parseDouble(gst)) / 100), true));
        ((RobotoBold) findViewById(R.id.title)).setText(title.substring(0, 1) + title.substring(1).toLowerCase());
        ((RobotoRegular) findViewById(R.id.rema)).setText(InvoiceHelper.getStringRes(R.string.Add_Subscription) + " " + remark);
        ((RobotoBold) findViewById(R.id.disc)).setText(disc);
        ((RobotoBold) findViewById(R.id.total)).setText(InvoiceHelper.formatRupees(Double.parseDouble(getIntent().getExtras().getString("puredisc")) + ((Double.parseDouble(getIntent().getExtras().getString("puredisc")) * Double.parseDouble(gst)) / 100), true));
        appState = App.getPrefs();
        // R.id.linear is hidden when a device_id is stored, meaning it is neither empty nor the
        // literal text "null".
        if (!appState.prefs.getString("device_id", "").equalsIgnoreCase("") && !appState.prefs.getString("device_id", "").equalsIgnoreCase("null")) {
            findViewById(R.id.linear).setVisibility(View.GONE);
        }

        businessName = findViewById(R.id.namer);

        phone = findViewById(R.id.phone);

        address = findViewById(R.id.addr);

        gstin = findViewById(R.id.gstin);

        pincode = findViewById(R.id.pincode);
        // The billing form is prefilled from the stored business record, with the phone taken from
        // app settings; the user can edit each field before confirming.
        BusinessInfo businessInfo = App.getDatabase().getBusinessInfo();
        businessName.setText(businessInfo.name);
        phone.setText(appState.getUserPhone());
        address.setText(businessInfo.address);
        gstin.setText(businessInfo.gstin);
        pincode.setText(businessInfo.pincode);

        stateSpinner = findViewById(R.id.state);

        // Each entry is a two-digit code, a hyphen and a name, with "Not Listed" last. Entry 0 is
        // "no state", as in the business's state list whose stored position selects the entry.
        String[] states = new String[]{
                "Select State",
                "35-Andaman and Nicobar Islands",
                "37-Andhra Pradesh",
                "12-Arunachal Pradesh",
                "18-Assam",
                "10-Bihar",
                "04-Chandigarh",
                "22-Chhattisgarh",
                "26-Dadra and Nagar Haveli",
                "25-Daman and Diu",
                "07-Delhi",
                "30-Goa",
                "24-Gujarat",
                "06-Haryana",
                "02-Himachal Pradesh",
                "01-Jammu and Kashmir",
                "20-Jharkhand",
                "29-Karnataka",
                "32-Kerala",
                "31-Lakshadweep Islands",
                "23-Madhya Pradesh",
                "27-Maharashtra",
                "14-Manipur",
                "17-Meghalaya",
                "15-Mizoram",
                "13-Nagaland",
                "21-Odisha",
                "34-Pondicherry",
                "03-Punjab",
                "08-Rajasthan",
                "11-Sikkim",
                "33-Tamil Nadu",
                "36-Telangana",
                "16-Tripura",
                "09-Uttar Pradesh",
                "05-Uttarakhand",
                "19-West Bengal",
                "Not Listed"
        };


        final List<String> plantsList = new ArrayList<>();

        android.support.v4.media.b_2.c(this, stateSpinner, states);


        int index = App.getDatabase().getStateIndex();
        stateSpinner.setSelection(index);
    }

    @Override
    public final void onResume() {
        // Runs only after a trip to PaymentGateway: the screen is reset to the plan panel and the
        // user's record is requested. Within this class nothing clears pendingPayment, so each
        // later resume repeats the request.
        if (pendingPayment) {
            billLayout.setVisibility(View.INVISIBLE);
            planLayout.setVisibility(View.VISIBLE);
            AppSettings appState = App.getPrefs();
            DataHelper api = new DataHelper(getApplicationContext());
            // Offline, the activity closes instead of refreshing.
            if (api.isOffline()) {
                finish();
            } else {
                // The loading dialog is shown through the same DataHelper that is handed, with
                // this activity, to the LoadingDialog that receives the reply.
                api.showLoading(this, InvoiceHelper.getStringRes(R.string.Loading));
                refSuccess.setVisibility(View.GONE);
                App.getPrefs();
                f_2.H(getApplicationContext());
                RequestBuilder2 post = f_2.b0(api.baseUrl+"get-users");
                post.setAppHeader(getResources().getString(R.string.headapp));
                post.client = DataHelper.createClient();
                // The request body carries the registration number from app settings under the key
                // registration.
                post.bodyParams.put("registration", appState.getRegistrationNo());
                post.priority = 3;
                post.build().enqueue(new LoadingDialog(this, api, 18));
            }
        }
        super.onResume();
    }
}
