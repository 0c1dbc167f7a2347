/*
 * Validates and applies one category-screen setting typed into a dialog, with the setting chosen
 * by the mode given at construction. Mode 1 saves the thumbnail size, mode 3 the threshold, and
 * mode 4 only reloads. Any other mode saves the grid span and replaces the recycler's layout
 * manager. Each save writes through the AppSettings editor and commits before the screen reacts.
 */
package app.callbacks;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Categories;

import libraries.singlelibrary.layouts.GridManager;

public final class SettingsInputCallback implements TextCallback, ActionCallback {
    public final int mode;
    public final Categories categories;

    public SettingsInputCallback(Categories categories, int mode) {
        this.mode = mode;
        this.categories = categories;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void apply(String str) {
        Categories categories = this.categories;
        // For modes other than 4, non-empty input without spaces must parse as an int, or apply
        // returns with no message. Empty or spaced input passes through so each case can show its
        // own dialog. Input beyond int range, such as "99999999999", also fails to parse and is
        // ignored.
        if (this.mode != 4 && !str.equals("") && !str.contains(" ")) {
            try {
                // toUpperCase leaves digits unchanged, so this tests only the number.
                Integer.parseInt(str.toUpperCase());
            } catch (NumberFormatException e) {
                return;
            }
        }
        switch (this.mode) {
            case 1:
                String upperCase2 = str.toUpperCase();
                if (upperCase2.equals("")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    return;
                } else if (upperCase2.contains(" ")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                    return;
                } else {
                    // Zero is saved and the categories reloaded before a dialog warns that images
                    // will not load. A negative size matches neither branch, so it is neither
                    // saved nor reported.
                    if (Integer.parseInt(upperCase2) == 0) {
                        AppSettings appSettings3 = categories.appSettings;
                        appSettings3.editor.putInt("category_thumb_size", Integer.parseInt(upperCase2));
                        appSettings3.editor.commit();
                        categories.reloadCategories();
                        InvoiceHelper.showMessageDialog(categories, InvoiceHelper.getStringRes(R.string.Image_Size_is_Zero_App_will_not_Load_Images));
                    }
                    if (Integer.parseInt(upperCase2) > 0) {
                        AppSettings appSettings4 = categories.appSettings;
                        appSettings4.editor.putInt("category_thumb_size", Integer.parseInt(upperCase2));
                        appSettings4.editor.commit();
                        categories.reloadCategories();
                        return;
                    }
                    return;
                }
            case 3:
                String upperCase3 = str.toUpperCase();
                if (upperCase3.equals("")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    return;
                } else if (upperCase3.contains(" ")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                    return;
                } else {
                    // Values of 1 or less, including 0 and negatives, are refused with a dialog.
                    // Values of 2 or more are saved under "threshold"; for example, "10" stores 10
                    // and reloads.
                    if (Integer.parseInt(upperCase3) <= 1) {
                        InvoiceHelper.showMessageDialog(categories, InvoiceHelper.getStringRes(R.string.Default_Items_to_load_Cannot_be_One));
                    }
                    if (Integer.parseInt(upperCase3) >= 2) {
                        AppSettings appSettings5 = categories.appSettings;
                        appSettings5.editor.putInt("threshold", Integer.parseInt(upperCase3));
                        appSettings5.editor.commit();
                        categories.reloadCategories();
                        return;
                    }
                    return;
                }
            case 4:
                String upperCase4 = str.toUpperCase();
                if (upperCase4.equals("")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    return;
                } else if (upperCase4.contains(" ")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                    return;
                } else {
                    // Mode 4 skips the numeric pre-check and stores nothing. After the empty and
                    // space checks it just reloads the categories.
                    categories.reloadCategories();
                    return;
                }
            // Every mode other than 1, 3 and 4 lands here and edits the grid span.
            default:
                String upperCase = str.toUpperCase();
                if (upperCase.equals("")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    return;
                } else if (upperCase.contains(" ")) {
                    InvoiceHelper.showMessageDialog(categories.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                    return;
                } else {
                    // A zero or negative grid span is rejected. Any positive value is saved and applied.
                    if (Integer.parseInt(upperCase) <= 0) {
                        InvoiceHelper.showMessageDialog(categories, InvoiceHelper.getStringRes(R.string.Grid_Span_Cannot_be_Zero));
                    }
                    if (Integer.parseInt(upperCase) > 0) {
                        AppSettings appSettings2 = categories.appSettings;
                        appSettings2.editor.putInt("category_grid_count", Integer.parseInt(upperCase));
                        appSettings2.editor.commit();
                        // The layout manager is rebuilt from the value read back from preferences
                        // (default 2), so entering "3" passes 3 to GridManager without reloading
                        // the categories.
                        categories.recyclerView.setLayoutManager(new GridManager(categories.appSettings.prefs.getInt("category_grid_count", 2)));
                        return;
                    }
                    return;
                }
        }
    }
}
