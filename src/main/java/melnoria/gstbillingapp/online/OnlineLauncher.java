/*
 * Shows the online store screen under a toolbar titled with the Online_Store string; E goes back
 * before calling the inherited E.
 */
package melnoria.gstbillingapp.online;

import android.os.Bundle;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

public class OnlineLauncher extends BaseActivity {

    @Override
    public final boolean E() {
        onBackPressed();
        return super.E();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is built with it.
        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_launcher);
        new ToolbarHelper(this, true).setTitle(C(), InvoiceHelper.getStringRes(R.string.Online_Store));
        C().q(true);
    }

}
