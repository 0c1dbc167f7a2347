/*
 * Shows a search screen: onCreate sets up a padding-free vertical list, hides the ad holder and
 * takes the items to search from the "list" extra, while the options menu opens its search field
 * at once and hands query text to a SearchQueryListener.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

import app.invoice.pdf.SearchQueryListener;

public class QConsoleSearch extends BaseActivity {
	public static final int defaultFlag = 0;
	public RecyclerView resultsView;
	/**
	 * Raw list read from the "list" serializable extra; its element type is not checked.
	 */
	public ArrayList searchItems;

	public RelativeLayout contentLayout;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to this activity's views.
		setTheme(R.style.NoAction);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		
		resultsView = findViewById(R.id.recycler_view1);
		resultsView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
		F(toolbar);
		contentLayout = findViewById(R.id.con);
		C().v(InvoiceHelper.getString(R.string.Search));
		resultsView.setPadding(0, 0, 0, 0);
		findViewById(R.id.adholder).setVisibility(View.GONE);
		searchItems = (ArrayList) getIntent().getExtras().getSerializable("list");
		
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.onlysearchbar, menu);
		MenuItem item = menu.getItem(0);
		SearchView searchView = (SearchView) item.getActionView();
		// Expanded straight away so the search field is open when the menu appears; the expand
		// listener is attached after this call.
		item.expandActionView();
		item.setOnActionExpandListener(new x_2(this, 7));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		return super.onCreateOptionsMenu(menu);
	}
}
