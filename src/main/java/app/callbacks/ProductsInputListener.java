/*
 * Input and action callbacks for the Products settings, with the mode choosing which setting is
 * edited. apply checks an integer string. Mode 3 saves threshold (at least 2), mode 2 sets the
 * grid count (any non-zero value) and other modes save detail_thumb_Size (positive only). Each
 * valid save reloads the list or updates the layout. refresh switches load_with_image: mode 0
 * writes N, other modes write Y, and the list is then reloaded.
 */
package app.callbacks;

import android.content.SharedPreferences;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;

public final class ProductsInputListener implements ActionCallback, TextCallback {
    public final int mode;

    public final Products mActivity;

    public ProductsInputListener(Products products, int tab) {
        this.mode = tab;
        this.mActivity = products;
    }

    @Override
    public final void apply(String intValue) {
        int i = this.mode;
        Products products = this.mActivity;
        // Non-empty text without spaces that fails to parse returns here silently. The later
        // parseInt calls are therefore reached only with parseable text, while empty or spaced
        // text goes on to get a message below.
        if (!intValue.equals("") && !intValue.contains(" ")) {
            try {
                Integer.parseInt(intValue);
            } catch (NumberFormatException e) {
                return;
            }
        }
        switch (i) {
            default:
                String upperCase = intValue.toUpperCase();
                if (!upperCase.equals("")) {
                    if (upperCase.contains(" ")) {
                        InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                        return;
                    }
                    // For the thumbnail size, zero shows a message, negatives are dropped
                    // silently, and positives are saved.
                    if (Integer.parseInt(upperCase) == 0) {
                        InvoiceHelper.showMessageDialog(products, InvoiceHelper.getStringRes(R.string.Image_Size_Cannot_be_Zero));
                    }
                    if (Integer.parseInt(upperCase) > 0) {
                        int parseInt = Integer.parseInt(upperCase);
                        SharedPreferences.Editor editor = products.prefs.editor;
                        editor.putInt("detail_thumb_Size", parseInt);
                        editor.commit();
                        products.reload();
                        return;
                    }
                    return;
                }
                // In this listener, empty input also gets the Spaces_not_Allowed message.
                InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                return;
            case 3:
                String upperCase2 = intValue.toUpperCase();
                if (!upperCase2.equals("")) {
                    if (upperCase2.contains(" ")) {
                        InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                        return;
                    }
                    // Values of 1 or less, including zero and negatives, show a message and are
                    // not stored; "1" is rejected and "2" is saved.
                    if (Integer.parseInt(upperCase2) <= 1) {
                        InvoiceHelper.showMessageDialog(products, InvoiceHelper.getStringRes(R.string.Default_Items_to_load_Cannot_be_One));
                    }
                    if (Integer.parseInt(upperCase2) >= 2) {
                        int parseInt2 = Integer.parseInt(upperCase2);
                        SharedPreferences.Editor editor2 = products.prefs.editor;
                        editor2.putInt("threshold", parseInt2);
                        editor2.commit();
                        products.reload();
                        return;
                    }
                    return;
                }
                InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                return;
            case 2:
                String upperCase3 = intValue.toUpperCase();
                if (!upperCase3.equals("")) {
                    if (upperCase3.contains(" ")) {
                        InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                        return;
                    }
                    // Only zero is rejected here, so any non-zero value, including a negative such
                    // as "-2", reaches setProductGridCount.
                    if (Integer.parseInt(upperCase3) == 0) {
                        InvoiceHelper.showMessageDialog(products, InvoiceHelper.getStringRes(R.string.Grid_Span_Cannot_be_Zero));
                    }
                    if (Integer.parseInt(upperCase3) != 0) {
                        // The grid count is saved through the prefs helper rather than the raw
                        // editor, and only the layout manager is refreshed, not the whole list.
                        products.prefs.setProductGridCount(Integer.parseInt(upperCase3));
                        products.updateLayoutManager();
                        return;
                    }
                    return;
                }
                InvoiceHelper.showMessageDialog(products.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                return;
        }
    }

    @Override
    public final void refresh() {
        int i = this.mode;
        Products products = this.mActivity;
        switch (i) {
            case 0:
                SharedPreferences.Editor editor = products.prefs.editor;
                editor.putString("load_with_image", "N");
                editor.commit();
                products.reload();
                return;
            default:
                SharedPreferences.Editor editor2 = products.prefs.editor;
                editor2.putString("load_with_image", "Y");
                editor2.commit();
                products.reload();
                return;
        }
    }
}
