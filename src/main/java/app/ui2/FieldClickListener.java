/*
 * Click handler on the AddExpPro screen that opens the GST rate picker through a ClickDebouncer,
 * handing it the screen and its GST and cess inputs.
 */
package app.ui2;

import android.view.View;

import app.dispatch.ClickDebouncer;
import melnoria.gstbillingapp.ledger.AddExpPro;

public final class FieldClickListener implements View.OnClickListener {
    public final int action;
    public final AddExpPro expPro;
    public final ClickDebouncer handler;

    public FieldClickListener(AddExpPro addExpPro, ClickDebouncer clickDebouncer, int i) {
        this.action = i;
        this.expPro = addExpPro;
        this.handler = clickDebouncer;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 and every other action make the same call.
        switch (this.action) {
            case 0:
                this.handler.pickGstRate(this.expPro, this.expPro.gstInput, this.expPro.cessInput);
                return;
            default:
                this.handler.pickGstRate(this.expPro, this.expPro.gstInput, this.expPro.cessInput);
                return;
        }
    }
}
