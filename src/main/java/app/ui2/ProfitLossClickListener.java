/*
 * Routes clicks on a ProfitLossDash screen by the action code fixed at construction, so one
 * listener class can serve several views. Codes 1 and 2 open the date picker for the from and to
 * views. Code 0 and every other code finish the screen when dateRangeEnabled is set, and otherwise
 * only cancel its forecast dialog.
 */
package app.ui2;

import android.view.View;

import melnoria.gstbillingapp.ledger.ProfitLossDash;

public final class ProfitLossClickListener implements View.OnClickListener {
    public final int action;
    public final ProfitLossDash screen;

    public ProfitLossClickListener(ProfitLossDash screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ProfitLossDash screen = this.screen;
        switch (action) {
            case 0:
                if (screen.dateRangeEnabled) {
                    screen.finish();
                    return;
                } else {
                    screen.forecastDialog.cancel();
                    return;
                }
            case 1:
                // True is passed only with fromView and false only with toView.
                ProfitLossDash.showDatePicker(screen, screen.fromView, true);
                return;
            case 2:
                ProfitLossDash.showDatePicker(screen, screen.toView, false);
                return;
            default:
                if (screen.dateRangeEnabled) {
                    screen.finish();
                    return;
                } else {
                    screen.forecastDialog.cancel();
                    return;
                }
        }
    }
}
