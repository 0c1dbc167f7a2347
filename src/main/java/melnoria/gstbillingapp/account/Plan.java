/*
 * Lists subscription plans in a horizontal DiscreteScrollView and shows the user's current
 * subscription status. loadPlans requests the plan list from the get-subscription-plans endpoint
 * and hands the reply to a FileTarget bound to this activity, while the gg flag stops overlapping
 * requests. onCreate makes the first call, and pull-to-refresh and the retry button make later
 * ones. onResume rebuilds the status line from stored preferences each time the screen returns,
 * and whatsa opens a prefilled WhatsApp help message.
 */
package melnoria.gstbillingapp.account;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dispatch.DialogActionListener;
import app.menu.DataHelper;
import app.pdf.animation.CsvExporter;

import app.work2.FileTarget;

import com.bumptech.glide.f_2;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import libraries.resizetext.RobotoRegular;

import util.ErrorLogger;

import app.network.RequestBuilder2;

import scroll.ItemChangeListener;
import com.yarolegovich.discretescrollview.DSVOrientation;

public class Plan extends BaseActivity implements ItemChangeListener, View.OnClickListener {

    public DiscreteScrollView picker;
    public DataHelper apiClient;
    public CsvExporter whatsappHelper;
    // 1 while the plan list is being requested
    public int gg = 0;
    public RobotoRegular subText;

    @Override
    public final boolean E()
    {
        finish();
        return true;
    }
    /**
     * Starts one plan request at a time: gg is set to 1 before anything else, so a second call
     * while a request is pending returns at once. The picker stays hidden and the progress view
     * shown until the reply is handled.
     */
    public final void loadPlans() {
        if (gg != 0) {
            return;
        }
        gg = 1;
        findViewById(R.id.disc).setVisibility(View.INVISIBLE);
        findViewById(R.id.pg).setVisibility(View.VISIBLE);

        // Offline, no request is sent: the progress view gives way to the no-internet view and gg
        // goes back to 0 so reload can try again. Within this class this is the only branch that
        // resets gg.
        if (apiClient.isOffline()) {
            findViewById(R.id.pg).setVisibility(View.INVISIBLE);
            findViewById(R.id.nointer).setVisibility(View.VISIBLE);
            gg = 0;
            return;
        }

        f_2.H(getApplicationContext());
        RequestBuilder2 pr = f_2.v(apiClient.baseUrl+"get-subscription-plans/");
        // The request carries the app header string from resources and a client from
        // DataHelper.createClient, and its reply goes to a FileTarget holding this activity.
        pr.setAppHeader(getResources().getString(R.string.headapp));
        pr.client = DataHelper.createClient();
        pr.priority = 3;
        pr.build().enqueue(new FileTarget(this,28 ));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        C().q(true);
        C().v("");

        picker = (DiscreteScrollView) findViewById(R.id.item_picker);
        picker.setOrientation(DSVOrientation.HORIZONTAL);
        // This activity receives the picker's item-change events through ItemChangeListener.
        picker.addOnItemChangedListener(this);


        // apiClient must exist before loadPlans runs, because loadPlans reads its offline state
        // and base URL.
        apiClient = new DataHelper(getApplicationContext());
        loadPlans();

        SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        pullToRefresh.setOnRefreshListener(new DialogActionListener(this, pullToRefresh, 17));
    }

    @Override
    public final void onResume() {
        getApplicationContext();
        AppSettings appState = App.getPrefs();

        // The status view is looked up on the first resume and reused afterwards.
        if (subText == null) {
            subText = (RobotoRegular) findViewById(R.id.sub);
        }

        String end = "";
        // A lifetime subscription takes precedence; the remaining-day count is read only when
        // is_life_time is false.
        if (appState.prefs.getBoolean("is_life_time", false)) {
            end = "\n" + InvoiceHelper.getStringRes(R.string.Your_Subscription_is_Life_Time);
        } else {
            getApplicationContext();
            int remainingTrialDays = InvoiceHelper.getRemainingTrialDays();
            // A negative count means the end date has passed, so it is negated for the expired
            // message: -5 is shown as 5. Zero or more uses the ending-on and expires-in messages
            // instead.
            if (remainingTrialDays < 0) {
                remainingTrialDays = remainingTrialDays * (-1);
                end = "\n"+ getString(R.string.Subscription_Ending_On_2, appState.prefs.getString("end_date_parsed", "")) + "\n" +getString(R.string.Subscription_Expired_2,"" + remainingTrialDays);
            } else {
                end +=  "\n"+getString(R.string.Subscription_Ending_On, appState.prefs.getString("end_date_parsed", "")) + "\n"+getString(R.string.Subscription_Expires_in,  ErrorLogger.concat("", remainingTrialDays));
            }
        }

        String userz = InvoiceHelper.getStringRes(R.string.Free);
        // An is_paid of 0, which is also the default when unset, labels the user Free; any other
        // value labels them Paid.
        if (appState.prefs.getInt("is_paid", 0) == 0) {
            userz = InvoiceHelper.getStringRes(R.string.Free);
        } else {
            userz = InvoiceHelper.getStringRes(R.string.Paid);
        }
        // The text is the registration number and the Free or Paid line, followed by the
        // subscription lines built above, each on its own line.
        subText.setText("Reg No. " + appState.getRegistrationNo() + ", " +getString(R.string.You_are_a_user, userz) + end);
        super.onResume();
    }

    /**
     * Retry handler: hides the no-internet view and calls loadPlans again, which only proceeds
     * once gg is back at 0.
     */
    public void reload(View view) {
        findViewById(R.id.nointer).setVisibility(View.GONE);
        loadPlans();
    }


    public void whatsa(View view) {
        // The exporter is created on first use and reused; its payload is rewritten on each tap
        // with the stored user name, which is empty if none is saved.
        if (whatsappHelper == null) {
            whatsappHelper = new CsvExporter(this, "", "");
        }
        whatsappHelper.payload = "Hey this is " + App.getPrefs().prefs.getString("user_name", "") + ", please help me select a plan";
        whatsappHelper.sendWhatsApp("91");
    }
}
