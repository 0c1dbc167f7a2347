/*
 * Filters the category grid of a Categories screen as the user types into a SearchView. Each text
 * change runs a paged LIKE query from offset 0 and rebuilds the shared categoryRows list from the
 * first result's parallel lists. It then replaces the recycler's adapter and its scroll helper.
 * Clearing the text hides the content layout and calls initList, unless the stored searchText
 * already matches the empty string.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.adapters2.CategoryAdapter;
import app.adapters2.SpinnerHelper;
import categorydata.CategoryList;
import app.models.ProductItem;
import app.config.InvoiceHelper;

import melnoria.gstbillingapp.products.Categories;

public final class CategorySearchListener implements SearchView.OnQueryTextListener {
    public final Categories categories;

    public CategorySearchListener(Categories categories) {
        this.categories = categories;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        Categories categories = this.categories;

        if (newText.equalsIgnoreCase("")) {

            categories.contentLayout.setVisibility(View.INVISIBLE);


            if (!InvoiceHelper.isSameText(categories.searchText, "")) {

                categories.initList();
            }
            return true;
        }
        categories.contentLayout.setVisibility(View.INVISIBLE);

        categories.searchText = newText;
        categories.offset = 0;

        categories.getApplicationContext();
        // The term is wrapped in % wildcards, so typing "tea" queries "%tea%" and matches any
        // category containing it. Paging restarts at offset 0.
        categories.categories = categories.database.searchCategories("%" + newText + "%", categories.offset, categories.pageSize);
        ProductItem productrecord;


        // Clearing rowCount and the rows before refilling keeps results of the previous query out
        // of the new adapter.
        categories.rowCount = 0;
        categories.categoryRows.clear();

        if (categories.categories != null && categories.categories.size() != 0) {

            // Only element 0 of the result is read. Its names, counts, images and ids lists are
            // indexed in parallel, so they must be the same length.
            for (int i = 0; i < ((CategoryList) categories.categories.get(0)).names.size(); i++) {

                productrecord = new ProductItem();
                productrecord.name = (String) ((CategoryList) categories.categories.get(0)).names.get(i);
                productrecord.count = (Integer) ((CategoryList) categories.categories.get(0)).counts.get(i);
                productrecord.image = (String) ((CategoryList) categories.categories.get(0)).images.get(i);
                productrecord.id = (Integer) ((CategoryList) categories.categories.get(0)).ids.get(i);

                categories.categoryRows.add(productrecord);
            }
        }
        categories.setupGridLayout();
        categories.countCategories();

        // A new adapter is built on every keystroke, using the thumbnail size preference with a
        // default of 70.
        categories.categoryAdapter = new CategoryAdapter(categories.getApplicationContext(), categories.categoryRows, categories, categories.database, categories.recyclerView, categories.appSettings.prefs.getInt("category_thumb_size", 70), Boolean.TRUE, com.bumptech.glide.Glide.with(categories), categories.selectedRow);
        categories.recyclerView.setAdapter(categories.categoryAdapter);

        categories.categoryAdapter.listener = new SpinnerHelper(categories, categories.categoryAdapter, categories.itemCount, 4);

        // The content layout was hidden on entry and is shown again only when the search produced
        // no rows.
        if (categories.categoryAdapter.items.size() == 0) {

            categories.contentLayout.setVisibility(View.VISIBLE);
        }


        return true;
    }
}
