/*
 * Opens the SalesReturn screen unchanged: onCreate only hands over to the parent, so the activity
 * keeps the theme it was launched with.
 */
package melnoria.gstbillingapp.transaction.themed;

import android.os.Bundle;

import melnoria.gstbillingapp.transaction.SalesReturn;

public class SalesReturnDim extends SalesReturn {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
