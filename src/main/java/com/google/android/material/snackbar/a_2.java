/*
 * Closes the given dialog, then starts the plans screen from the factory's activity.
 */
package com.google.android.material.snackbar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.dialog.DialogFactory;
import melnoria.gstbillingapp.account.Plan;

/**
 * Button of an app dialog. Kind 1 is the Subscribe button of the "plan expired" dialog: it
 * closes the dialog and opens the plans screen.
 */
public final class a_2 implements View.OnClickListener {
    public final DialogFactory factory;
    public final Dialog dialog;
    public final int kind;

    public a_2(DialogFactory factory, Dialog dialog, int kind) {
        this.factory = factory;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the new screen starts, so it is gone when the user comes
        // back.
        dialog.dismiss();
        factory.activity.startActivity(new Intent(factory.activity, Plan.class));
    }
}
