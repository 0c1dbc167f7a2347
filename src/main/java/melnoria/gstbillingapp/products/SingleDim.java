/*
 * SingleProduct subclass whose onCreate only calls the parent's, so it behaves identically.
 */
package melnoria.gstbillingapp.products;

import android.os.Bundle;

public class SingleDim extends SingleProduct {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
