/*
 * Opens the ExpInc screen unchanged: onCreate only hands over to the parent, so the activity keeps
 * the theme it was launched with.
 */
package melnoria.gstbillingapp.transaction.themed;

import android.os.Bundle;

import melnoria.gstbillingapp.transaction.ExpInc;

public class ExpIncDim extends ExpInc {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
