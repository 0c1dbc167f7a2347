/*
 * Fills a ViewPager with three fragments through a FragmentTabAdapter and links a TabLayout to it.
 * The fragments are added in tab order, each with its title, before the adapter is set on the
 * pager. setupWithViewPager then builds the tabs from that adapter. The layout's toolbar is passed
 * to F before ToolbarHelper runs.
 */
package melnoria.gstbillingapp.utility.aboutus;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.config.FragmentTabAdapter;
import app.config.InvoiceHelper;
import app.menu.ToolbarHelper;
import app.ui3.AboutFragment;
import app.ui3.AppsFragment;
import app.ui3.ServicesFragment;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * "About Us" screen of the control panel: tabs with the about page (share, rate, WhatsApp), the
 * maker's other apps and its services.
 */
public class AboutHome extends BaseActivity {
    public ViewPager pager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The screen sets its own toolbar, so the window has none.
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrutil_about_home);
        F((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        new ToolbarHelper(this, Boolean.TRUE).postLarge(C(), InvoiceHelper.getStringRes(R.string.About_Us));
        C().q(true);

        pager = findViewById(R.id.container);
        // The order of the addFragment calls is the tab order, and each fragment is paired with
        // its tab title.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(new AboutFragment(), InvoiceHelper.getStringRes(R.string.About_Us));
        tabAdapter.addFragment(new AppsFragment(), InvoiceHelper.getStringRes(R.string.More_Apps));
        tabAdapter.addFragment(new ServicesFragment(), InvoiceHelper.getStringRes(R.string.scrutil_services));
        pager.setAdapter(tabAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Builds the tabs from the pager's adapter and keeps tab selection and page swipes in
        // step.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public final boolean E() {
        // Unlike the other utility screens here, this one closes with finish rather than
        // onBackPressed.
        finish();
        return true;
    }
}
