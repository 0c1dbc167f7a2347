/*
 * Loads the printer choices from App.getPrefs() into the screen, lets the user edit them and
 * writes them back on save. onCreate reads each saved value into its view before attaching the
 * switch and spinner listeners. It then posts a runnable 300 ms later that fills in the saved
 * numbers once the spinner's first selection has passed. save() checks the thermal numbers, writes
 * through the shared editor, commits and closes; leaving any other way writes nothing.
 */
package melnoria.gstbillingapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.callbacks.DelayedRunnable;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.invoice.pdf.DriveToggleListener;
import app.menu.ToolbarHelper;
import app.ui2.SpinnerSelectionListener;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Printer settings kept in the app preferences: PRINT_TYPE (true A4 PDF, false thermal) and, for
 * thermal printers, PRINT_INCH/PRINT_MM (2 inch paper prints 48 mm, 3 inch 72 mm),
 * PRINT_CHARACTERS, PRINT_DPI, PRINTER_COPIES and PRINTER_USB (false: Bluetooth). Extra "fun"
 * "thermal" (from the thermal preview) shows only the thermal settings; "all" shows the A4 switch
 * too.
 */
public class PrintSettings extends BaseActivity {

    /**
     * Shared settings object: values are read through prefs.prefs and written through
     * prefs.editor, which save() commits.
     */
    public AppSettings prefs;
    public EditText charactersInput;
    public EditText dpiInput;
    public EditText copiesInput;
    public LinearLayout thermalLayout;
    public SwitchCompat a4Switch;
    public SwitchCompat usbSwitch;
    /**
     * Position 0 is 2 inch and position 1 is 3 inch, the order of the adapter's array; onCreate
     * and save() both rely on it.
     */
    public Spinner paperSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_print_settings);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        new ToolbarHelper(this, true).postLarge(C(), InvoiceHelper.getStringRes(R.string.Printer_A4_Thermal));
        prefs = App.getPrefs();
        a4Switch = findViewById(R.id.print_a4);
        thermalLayout = findViewById(R.id.print_thermal);
        paperSpinner = findViewById(R.id.print_paper);
        usbSwitch = findViewById(R.id.print_usb);
        charactersInput = findViewById(R.id.print_characters);
        dpiInput = findViewById(R.id.print_dpi);
        copiesInput = findViewById(R.id.print_copies);

        // With nothing saved the screen opens in A4 mode.
        boolean a4 = prefs.prefs.getBoolean("PRINT_TYPE", true);
        // Calling equalsIgnoreCase on the constant makes a missing extra simply not match. From
        // the thermal preview the saved type is ignored and the switch is hidden, so only the
        // thermal settings can be edited and save() stores PRINT_TYPE false.
        if ("thermal".equalsIgnoreCase(getIntent().getStringExtra("fun"))) {
            a4 = false;
            a4Switch.setVisibility(View.GONE);
        }
        // The state is set before the listener is attached, so opening the screen does not fire
        // it.
        a4Switch.setChecked(a4);
        thermalLayout.setVisibility(a4 ? View.GONE : View.VISIBLE);
        // checked (A4) hides the thermal settings
        a4Switch.setOnCheckedChangeListener(new DriveToggleListener(this, 2));

        ArrayAdapter<String> paperAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.scrsettings_paper_2_inch), getString(R.string.scrsettings_paper_3_inch)});
        paperAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paperSpinner.setAdapter(paperAdapter);
        // A saved 3 selects 3 inch; every other value, including the default 2, selects 2 inch.
        paperSpinner.setSelection(prefs.prefs.getInt("PRINT_INCH", 2) == 3 ? 1 : 0);
        // picking a paper width fills in its usual characters per line (32 or 48)
        paperSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        // With nothing saved the printer is taken as USB.
        usbSwitch.setChecked(prefs.prefs.getBoolean("PRINTER_USB", true));
        // The spinner reports its first selection after layout, which would put the usual width
        // over the saved one; the saved values are filled in after that.
        new Handler().postDelayed(new DelayedRunnable(this, 4), 300L);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Stores the settings and closes; a missing or zero number keeps the screen open. */
    public void save() {
        // Each field goes through positive(), so an empty or non-numeric field becomes 0 rather
        // than throwing.
        int characters = positive(charactersInput);
        int dpi = positive(dpiInput);
        int copies = positive(copiesInput);
        // Only thermal mode needs the numbers; in A4 mode blank fields are accepted. For example
        // characters 32, dpi empty and copies 1 give dpi 0, so the alert shows and nothing is
        // written.
        if (!a4Switch.isChecked() && (characters == 0 || dpi == 0 || copies == 0)) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Fill_all_Details));
            return;
        }
        SharedPreferences.Editor editor = prefs.editor;
        editor.putBoolean("PRINT_TYPE", a4Switch.isChecked());
        // In A4 mode only PRINT_TYPE changes, and the earlier thermal values stay as they were.
        if (!a4Switch.isChecked()) {
            boolean threeInch = paperSpinner.getSelectedItemPosition() == 1;
            editor.putInt("PRINT_INCH", threeInch ? 3 : 2);
            // The width in millimetres follows the same choice as PRINT_INCH, so the two keys
            // always agree: 3 inch stores 72 and 2 inch stores 48.
            editor.putFloat("PRINT_MM", threeInch ? 72.0f : 48.0f);
            editor.putInt("PRINT_CHARACTERS", characters);
            editor.putInt("PRINT_DPI", dpi);
            editor.putInt("PRINTER_COPIES", copies);
            editor.putBoolean("PRINTER_USB", usbSwitch.isChecked());
        }
        // commit() writes synchronously, so the values are stored before the screen closes.
        editor.commit();
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
        finish();
    }

    /** The whole number typed in input, or 0 when it is empty, not a number or not above 0. */
    private static int positive(EditText input) {
        try {
            // Spaces around the number are dropped and a negative number is clamped to 0, so "-5"
            // gives 0. Text, or a number beyond int range, throws NumberFormatException and gives
            // 0.
            return Math.max(0, Integer.parseInt(input.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
