/*
 * Runs the backup settings screen and a backup choice popup that other activities can also open.
 * onCreate binds the views, reads the reminder interval and the Drive flag from the shared app
 * settings, and builds a Google sign-in client that asks for email and the drive.file scope. It
 * then routes the screen's clicks to listener objects told apart by small integers.
 * refreshSignInState and onActivityResult keep the sign-in button label, the account panel and the
 * Drive switch in step with the last signed-in Google account. The static signOutOfDrive builds
 * its own client, so it works without this screen's fields.
 */
package melnoria.gstbillingapp.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.adapters.ClickAction;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.callbacks.SignOutCompleteListener;

import app.callbacks.DelayedRunnable;

import app.invoice.pdf.BackupOptionListener;
import app.invoice.pdf.BackuperClickListener;
import app.invoice.pdf.DriveOptionListener;
import app.invoice.pdf.DriveToggleListener;

/**
 * The view fields are assigned only in onCreate, so refreshSignInState, showAccount and
 * onActivityResult depend on onCreate having run first.
 */
public class Backuper extends BaseActivity {
    public GoogleSignInClient signInClient;
    public SignInButton signInButton;
    public TextView userMailView, userNameView;
    public ImageView userImageView;
    public SwitchCompat driveSwitch;
    public LinearLayout driveSettingsLayout, reminderLayout;
    public EditText reminderInput;
    public AppSettings prefsHolder;
    public static final int initialState = 0;

    /**
     * Builds the popup from the fancybackup layout and wires its four buttons and the settings
     * icon. Every listener receives the dialog, so each can act on it. fromSave is passed only to
     * the Drive option.
     */
    public static void showBackupDialog(Activity activity, DatabaseHelper databaseHelper, boolean fromSave) {
        Dialog dialog1 = new Dialog(activity, R.style.PopTheme);
        dialog1.requestWindowFeature(1);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog1.setCancelable(true);
        dialog1.setContentView(R.layout.fancybackup);

        activity.runOnUiThread(new DelayedRunnable(dialog1, 2));
        int lastIndex = InvoiceHelper.lastSelectedIndex;
        String date = App.getSettings().prefs.getString("backup_date_full", "");
        TextView datev = dialog1.findViewById(R.id.time);
        // The empty default covers the case where no backup date was ever stored, and the date
        // line is then hidden. Otherwise it reads as the Last_Backup text, then " : ", then the
        // stored date.
        if (date.equalsIgnoreCase("")) {
            datev.setVisibility(View.GONE);
        } else {
            datev.setText(InvoiceHelper.getStringRes(R.string.Last_Backup) + " : " + date);
        }
        Button save = dialog1.findViewById(R.id.later);
        Button phone = dialog1.findViewById(R.id.phone);
        Button mail = dialog1.findViewById(R.id.mail);
        Button drive = dialog1.findViewById(R.id.drive);

        ImageView setting = dialog1.findViewById(R.id.sett);

        save.setOnClickListener(new ClickAction(dialog1, 12));

        // When the caller is already a Backuper, the settings icon is hidden. Any other activity
        // gets it wired to ClickAction 13.
        if (activity instanceof Backuper) {
            setting.setVisibility(View.GONE);
        } else {
            setting.setOnClickListener(new ClickAction(activity, 13));
        }

        // Phone and mail share BackupOptionListener and differ only in the trailing 0 or 1.
        phone.setOnClickListener(new BackupOptionListener(activity, databaseHelper, dialog1, 0));

        mail.setOnClickListener(new BackupOptionListener(activity, databaseHelper, dialog1, 1));
        drive.setOnClickListener(new DriveOptionListener(activity, databaseHelper, fromSave, dialog1));
    }

    @Override
    public final boolean E() {
        onBackPressed();
        return super.E();
    }

    /**
     * The switch reflects the stored google_drive_enabled flag, which is false when absent,
     * independent of whether an account is signed in. onCreate attaches DriveToggleListener before
     * calling this, so setChecked here notifies that listener whenever the value differs from the
     * switch's current state.
     */
    public final void refreshSignInState() {
        if (prefsHolder.prefs.getBoolean("google_drive_enabled", false)) {
            Log.e("Backupoer.j", "DriveEnabled");
            driveSwitch.setChecked(true);
        } else {
            Log.e("Backupoer.j", "DriveDisabled");
            driveSwitch.setChecked(false);
        }
        // A null account means nobody is signed in. The button then offers sign-in, and both the
        // account row and the Drive settings are hidden.
        if (GoogleSignIn.getLastSignedInAccount(App.context) == null) {
            updateSignInLabel(true);
            findViewById(R.id.userholder).setVisibility(View.GONE);
            driveSettingsLayout.setVisibility(View.GONE);
        } else {
            updateSignInLabel(false);
            showAccount(GoogleSignIn.getLastSignedInAccount(App.context));
        }
    }

