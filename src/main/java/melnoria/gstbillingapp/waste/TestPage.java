/*
 * Activity that only shows the test page layout and clears the action bar title, so the theme must
 * supply an action bar.
 */
package melnoria.gstbillingapp.waste;

import android.os.Bundle;

import melnoria.gstbillingapp.R;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

public class TestPage extends BaseActivity2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_page);
        getSupportActionBar().setTitle("");
    }
}
