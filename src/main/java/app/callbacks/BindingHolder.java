/*
 * Handles two kinds of button click for CustomFieldAdapter, and the constructor used decides
 * which. Kind 0 is the confirm button of the multi-value edit dialog: it closes the dialog and
 * refreshes the row once the values pass a blank check. Kind 1 is a transaction row's Select
 * button: it opens MultiList for that row's column and records a PendingRequest on the AddItem
 * activity.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.config.InvoiceHelper;
import app.listener.ItemBinding;
import app.ui2.PendingRequest;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.AddItem;

import java.util.ArrayList;

public final class BindingHolder implements View.OnClickListener {
  public final Object target;
  public final String title;
  public final int position;
  public final CustomFieldAdapter adapter;
  public final int kind;

  /**
   * Kind 1 takes the title before the position. This swapped parameter order, against the dialog
   * constructor, is what picks the constructor at the call site.
   */
  public BindingHolder(CustomFieldAdapter adapter, String title, int p, ItemBinding holder) {
    kind = 1;
     this.adapter=adapter;
     this.title=title;
     this.position=p;
     this.target=holder;
  }

  public BindingHolder(CustomFieldAdapter adapter, int p, String title, Dialog finalEditDialog) {
    kind = 0;
     this.adapter=adapter;
     this.position=p;
     this.title=title;
     this.target=finalEditDialog;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        // A single entry closes without the blank check, so one empty value is accepted. With two
        // or more entries, any blank one, for example ["5", ""], shows the title with the
        // cannot-be-empty text and keeps the dialog open.
        if(((ArrayList) adapter.values.get(position)).size() == 1) {
          ((Dialog) target).cancel();
          adapter.notifyItemChanged(position);
          return;
        }
        for (int i = 0; i < ((ArrayList) adapter.values.get(position)).size(); i++) {
          if (((String) ((ArrayList) adapter.values.get(position)).get(i)).equalsIgnoreCase("")) {
            InvoiceHelper.showMessage(new StringBuilder
                                         ().append(title).append(" ").append(InvoiceHelper.getStringRes(R.string.Cannot_be_empty)).toString());
            return;
          }
        }
        ((Dialog) target).cancel();
        adapter.notifyItemChanged(position);
      }

      break;
      default: {
        // These casts assume the adapter was built with the AddItem constructor, whose context
        // field holds the sno string sent as the sno extra.
        Intent intent = new Intent((AddItem) adapter.activity, MultiList.class);
        intent.putExtra("pos", 1);
        intent.putExtra("title", title);
        intent.putExtra("sno", (String) adapter.context);
        intent.putExtra("column", (String) adapter.names.get(position));
        BaseActivity activity = adapter.activity;
        ((AddItem) activity).startActivity(intent);
        ((AddItem) activity).pendingRequest = new PendingRequest(this, 13);
        break;
      }
    }
  }

}
