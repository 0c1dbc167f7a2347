/*
 * Lists the custom_fields rows of one kind, lets the user edit them in a RecyclerView, and writes
 * them back on save. onCreate reads the product extra to choose items or parties, fills fields
 * through loadFields, and hands that same list to ItemAdapter, which edits the ParamItem objects
 * in place. save then reads those same objects, so no copy sits between the adapter and the
 * database step. save checks every row first and only then updates each field, matched by
 * is_product and position.
 */
package melnoria.gstbillingapp.products;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.adapters2.ItemAdapter;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.params.ParamItem;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * The ten additional fields (custom_1..custom_10) of items (extra product 1, the default) or of
 * parties (product 0): each one's name, value type (Text or Number), whether it is used and
 * whether it is printed. Opened with act_type ADDSPEC; save writes them back to custom_fields.
 */
public class SpecData extends BaseActivity {

    private DatabaseHelper database;
    private boolean forItems;
    /**
     * Owned by the activity and shared with the adapter; loadFields clears and refills this one
     * instance, so the adapter keeps seeing the same list.
     */
    private final ArrayList<ParamItem> fields = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_list);
        database = App.getDatabase();
        // A missing extra counts as 1, so the screen defaults to item fields; any other value
        // selects party fields.
        forItems = getIntent().getIntExtra("product", 1) == 1;
        setTitle(InvoiceHelper.getStringRes(forItems ? R.string.Item_Additional_Fields : R.string.Contact_Additional_Fields));
        if (getSupportActionBar() != null) {
            getSupportActionBar().q(true);
        }
        loadFields();
        RecyclerView list = findViewById(R.id.scrprod_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ItemAdapter(getApplicationContext(), fields, this, database, Glide.with(this), forItems));
    }

    private void loadFields() {
        fields.clear();
        try (Cursor c = DatabaseHelper.db.rawQuery(
                "SELECT position,title,enabled,type,print FROM custom_fields WHERE is_product=? ORDER BY position",
                new String[]{forItems ? "1" : "0"})) {
            while (c.moveToNext()) {
                ParamItem field = new ParamItem();
                // The position serves as both id and key suffix, so position 3 gives the key
                // custom_3; save uses this id to find the row again.
                field.id = c.getInt(0);
                field.key = "custom_" + field.id;
                field.name = c.getString(1);
                // The adapter shows label and its text watcher writes the edited name back to it.
                field.label = field.name;
                field.hint = field.name;
                // toggle, type and print keep the stored integers as they are; the save check
                // treats toggle 1 as a field in use.
                field.toggle = c.getInt(2);
                field.type = c.getInt(3);
                field.print = c.getInt(4);
                fields.add(field);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Stores every field; a field that is used needs a name. */
    private void save() {
        // Validation covers all fields before any write, so one enabled field with a blank or
        // whitespace-only name stops the whole save and nothing is stored. A disabled field may
        // keep an empty name, which is then saved as an empty title.
        for (ParamItem field : fields) {
            if (field.toggle == 1 && field.label.trim().isEmpty()) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Field_Name) + " " + field.id + ": "
                        + InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                return;
            }
        }
        boolean saved = true;
        for (ParamItem field : fields) {
            ContentValues values = new ContentValues();
            values.put("title", field.label.trim());
            values.put("enabled", field.toggle);
            values.put("type", field.type);
            values.put("print", field.print);
            // Each update must change exactly one row. A position with no row changes 0 rows and
            // turns saved false, yet the other fields' updates still go through, as they are not
            // wrapped in a transaction.
            saved &= DatabaseHelper.db.update("custom_fields", values, "is_product=? AND position=?",
                    new String[]{forItems ? "1" : "0", String.valueOf(field.id)}) == 1;
        }
        if (saved) {
            // The SAVE text is left in the shared InvoiceHelper.pendingSubtitle before the screen
            // closes.
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            finish();
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
        }
    }
}
