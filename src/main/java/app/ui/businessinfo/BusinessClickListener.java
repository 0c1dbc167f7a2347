/*
 * One click handler class serves several BusinessActivity views, and the type code picks the
 * action. Type 0 opens the logo picker, 1 opens a date picker tied to dobInput, 2 and 3 open list
 * dialogs over businessTypes and businessCategories, and 4 opens the state list. Each dialog
 * receives two instances of one callback class, set as onAcceptListener and onDateListener, and
 * those callbacks write the chosen entry back into the activity's text box and selection object.
 * Any other type returns without acting.
 */
package app.ui.businessinfo;

import android.app.DatePickerDialog;
import android.view.View;

import app.adapters.ClickAction;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.math.ReportMenuAdapter;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public final class BusinessClickListener implements View.OnClickListener {
    public final int type;
    public final BusinessActivity activity;

    public BusinessClickListener(BusinessActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        BusinessActivity activity = this.activity;
        switch (i) {
            case 0:
                ReportMenuAdapter.showLogoPicker(activity, new ClickAction(this, 15), true);
                return;
            case 1:
                // The picker opens on today's date. Calendar fields 1, 2 and 5 are YEAR, MONTH
                // (zero-based) and DAY_OF_MONTH, and BusinessDetailsWriter is handed the same
                // Calendar together with dobInput.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(activity, new BusinessDetailsWriter(activity, calendar, activity.dobInput, 0), calendar.get(1), calendar.get(2), calendar.get(5)).show();
                return;
            case 2: {
                DialogFactory dialog = new DialogFactory(activity);
                dialog.title = InvoiceHelper.getStringRes(R.string.Select_State);
                dialog.cancelable = true;
                dialog.positiveText = InvoiceHelper.getStringRes(R.string.CANCEL);
                dialog.onAcceptListener = new StateSelectionListener(this);
                // The list is copied from businessTypes in array order, so the index the callback
                // receives is a position in that array. StateSelectionListener reads
                // businessTypes[index] back, so the two must stay in step.
                ArrayList<String> arrayList = new ArrayList<>();
                Collections.addAll(arrayList, activity.businessTypes);
                dialog.items = arrayList;
                dialog.onDateListener = new StateSelectionListener(this);
                dialog.showListDialog();
                return;
            }
            case 3: {
                DialogFactory dialog = new DialogFactory(activity);
                dialog.title = InvoiceHelper.getStringRes(R.string.Select_State);
                dialog.cancelable = true;
                dialog.positiveText = InvoiceHelper.getStringRes(R.string.CANCEL);
                dialog.onAcceptListener = new CountrySelectionListener(this);
                ArrayList<String> arrayList = new ArrayList<>();
                // The same index rule as type 2 applies here, against businessCategories, which
                // CountrySelectionListener reads back. This dialog uses the searchable list
                // variant instead of the plain list.
                Collections.addAll(arrayList, activity.businessCategories);
                dialog.items = arrayList;
                dialog.onDateListener = new CountrySelectionListener(this);
                dialog.showSearchListDialog(Boolean.FALSE, true);
                return;
            }
            // This lists the loaded state names. BusinessUpdateCallback.remove2 reads the chosen
            // index from stateCityData.b again.
            case 4: {
                activity.getClass();
                DialogFactory dialog = new DialogFactory(activity);
                dialog.title = InvoiceHelper.getStringRes(R.string.Select_State);
                dialog.cancelable = true;
                dialog.positiveText = InvoiceHelper.getStringRes(R.string.CANCEL);
                dialog.onAcceptListener = new BusinessUpdateCallback(activity);
                ArrayList<String> arrayList = new ArrayList<>();
                Collections.addAll(arrayList, (String[]) activity.stateCityData.b);
                dialog.items = arrayList;
                dialog.onDateListener = new BusinessUpdateCallback(activity);
                dialog.showListDialog();
                return;
            }
            default:
                activity.getClass();
                return;
        }
    }
}
