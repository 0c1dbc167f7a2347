/*
 * Shows the developer options as a list of titles with descriptions. onCreate builds two parallel
 * lists and passes them to ProductsAdapterHolder with the "developer" tag, and taps are then
 * handled by row position. The screen keeps no state of its own. Going up simply returns through
 * onBackPressed.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.menu.ToolbarHelper;
import app.ui.ProductsAdapterHolder;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Developer options: a list whose rows ClickDispatcher kind 3 handles by position (0 SQLite
 * manager, 1 upload the push token again, 2 text size percentage, 3 negative values in the cart).
 */
public class DeveloperOptions extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_developer_options);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        new ToolbarHelper(this, true).postLarge(C(), InvoiceHelper.getStringRes(R.string.Developer_Options));

        // titles and descriptions are parallel, in the order ClickDispatcher expects
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        // Each title is added together with its description, so index i of both lists is the same
        // row.
        titles.add(getString(R.string.scrsettings_sqlite_manager));
        descriptions.add(getString(R.string.scrsettings_sqlite_manager_about));
        titles.add(getString(R.string.scrsettings_upload_token));
        descriptions.add(getString(R.string.scrsettings_upload_token_about));
        titles.add(InvoiceHelper.getStringRes(R.string.Set_Text_Size_Percentage));
        descriptions.add(getString(R.string.scrsettings_text_size_about));
        titles.add(InvoiceHelper.getStringRes(R.string.Enable_Negative_Item_Value_in_Cart));
        descriptions.add(InvoiceHelper.getStringRes(R.string.Negative_Value_can_be_used_for_discount));

        RecyclerView recyclerView = findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are identified only by position. Inserting a row before the last one moves every
        // later option to a new position, and so to a different action.
        recyclerView.setAdapter(new ProductsAdapterHolder(titles, this, descriptions, "developer"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
