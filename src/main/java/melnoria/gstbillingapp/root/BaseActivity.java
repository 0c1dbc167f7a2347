/*
 * Sends the user to the start screen whenever InvoiceHelper.bootState is null or empty, checked at
 * creation and on every resume; when it is set at creation, showAdIfUnpaid runs instead.
 */
package melnoria.gstbillingapp.root;

import android.os.Bundle;

import app.config.InvoiceHelper;

public class BaseActivity extends RootActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (InvoiceHelper.bootState == null
				|| InvoiceHelper.bootState.equalsIgnoreCase(""))
			InvoiceHelper.launchStartScreen(false);
		else
			InvoiceHelper.showAdIfUnpaid(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (InvoiceHelper.bootState == null
				|| InvoiceHelper.bootState.equalsIgnoreCase(""))
			InvoiceHelper.launchStartScreen(false);
	}

}
