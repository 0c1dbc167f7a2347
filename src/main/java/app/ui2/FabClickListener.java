/*
 * Handles clicks on an extended floating action button for the ProfitLossDash screen. Each click
 * calls ProfitLossDash.showMonthPicker with the stored dashboard and button, plus a boolean flag
 * chosen from the mode fixed at construction.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import melnoria.gstbillingapp.ledger.ProfitLossDash;

public final class FabClickListener implements View.OnClickListener {
  public final int mode;
  public final ProfitLossDash dashboard;
  public final ExtendedFloatingActionButton fab;

  public FabClickListener(ProfitLossDash dashboard, ExtendedFloatingActionButton fab, int mode) {
    this.mode = mode;
    this.dashboard = dashboard;
    this.fab = fab;
  }

  @Override
  public final void onClick(View view) {
    int mode = this.mode;
    ProfitLossDash activity = this.dashboard;
    ExtendedFloatingActionButton button = this.fab;
    // Modes 0 and 2 pass true. Mode 1 and every other value, negatives included, pass false. The
    // switch only chooses that flag, so modes that share a flag behave identically here.
    switch (mode) {
      case 0:
        ProfitLossDash.showMonthPicker(activity, button, true);
        break;
      case 1:
        ProfitLossDash.showMonthPicker(activity, button, false);
        break;
      case 2:
        ProfitLossDash.showMonthPicker(activity, button, true);
        break;
      default:
        ProfitLossDash.showMonthPicker(activity, button, false);
        break;
    }
  }

}
