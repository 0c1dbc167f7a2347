/*
 * Handles long presses for several screens through one listener, where kind decides what target is
 * and what happens. Kind 0 clears the lock screen's entered code. Kinds 1 to 3 flip an extended
 * floating action button between extended and shrunk on a due-transaction, ledger or receipt
 * screen. Any other kind runs the category image restore flow. Every branch returns true, so the
 * long press is consumed and no ordinary click follows it.
 */
package app.lockscreen;

import android.view.View;

import com.bumptech.glide.e_2;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ui2.PendingRequest;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.products.ManageCategory;

public final class FabLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public FabLongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                ((LockScreenFragment) this.target).codeView.clearCode();
                return true;
            case 1: {
                DueTxn txn = (DueTxn) this.target;
                // An extended button is shrunk and a shrunk one is extended, so each long press
                // flips the state.
                if (txn.filterFab.isExtended()) {
                    txn.filterFab.shrink();
                } else {
                    txn.filterFab.extend();
                }

                return true;
            }
            case 2: {
                Ledger ledger = (Ledger) this.target;
                if (ledger.mExtendedFab.isExtended()) {
                    ledger.mExtendedFab.shrink();
                } else {
                    ledger.mExtendedFab.extend();
                }

                return true;
            }
            case 3: {
                Receipt receipt = (Receipt) this.target;
                if (receipt.filterFab.isExtended()) {
                    receipt.filterFab.shrink();
                } else {
                    receipt.filterFab.extend();
                }

                return true;
            }
            default: {
                ManageCategory category = (ManageCategory) this.target;
                // In add-category mode (compared case-insensitively), the image is passed to e_2.L
                // and a restored message is shown without asking for confirmation.
                if (category.mode.equalsIgnoreCase("ADDCATEGORY")) {
                    e_2.L(category.categoryImage);
                    InvoiceHelper.showMessageDialog(category.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Image_Restored));
                } else if (category.categoryImage.getDrawable().getConstantState()
                        == category.getResources().getDrawable(R.drawable.add).getConstantState()) {
                    // The default icon is already shown.
                    InvoiceHelper.showMessageDialog(category.getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Image_to_Restore));
                } else {
                    // Otherwise a cancelable confirmation alert is built. Only YES gets an action,
                    // a PendingRequest holding this listener; NO and cancel have no listener.
                    DialogFactory dialog = new DialogFactory(category);
                    dialog.title = InvoiceHelper.getStringRes(R.string.Alert);
                    dialog.message = InvoiceHelper.getStringRes(R.string.Restore_Category_Icon_);
                    dialog.cancelable = true;
                    dialog.setIconResource(R.drawable.alert);
                    String yesText = InvoiceHelper.getStringRes(R.string.YES);
                    PendingRequest listener = new PendingRequest(this, 8);
                    dialog.positiveText = yesText;
                    dialog.onAcceptListener = listener;
                    dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                    dialog.onCancelListener = null;
                    dialog.showAlertDialog();
                }

                return true;
            }
        }
    }
}
