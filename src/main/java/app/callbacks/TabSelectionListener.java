/*
 * Switches AddProductPro between its form sections as tabs are selected. Each handled tab shows
 * one of the item, stock, price and other layouts and hides the other three. For type 0, tabs 0 to
 * 3 map to item, stock, price and other; any other type has no stock tab and maps 0 to 2 to item,
 * price and other. On the type 0 price tab, the price hints are also rebuilt from the unit fields,
 * while reselect and unselect do nothing.
 */
package app.callbacks;

import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
  public final AddProductPro activity;

  public TabSelectionListener(AddProductPro activity) {
    this.activity = activity;
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {}

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {

    int tabPosition = tab.getPosition();

    // Product type 0 has four tabs (with stock), other types have three
    if (activity.productType == 0) {

      if (tabPosition == 0) {
        activity.itemLayout.setVisibility(LinearLayout.VISIBLE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.GONE);
      }
      if (tabPosition == 1) {
        activity.itemLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.GONE);
        activity.stockLayout.setVisibility(LinearLayout.VISIBLE);
        activity.otherLayout.setVisibility(LinearLayout.GONE);
      }
      if (tabPosition == 2) {
        activity.itemLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.VISIBLE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.GONE);

        // With a primary unit entered, the hints gain a unit suffix. For primary unit kg, the sale
        // price hint becomes the Sale_Price text followed by /kg, and the secondary rate hint
        // takes the secondary unit instead.
        if (!InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(activity.primaryUnitField), "")) {
          activity.mrpLayout.setHint(InvoiceHelper.getStringRes(R.string.Price) + "/" + InvoiceHelper.getEditTextValue(activity.primaryUnitField));
          activity.secondaryRateLayout.setHint(InvoiceHelper.getStringRes(R.string.Price) + "/" + InvoiceHelper.getEditTextValue(activity.secondaryUnitField));
          activity.priceLayout.setHint(InvoiceHelper.getStringRes(R.string.Sale_Price) + "/" + InvoiceHelper.getEditTextValue(activity.primaryUnitField));
          activity.costLayout.setHint(InvoiceHelper.getStringRes(R.string.Cost) + "/" + InvoiceHelper.getEditTextValue(activity.primaryUnitField));
          // The secondary rate is shown first and hidden again below when the conversion field is
          // empty. Hiding it also clears its price, so the hidden field keeps no value.
          activity.secondaryRateLayout.setVisibility(LinearLayout.VISIBLE);
          if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(activity.conversionField), "")) {
            activity.secondaryRateLayout.setVisibility(LinearLayout.GONE);
            activity.secondaryPriceField.setText("");
          }
        } else {
          // With no primary unit the hints stay plain, and the secondary rate is hidden and
          // cleared because there is no unit to price it by.
          activity.mrpLayout.setHint(InvoiceHelper.getStringRes(R.string.Price));
          activity.secondaryRateLayout.setVisibility(LinearLayout.GONE);
          activity.secondaryPriceField.setText("");
          activity.priceLayout.setHint(InvoiceHelper.getStringRes(R.string.Sale_Price));
          activity.costLayout.setHint(InvoiceHelper.getStringRes(R.string.Cost));
        }
      }
      if (tabPosition == 3) {
        activity.itemLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.GONE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.VISIBLE);
      }

    } else {

      // Without a stock tab, position 1 is the price section, and its hints are not rebuilt on
      // this path.
      if (tabPosition == 0) {
        activity.itemLayout.setVisibility(LinearLayout.VISIBLE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.GONE);
      }
      if (tabPosition == 1) {
        activity.itemLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.VISIBLE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.GONE);
      }
      // Here position 2 is the other section, not the price section as it is for type 0.
      if (tabPosition == 2) {
        activity.itemLayout.setVisibility(LinearLayout.GONE);
        activity.priceRowLayout.setVisibility(LinearLayout.GONE);
        activity.stockLayout.setVisibility(LinearLayout.GONE);
        activity.otherLayout.setVisibility(LinearLayout.VISIBLE);
      }
    }
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }
}
