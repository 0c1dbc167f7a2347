/*
 * Handles taps on a DueListAdapter row, and the action code given at construction decides what
 * happens to the DueEntry at that position. Codes 0 and 1 send a reminder built by the DueTxn
 * host, through a messaging app or the system share chooser. Code 2 stores the row on the
 * adapter's listener and opens PaymentInOut to settle the due. Any other code stores the row and
 * reopens the saved bill in Cart for some entry types. Codes 0 and 1 cast owner.activity to
 * DueTxn, so they need that host.
 */
package app.adapters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.config.InvoiceHelper;
import app.ui2.DueEntry;
import app.ui2.DialogChoiceListener;
import melnoria.gstbillingapp.callbacks.DialogBuilder;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.PaymentInOut;

public final class RowClickListener implements View.OnClickListener {
    public final DueListAdapter owner;
    public final int position;
    // 0 = WhatsApp reminder, 1 = share reminder, 2 = settle due payment, other = open saved transaction
    public final int action;

    public RowClickListener(DueListAdapter owner, int pos, int act) {
        this.action = act;
        this.owner = owner;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        int pos = this.position;
        DueListAdapter owner = this.owner;
        int act = this.action;

        switch (act) {
            case 0: {
                DueTxn ctx = (DueTxn) owner.activity;
                DueEntry item = (DueEntry) owner.items.get(pos);

                PackageManager pm = ctx.getPackageManager();

                // Chooses between the packages com.whatsapp and com.whatsapp.w4b. With only the
                // first installed it sends directly through it, with both it asks through a
                // chooser dialog, and with only the second it sends through that. With neither
                // installed it shows a not-installed message.
                if (DueTxn.isPackageInstalled(pm, "com.whatsapp") && !DueTxn.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                    ctx.sendWhatsApp("com.whatsapp", item);
                } else {
                    if (DueTxn.isPackageInstalled(pm, "com.whatsapp") && DueTxn.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                        // The options are listed basic first and business second, and
                        // DialogChoiceListener receives the entry and code 0 to act on the pick.
                        DialogBuilder ADB = new DialogBuilder(ctx);
                        ADB.setTitle(InvoiceHelper.getStringRes(R.string.Select_Whatsapp));
                        String[] options = {"Whatsapp Basic", "Whatsapp Business"};
                        ADB.setItems(options, new DialogChoiceListener(ctx, item, 0));
                        ADB.create().show();

                    } else {
                        if (!DueTxn.isPackageInstalled(pm, "com.whatsapp") && DueTxn.isPackageInstalled(pm, "com.whatsapp.w4b")) {
                            ctx.sendWhatsApp("com.whatsapp.w4b", item);
                        } else {
                            InvoiceHelper.showMessageDialog(ctx.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Whatsapp_not_Installed));
                        }
                    }
                }
                break;
            }
            case 1: {
                DueTxn ctx = (DueTxn) owner.activity;
                // Plain-text share with an empty subject, so the chooser offers any app that
                // accepts ACTION_SEND.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, ctx.buildReminderMessage((DueEntry) owner.items.get(pos)));
                Intent shareIntent = Intent.createChooser(sendIntent, InvoiceHelper.getStringRes(R.string.Share));
                owner.activity.startActivity(shareIntent);
                break;
            }
            case 2: {
                // Both the settle and open actions first store the row position, and its timestamp
                // as selectedKey, on owner.listener.
                owner.listener.position = pos;
                owner.listener.selectedKey = ((DueEntry) owner.items.get(pos)).timestamp;
                // Types 0, 4 and 14 open PaymentInOut with isOut false, and every other type, such
                // as 9, opens it with isOut true. Both intents otherwise carry due true, isOld
                // false, from "normal" and the entry's phone, party, timestamp and amount.
                if (((DueEntry) owner.items.get(pos)).type != 0 && ((DueEntry) owner.items.get(pos)).type != 4 && ((DueEntry) owner.items.get(pos)).type != 14) {
                    Intent intent = new Intent(owner.activity, PaymentInOut.class);
                    intent.putExtra("isOut", true);
                    intent.putExtra("isOld", false);
                    intent.putExtra("due", true);
                    intent.putExtra("from", "normal");
                    intent.putExtra("phone", ((DueEntry) owner.items.get(pos)).phone);
                    intent.putExtra("party", ((DueEntry) owner.items.get(pos)).party);
                    intent.putExtra("timestamp", ((DueEntry) owner.items.get(pos)).timestamp);
                    intent.putExtra("amount", ((DueEntry) owner.items.get(pos)).amount);
                    owner.activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(owner.activity, PaymentInOut.class);
                    intent.putExtra("isOut", false);
                    intent.putExtra("isOld", false);
                    intent.putExtra("due", true);
                    intent.putExtra("from", "normal");
                    intent.putExtra("phone", ((DueEntry) owner.items.get(pos)).phone);
                    intent.putExtra("party", ((DueEntry) owner.items.get(pos)).party);
                    intent.putExtra("timestamp", ((DueEntry) owner.items.get(pos)).timestamp);
                    intent.putExtra("amount", ((DueEntry) owner.items.get(pos)).amount);
                    owner.activity.startActivity(intent);
                }
                break;
            }
            // Only types 4, 3, 9 and 0 open Cart, as PR, SALERETURN, PURCHASE and SALE with fun
            // "saved". For any other type the tap only stores the selection.
            default: {
                owner.listener.position = pos;
                owner.listener.selectedKey = ((DueEntry) owner.items.get(pos)).timestamp;
                if (((DueEntry) owner.items.get(pos)).type == 4) {
                    // The bill's timestamp goes through the static InvoiceHelper.currentTimestamp,
                    // not an intent extra; the intent carries only from and fun.
                    InvoiceHelper.currentTimestamp = ((DueEntry) owner.items.get(pos)).timestamp;
                    Intent intent = new Intent(owner.context, Cart.class);
                    intent.putExtra("from", "PR");
                    intent.putExtra("fun", "saved");
                    owner.activity.startActivity(intent);
                }
                if (((DueEntry) owner.items.get(pos)).type == 3) {
                    InvoiceHelper.currentTimestamp = ((DueEntry) owner.items.get(pos)).timestamp;
                    Intent intent = new Intent(owner.context, Cart.class);
                    intent.putExtra("from", "SALERETURN");
                    intent.putExtra("fun", "saved");
                    owner.activity.startActivity(intent);
                }
                if (((DueEntry) owner.items.get(pos)).type == 9) {
                    InvoiceHelper.currentTimestamp = ((DueEntry) owner.items.get(pos)).timestamp;
                    Intent intent = new Intent(owner.context, Cart.class);
                    intent.putExtra("from", "PURCHASE");
                    intent.putExtra("fun", "saved");
                    owner.activity.startActivity(intent);
                }
                if (((DueEntry) owner.items.get(pos)).type == 0) {
                    InvoiceHelper.currentTimestamp = ((DueEntry) owner.items.get(pos)).timestamp;
                    Intent intent = new Intent(owner.context, Cart.class);
                    intent.putExtra("from", "SALE");
                    intent.putExtra("fun", "saved");
                    owner.activity.startActivity(intent);
                }

                break;
            }
        }
    }

}
