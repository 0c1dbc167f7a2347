/*
 * Switches the bulk add screen between its valid and invalid row lists when a tab is chosen, and
 * shows the empty message when the chosen list has no rows. Position 0 shows the valid rows and is
 * the only case where the proceed button can appear, and then only when valid rows exist. Any
 * other position shows the invalid rows and always hides the button.
 */
package bulk;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import melnoria.gstbillingapp.utility.bulk.BulkAdd;

public final class TabSelectListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {

  public final BulkAdd owner;
  
  public TabSelectListener(BulkAdd owner) {
    this.owner = owner;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab){}

  @Override
  public void onTabUnselected(TabLayout.Tab tab){}

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    if (tab.getPosition() == 0) {
      owner.successList.setVisibility(View.VISIBLE);
      owner.errorList.setVisibility(View.GONE);
      if (owner.validRows.size() == 0) {
        owner.emptyMessage.setVisibility(View.VISIBLE);
        owner.proceedButton.hide();
      }
      else {
        owner.emptyMessage.setVisibility(View.GONE);
        owner.proceedButton.show();
      }
    }
    else {
      owner.successList.setVisibility(View.GONE);
      owner.errorList.setVisibility(View.VISIBLE);
      if (owner.invalidRows.size() == 0) {
        owner.emptyMessage.setVisibility(View.VISIBLE);
      }
      else {
        owner.emptyMessage.setVisibility(View.GONE);
      }
      owner.proceedButton.hide();
    }
  }
}
