/*
 * Checks on creation and on every resume whether InvoiceHelper.bootState is null or empty, and
 * launches the start screen if it is, with no ad call in either case.
 */
package melnoria.gstbillingapp.root;

import android.os.Bundle;

import app.config.InvoiceHelper;

public class BaseActivityNoAds extends RootActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (InvoiceHelper.bootState == null
				|| InvoiceHelper.bootState.equalsIgnoreCase(""))
			InvoiceHelper.launchStartScreen(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (InvoiceHelper.bootState == null
				|| InvoiceHelper.bootState.equalsIgnoreCase(""))
			InvoiceHelper.launchStartScreen(false);
	}

}
