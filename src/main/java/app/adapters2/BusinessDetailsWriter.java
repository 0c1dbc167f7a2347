/*
 * Turns the entered amount into a bulk change. It bundles the adapter's activity, context and
 * presenter into a ReportGroup, then hands the column, mode and amount to SpinnerHelper.
 */
package app.adapters2;

import app.dialog.TextCallback;

/**
 * OK of the bulk change dialog of the product list: changes the chosen column of every product
 * by the entered amount (mode 0 add, 1 subtract, 2 raise by percent, 3 lower by percent), through
 * the bulk change of SpinnerHelper.
 */
public final class BusinessDetailsWriter implements TextCallback {
    public final CategoryAdapter adapter;
    public final int mode;
    public final String column;
    public final int kind;

    public BusinessDetailsWriter(CategoryAdapter adapter, int mode, String column, int kind) {
        this.adapter = adapter;
        this.mode = mode;
        this.column = column;
        this.kind = kind;
    }

    @Override
    public void apply(String amount) {
        ReportGroup group = new ReportGroup(adapter.activity, adapter.context, adapter.presenter);
        new SpinnerHelper(column, group, mode, 0).apply(amount);
        // Recreating the activity rebuilds the list, so it shows the changed values.
        adapter.activity.recreate();
    }
}
