/*
 * Opens the PurchaseOrder screen under the NoAction style, which is set before super.onCreate so
 * that the views the parent builds use it.
 */
package melnoria.gstbillingapp.transaction.themed;

import android.os.Bundle;

import melnoria.gstbillingapp.transaction.PurchaseOrder;

public class PurchaseOrderNormal extends PurchaseOrder {
    @Override
    public final void onCreate(Bundle bundle) {
        setTheme(melnoria.gstbillingapp.R.style.NoAction);
        super.onCreate(bundle);
    }
}
