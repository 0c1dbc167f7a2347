/*
 * Routes a click to one of several behaviours, chosen by an integer type fixed at construction;
 * the view, payload and extra fields are reinterpreted by casts in each branch. Type 0 finds a
 * named onClick handler on the view's context chain, caches it and invokes it. Type 1 checks
 * forecast input and starts a background load on the profit-and-loss screen. Type 2 computes
 * opening stock, types 3 and 4 animate an overlay away, and type 5 sets a from or to month date.
 * Any other type reports a spinner choice. The objects passed in must match the casts of the
 * branch that type selects, or the click throws ClassCastException.
 */
package melnoria.gstbillingapp.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.google.android.gms.measurement.internal.a_2;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.dispatch.DialogActionListener;
import app.dispatch.InAppUpdateController;
import app.math.NumberParser;
import app.ui2.BackgroundLoadTask;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.PaymentInOut;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;

/* Click listener whose behaviour is selected by the type passed at construction. */
public final class DispatchingClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; it is final, so one listener keeps a single behaviour.
     */
    public final int type;

    /**
     * The view the branch reads or animates, not necessarily the view that was clicked.
     */
    public final View view;

    /**
     * Branch-specific object: a handler method name, a second input field, a Window, a button, a
     * month picker or a spinner.
     */
    public final Object payload;

    /**
     * Activity or dialog factory the branch acts on; type 0 replaces it with the context where the
     * handler was found.
     */
    public Object target;

    /**
     * Branch-specific object; type 0 also uses it to cache the resolved Method, so lookup runs
     * only on the first click.
     */
    public Object extra;

    /**
     * The extra parameter is typed KeyEvent.Callback, which views and dialogs satisfy; a Method is
     * only ever stored here by type 0 itself.
     */
    public DispatchingClickListener(Object target, View view, Object payload, KeyEvent.Callback extra, int type) {
        this.type = type;
        this.target = target;
        this.view = view;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object extra = this.extra;
        String idSuffix = "";
        Object payload = this.payload;
        View source = this.view;
        switch (this.type) {
            case 0:
                // Resolve the android:onClick handler by name along the view's context chain
                if (((Method) extra) == null) {
                    // Each context is tried in turn, then its base context if it is a
                    // ContextWrapper. The walk ends when a non-wrapper is reached or the method is
                    // found.
                    Context context = source.getContext();
                    while (true) {
                        if (context != null) {
                            try {
                                if (!context.isRestricted()) {
                                    // getMethod only finds public methods, inherited ones
                                    // included, with exactly one View parameter. A non-public
                                    // handler is not found and the walk moves on.
                                    Method method = context.getClass().getMethod((String) payload, View.class);
                                    if (method != null) {
                                        this.extra = method;
                                        this.target = context;
                                        break;
                                    }
                                }
                            } catch (NoSuchMethodException unused) {
                            }
                            if (context instanceof ContextWrapper) {
                                context = ((ContextWrapper) context).getBaseContext();
                            } else {
                                context = null;
                            }
                        } else {
                            // Reached once the chain is exhausted. The view's resource entry name
                            // is added to the message only when the view has an id, since -1 means
                            // none.
                            int id = source.getId();
                            if (id != -1) {
                                idSuffix = " with id '" + source.getContext().getResources().getResourceEntryName(id) + "'";
                            }
                            throw new IllegalStateException("Could not find method " + ((String) payload) + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + String.valueOf(source.getClass()) + idSuffix);
                        }
                    }
                }
                // The handler receives the clicked view, not the stored one. Errors thrown inside
                // it come back wrapped in IllegalStateException.
                try {
                    ((Method) this.extra).invoke((Context) this.target, view);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e);
                }
            case 1:
                // Checks run in order: the two a_2.x checks, unpicked dates, reversed dates, then
                // integer parsing. Each failure shows a message and returns before any dashboard
                // field changes.
                EditText editText = (EditText) source;
                if (a_2.x(editText, "")) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) this.target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Forecast_Months));
                    return;
                }
                if (a_2.x(editText, "0")) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) this.target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Forecast_Months_cannot_be_zero));
                    return;
                }
                // A button label still reading From or To, ignoring case, means that end of the
                // range was never picked.
                if (((ExtendedFloatingActionButton) payload).getText().toString().equalsIgnoreCase("From") || ((ExtendedFloatingActionButton) this.extra).getText().toString().equalsIgnoreCase("To")) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) this.target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Select_Dates_First));
                    return;
                }
                // Rejected only when fromDate compares as exactly 1 against toDate and their
                // string forms differ. In that case dateRangeEnabled is also set to TRUE.
                if (((ProfitLossDash) this.target).fromDate.compareTo(((ProfitLossDash) this.target).toDate) == 1 && !((ProfitLossDash) this.target).fromDate.toString().equalsIgnoreCase(((ProfitLossDash) this.target).toDate.toString())) {
                    InvoiceHelper.showMessageDialog((ProfitLossDash) this.target, InvoiceHelper.getStringRes(R.string.Period_To_cannot_be_Before_Period_From_Correct_Period_to_Proceed));
                    ((ProfitLossDash) this.target).dateRangeEnabled = Boolean.TRUE;
                    return;
                }
                int months;
                // Text such as "1.5", or a number outside the int range, ends up here and shows
                // the enter-months message.
                try {
                    months = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) this.target).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Forecast_Months));
                    return;
                }
                ((ProfitLossDash) this.target).dateRangeEnabled = Boolean.FALSE;
                ((ProfitLossDash) this.target).forecastMonths = months;
                // Reached only after every check passes; the dashboard's flag and forecast months
                // are already stored when the task starts, and the dialog is then hidden.
                new BackgroundLoadTask((ProfitLossDash) this.target).execute(new Void[0]);
                ((ProfitLossDash) this.target).forecastDialog.hide();
                return;
            case 2:
                // Opening stock is the primary quantity plus the secondary quantity divided by the
                // conversion rate. For example, 5 plus 24 at rate 12 gives 5 + 2 = 7, written with
                // eight decimals.
                double primaryQuantity = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue((EditText) source)).doubleValue();
                Double secondaryQuantity = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue((EditText) payload));
                Double conversionRate = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(((AddProductPro) this.target).conversionField));
                // A rate of exactly zero drops the secondary quantity instead of dividing by zero.
                double secondaryPart = conversionRate.doubleValue() != 0.0 ? secondaryQuantity.doubleValue() / conversionRate.doubleValue() : 0.0;
                ((AddProductPro) this.target).openingStockField.setText(InvoiceHelper.formatEightDecimals(Double.valueOf(primaryQuantity + secondaryPart)));
                ((AddProductPro) this.target).atPriceField.setText(InvoiceHelper.formatTwoDecimals(NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue((EditText) extra))));
                ((AddProductPro) this.target).stockDialog.cancel();
                ((AddProductPro) this.target).stockDialog = null;
                return;
            case 3:
                BaseActivity2 cartActivity = (Cart) this.target;
                RelativeLayout relativeLayout = (RelativeLayout) source;
                Window window = (Window) payload;
                AppBarLayout appBarLayout = (AppBarLayout) extra;
                // Restores the status bar colour and expands the app bar before the overlay
                // animates away.
                window.setStatusBarColor(cartActivity.getResources().getColor(R.color.colorPrimaryDark));
                appBarLayout.setExpanded(true, true);
                // Over 300 ms the layout slides down 300 units while fading from opaque to
                // transparent. The end listener receives the activity and the layout.
                AnimatorBuilder cartAnimator = AnimatorHelper.animate(relativeLayout);
                cartAnimator.helper.duration = 300L;
                cartAnimator.addProperty("translationY", 0.0f, 300.0f);
                cartAnimator.addProperty("alpha", 1.0f, 0.0f);
                cartAnimator.helper.endListener = new ClickDebouncer(cartActivity, relativeLayout, 18);
                cartAnimator.start();
                return;
            case 4:
                // Same animation as type 3, for the payment screen, with a different end listener
                // class and code.
                BaseActivity2 paymentActivity = (PaymentInOut) this.target;
                RelativeLayout relativeLayout2 = (RelativeLayout) source;
                Window window2 = (Window) payload;
                AppBarLayout appBarLayout2 = (AppBarLayout) extra;
                window2.setStatusBarColor(paymentActivity.getResources().getColor(R.color.colorPrimaryDark));
                appBarLayout2.setExpanded(true, true);
                AnimatorBuilder paymentAnimator = AnimatorHelper.animate(relativeLayout2);
                paymentAnimator.helper.duration = 300L;
                paymentAnimator.addProperty("translationY", 0.0f, 300.0f);
                paymentAnimator.addProperty("alpha", 1.0f, 0.0f);
                paymentAnimator.helper.endListener = new DialogActionListener(paymentActivity, relativeLayout2, 20);
                paymentAnimator.start();
                return;
            case 5:
                InAppUpdateController inAppUpdateController = ((DialogFactory) this.target).callback;
                // The source picker's value is used as the year. The payload picker is zero-based,
                // so 0 becomes month 1.
                int value = ((NumberPicker) source).getValue();
                int month = ((NumberPicker) payload).getValue() + 1;
                // isFrom picks which end of the range is set. The start uses day 01, and the end
                // uses the last day of the month.
                if (((Boolean) inAppUpdateController.isFrom).booleanValue()) {
                    try {
                        ((ProfitLossDash) inAppUpdateController.dashboard).fromDate = ((ProfitLossDash) inAppUpdateController.dashboard).sqlFormat.parse(value + "-" + month + "-01");
                        ((ProfitLossDash) inAppUpdateController.dashboard).fromSqlDate = ((ProfitLossDash) inAppUpdateController.dashboard).sqlFormat.format(((ProfitLossDash) inAppUpdateController.dashboard).fromDate);
                        ((ProfitLossDash) inAppUpdateController.dashboard).sqlFormat.format(ProfitLossDash.previousDay(((ProfitLossDash) inAppUpdateController.dashboard).fromDate));
                        ((ProfitLossDash) inAppUpdateController.dashboard).getClass();
                        ((ExtendedFloatingActionButton) inAppUpdateController.dateButton).setText(ProfitLossDash.monthName(month) + "/" + value);
                        ((ExtendedFloatingActionButton) inAppUpdateController.dateButton).setIcon(null);
                    } catch (Exception e) {
                        // A parse failure is printed and swallowed, so fields set before the
                        // failing step keep their new values. The dialog is still dismissed
                        // afterwards.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        DateFormat dateFormat = ((ProfitLossDash) inAppUpdateController.dashboard).sqlFormat;
                        StringBuilder builder = new StringBuilder().append(value).append("-").append(month).append("-");
                        ((ProfitLossDash) inAppUpdateController.dashboard).getClass();
                        // Last day of the selected month
                        int februaryDays = (value % 4 == 0 && (value % 100 != 0 || value % 400 == 0)) ? 29 : 28;
                        // Month 2 takes 29 days when the year divides by 4 and either not by 100
                        // or by 400. So a year divisible by 100 but not 400 gets 28. Months 1, 3,
                        // 5, 7, 8, 10 and 12 take 31, and the rest take 30.
                        builder.append(month != 1 ? (month == 2 ? februaryDays : (month == 3 || month == 5 || month == 10 || month == 12 || month == 7 || month == 8) ? 31 : 30) : 31);
                        ((ProfitLossDash) inAppUpdateController.dashboard).toDate = dateFormat.parse(builder.toString());
                        ((ProfitLossDash) inAppUpdateController.dashboard).toSqlDate = ((ProfitLossDash) inAppUpdateController.dashboard).sqlFormat.format(((ProfitLossDash) inAppUpdateController.dashboard).toDate);
                        ((ExtendedFloatingActionButton) inAppUpdateController.dateButton).setText(ProfitLossDash.monthName(month) + "/" + value);
                        ((ExtendedFloatingActionButton) inAppUpdateController.dateButton).setIcon(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((Dialog) extra).dismiss();
                return;
            // Covers every type above 5. It passes the spinner's selected position and the field's
            // text to the factory's item listener, then dismisses the dialog.
            default:
                ((DialogFactory) this.target).onItemListener.select(((Spinner) payload).getSelectedItemPosition(), ((EditText) source).getText().toString());
                ((Dialog) extra).dismiss();
                return;
        }
    }

    /**
     * Leaves target and extra null, so the first click runs the context-chain lookup for the
     * handler named by payload.
     */
    public DispatchingClickListener(View view, String payload) {
        this.type = 0;
        this.view = view;
        this.payload = payload;
    }
}