    // Sets the label of the first TextView inside the Google sign-in button
    public final void setSignInButtonText(String text) {
        // Stops at the first TextView child. If the button holds none, the label stays unchanged.
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(text);
                break;
            }
        }
    }

    /**
     * true selects the SIGN_IN text and false selects SIGN_OUT, so the button always offers the
     * opposite of the current state.
     */
    public final void updateSignInLabel(boolean isSignedOut) {
        if (isSignedOut) {
            setSignInButtonText(InvoiceHelper.getStringRes(R.string.SIGN_IN));
        } else {
            setSignInButtonText(InvoiceHelper.getStringRes(R.string.SIGN_OUT));
        }
    }

    /**
     * Expects a non-null account. It shows the account row and Drive settings, then fills in the
     * email, the display name and the profile photo, which Glide loads from the account's photo
     * URI.
     */
    public final void showAccount(GoogleSignInAccount account) {

        findViewById(R.id.userholder).setVisibility(View.VISIBLE);
        driveSettingsLayout.setVisibility(View.VISIBLE);
        Uri personPhoto = account.getPhotoUrl();
        userMailView.setText(account.getEmail());
        userNameView.setText(account.getDisplayName());
        Glide.with(Backuper.this).as(Drawable.class).load(String.valueOf(personPhoto)).into(userImageView);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the Google sign-in intent
        if (requestCode == 4) {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch block.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Turning the switch on here also reaches DriveToggleListener if the switch was
                // off.
                driveSwitch.setChecked(true);
                showAccount(account);
                updateSignInLabel(false);
            } catch (ApiException e) {
                Log.e("error", "signInResult:failed code=" + e.getStatusCode() + e.toString());
                // Status 7 gets the network message and 12501 the cancelled message. Any other
                // status is appended to the generic text, so a status of 10 gives the
                // Sign_In_Failed text followed by " Code 10".
                if (e.getStatusCode() == 7) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Sign_In_Failed__Check_Network_Connection));
                } else if (e.getStatusCode() == 12501) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Sign_In_Cancelled_by_User));
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Sign_In_Failed) + " Code " + e.getStatusCode());
                }

                // Whatever the status, the screen falls back to the signed-out layout.
                updateSignInLabel(true);
                findViewById(R.id.userholder).setVisibility(View.GONE);
                driveSettingsLayout.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses NoAction.
        setTheme(R.style.NoAction);
        setContentView(R.layout.activity_backuper);
        final Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        getApplicationContext();
        prefsHolder = App.getSettings();
        toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Backup));
        C().q(true);
        driveSettingsLayout = findViewById(R.id.drivesettings);
        reminderLayout = findViewById(R.id.remind);
        reminderInput = findViewById(R.id.reminder);
        userMailView = findViewById(R.id.usermail);
        userNameView = findViewById(R.id.username);

        driveSwitch = findViewById(R.id.backupdrive);
        userImageView = findViewById(R.id.userimg);
        signInButton = findViewById(R.id.sign_in_button);
        // Shows the stored interval with the Days text, for example "7 Days" when nothing is
        // stored. The field itself is made read-only, and the surrounding reminder row gets its
        // own click listener below.
        reminderInput.setText(prefsHolder.prefs.getInt("backup_reminder_days", 7) + " " + InvoiceHelper.getStringRes(R.string.Days));
        InvoiceHelper.setEditable(reminderInput, false);
        // signOutOfDrive builds the same options again: email plus the drive.file scope.
        signInClient = GoogleSignIn.getClient(Backuper.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build());

        // Indices 0 to 4 tell apart the sign-in button, the Drive settings row, the restnow and
        // backnow buttons, and the reminder row.
        signInButton.setOnClickListener(new BackuperClickListener(this, 0));
        driveSwitch.setOnCheckedChangeListener(new DriveToggleListener(this, 0));
        // Runs after the switch listener is attached and before the remaining click listeners are
        // set.
        refreshSignInState();
        driveSettingsLayout.setOnClickListener(new BackuperClickListener(this, 1));
        findViewById(R.id.restnow).setOnClickListener(new BackuperClickListener(this, 2));
        findViewById(R.id.backnow).setOnClickListener(new BackuperClickListener(this, 3));
        reminderLayout.setOnClickListener(new BackuperClickListener(this, 4));
    }

    /**
     * Builds a fresh client with the same options as onCreate. Sign-out is asynchronous, so
     * SignOutCompleteListener receives isEnabled and the activity once it completes. The Activity
     * overload of addOnCompleteListener drops the callback if the activity stops first.
     */
    public static void signOutOfDrive(boolean isEnabled, Activity activity) {
        GoogleSignInClient signInClient1 = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build());
        signInClient1
                .signOut().addOnCompleteListener(
                        activity, new SignOutCompleteListener(3, activity, isEnabled));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only when the screen is first created.
        InvoiceHelper.hideAdHolder(this);
    }
}
