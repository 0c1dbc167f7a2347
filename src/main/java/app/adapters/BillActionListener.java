/*
 * Carries out one row action on a ledger entry. The action index fixed at construction picks a
 * static DatabaseHelper operation, and the entry's key is read from the adapter's item list at the
 * long-clicked row's position. The adapter is refreshed after the operation. onToggled acts only
 * when its flag is true, while refresh archives directly for every index except 4. Both read the
 * row through the RowLongClickListener, so its adapter items must still hold that position when
 * the callback fires.
 */
package app.adapters;

import android.content.Context;

import app.dialog.ActionCallback;
import app.ledger.DatabaseHelper;
import app.model.LedgerItem;
import app.ui2.ToggleTarget;

public final class BillActionListener implements ToggleTarget, ActionCallback {

	/**
	 * Supplies the adapter, its item list and the row position that each action works on.
	 */
	public final RowLongClickListener target;
	/**
	 * This is an action index, not a list position: 0 deletes, 1 copies, 2 views, 3 prints, 6
	 * marks paid, 7 hides and 8 sets status; any other value cancels in onToggled.
	 */
	public final int position;

	public BillActionListener(RowLongClickListener target, int position) {
		this.position = position;
		this.target = target;
	}

	/**
	 * Does nothing when isChecked is false. Every branch ends with refreshAfterDelete, so the list
	 * is reloaded whichever operation ran.
	 */
	@Override
	public void onToggled(boolean isChecked) {
		int position = this.position;
		RowLongClickListener target = this.target;
		switch (position) {
			// Delete, set status and cancel also pass the ledger's type_category; the other
			// operations take only the key, or a context and the key.
			case 0:
				if (isChecked) {
					DatabaseHelper dbHelper = target.adapter.dbHelper;
					int accountId = target.adapter.ledger.type_category;
					int stringResId = target.position;
					String adapterPosition = ((LedgerItem) target.adapter.items.get(stringResId)).key;
					// The getClass calls dereference the helper even though the operations are
					// static, so a null dbHelper throws NullPointerException before any database
					// change.
					dbHelper.getClass();
					DatabaseHelper.deleteEntry(accountId, adapterPosition);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 1:
				if (isChecked) {
					LedgerAdapter adapter = target.adapter;
					DatabaseHelper dbHelper2 = adapter.dbHelper;
					Context context = adapter.context;
					int adapterPosition2 = target.position;
					String key = ((LedgerItem) target.adapter.items.get(adapterPosition2)).key;
					int type = ((LedgerItem) target.adapter.items.get(adapterPosition2)).type;
					dbHelper2.getClass();
					DatabaseHelper.copyEntry(context, key);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 2:
				if (isChecked) {
					LedgerAdapter adapter2 = target.adapter;
					DatabaseHelper dbHelper3 = adapter2.dbHelper;
					Context context2 = adapter2.context;
					int position2 = target.position;
					String key2 = ((LedgerItem) target.adapter.items.get(position2)).key;
					dbHelper3.getClass();
					DatabaseHelper.viewEntry(context2, key2);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 3:
				if (isChecked) {
					LedgerAdapter adapter3 = target.adapter;
					DatabaseHelper dbHelper4 = adapter3.dbHelper;
					Context context3 = adapter3.context;
					int position3 = target.position;
					String key3 = ((LedgerItem) target.adapter.items.get(position3)).key;
					dbHelper4.getClass();
					DatabaseHelper.printEntry(context3, key3);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 6:
				if (isChecked) {
					DatabaseHelper dbHelper5 = target.adapter.dbHelper;
					int adapterPosition3 = target.position;
					String key4 = ((LedgerItem) target.adapter.items.get(adapterPosition3)).key;
					dbHelper5.getClass();
					DatabaseHelper.markPaid(key4);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 7:
				if (isChecked) {
					LedgerAdapter adapter4 = target.adapter;
					DatabaseHelper dbHelper6 = adapter4.dbHelper;
					Context context4 = adapter4.context;
					int stringResId2 = target.position;
					String adapterPosition4 = ((LedgerItem) target.adapter.items.get(stringResId2)).key;
					dbHelper6.getClass();
					DatabaseHelper.setHidden(context4, adapterPosition4, true);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			case 8:
				if (isChecked) {
					DatabaseHelper dbHelper7 = target.adapter.dbHelper;
					int stringResId3 = target.position;
					String key5 = ((LedgerItem) target.adapter.items.get(stringResId3)).key;
					int adapterPosition5 = target.adapter.ledger.type_category;
					dbHelper7.getClass();
					DatabaseHelper.setStatus(adapterPosition5, key5);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
			// Reached for 4, 5, any index above 8 and any negative index; all of these cancel the
			// entry.
			default:
				if (isChecked) {
					DatabaseHelper dbHelper8 = target.adapter.dbHelper;
					int accountId2 = target.position;
					String key6 = ((LedgerItem) target.adapter.items.get(accountId2)).key;
					int type2 = target.adapter.ledger.type_category;
					dbHelper8.getClass();
					DatabaseHelper.setCancelled(type2, key6);
					LedgerAdapter.refreshAfterDelete(target.adapter);
				}
				break;
		}
	}

	/**
	 * Archives the row's entry and refreshes, except for index 4, which leaves everything
	 * untouched.
	 */
	@Override
	public void refresh() {
		switch (position) {
			case 4:
				break;
			default:
				DatabaseHelper dbHelper = target.adapter.dbHelper;
				int stringResId = target.position;
				String key = ((LedgerItem) target.adapter.items.get(stringResId)).key;
				int type = ((LedgerItem) target.adapter.items.get(stringResId)).type;

				dbHelper.getClass();
				DatabaseHelper.archiveEntry(key);
				LedgerAdapter.refreshAfterDelete(target.adapter);
				break;
		}
	}
}
