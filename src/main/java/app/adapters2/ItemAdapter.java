/*
 * Drives a RecyclerView in one of two fixed modes, chosen by which constructor is used: editable
 * specification or field rows backed by ParamItem objects, or company rows that pair a title with
 * an AccountItem label. onCreateViewHolder and onBindViewHolder both switch on the viewType field,
 * so every row of one adapter uses the same layout and holder class. Each row's controls get
 * listener objects that carry this adapter and the row position. In company mode the adapter also
 * sends the delete-company request, and finishDelete clears local company state and has
 * ManageCompany reload backup files and fetch companies.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickAction;
import app.adapters.ClickDispatcher;
import app.billing.AccountItem;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.math.CardItemHolder;
import app.math.CompanyUploadCallback;
import app.math.MenuClickListener;
import app.menu.DataHelper;
import app.params.ParamItem;
import app.network.RequestBuilder2;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;
import util.ErrorLogger;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import libraries.resizetext.RobotoRegular;

public final class ItemAdapter extends RecyclerView.Adapter
{
    /**
     * Holds ParamItem objects in specification mode and CharSequence titles in company mode.
     */
    public final ArrayList items;
    /**
     * In specification mode these are the spinner entries, fixed to Text and Number, so a
     * ParamItem type of 0 or 1 selects one of them. In company mode it is a list of AccountItem
     * read at the same index as items, so it needs at least as many entries as items.
     */
    public final ArrayList types;
    public final Activity activity;
    /**
     * This is a Glide RequestManager in specification mode and a DataHelper in company mode; each
     * method casts it to the type its mode expects.
     */
    public final Object presenter;
    // 0 = specification/field rows, 1 = company rows
    public final int viewType;
    /**
     * Chooses the name hint in specification mode and the set of click listeners in company mode.
     */
    public final boolean isSpecMode;
    public final Object host;
    public final Context context;
    public Context viewContext;
    public ItemAdapter(Context context, ArrayList items, Activity activity, DatabaseHelper host, com.bumptech.glide.RequestManager presenter, boolean isSpecMode) {
        this.viewType = 0;
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.types = new ArrayList();
        this.host = host;
        this.presenter = presenter;
        this.isSpecMode = isSpecMode;
        this.types.add("Text");
        this.types.add("Number");
    }

    public ItemAdapter(Context context, ArrayList items, Activity activity, ArrayList types, ArrayList host, boolean isSpecMode, DataHelper presenter) {
        this.viewType = 1;
        this.context = context;
        this.items = items;
        this.host = host;
        this.types = types;
        this.activity = activity;
        this.isSpecMode = isSpecMode;
        this.presenter = presenter;
    }
    
    /**
     * Works only with the company-mode constructor, because presenter is cast to DataHelper and
     * activity to ManageCompany. deleteMetadataFile must run first, since it builds the file name
     * from the selected database and then clears it.
     */
    public static void finishDelete(final ItemAdapter adapter) {
        deleteMetadataFile();
        ((DataHelper)adapter.presenter).dismiss();
        App.getDatabase().close();
        final AppSettings prefs = App.getPrefs();
        prefs.setSelectedDatabase("");
        final ManageCompany activity = (ManageCompany)adapter.activity;
        activity.loadBackupFiles();
        activity.fetchCompaniesFromServer();
    }
    
    public static void deleteMetadataFile() {
        final String externalFilesPath = com.bumptech.glide.e_2.q();
        // The path is the prefix, the metadatadirec string, a slash, then the selected database
        // name with every dot-plus-word-characters run removed, plus .id. For example, shop.db
        // gives shop.id and a.b.db gives a.id.
        final File file = new File(new StringBuilder(String.valueOf(externalFilesPath)).append(App.appContext.getResources().getString(R.string.metadatadirec)).append("/").append(App.getPrefs().getSelectedDatabase().replaceAll("\\.\\w+", "")).append(".id").toString());
        // Any exception from delete is swallowed and its boolean result is ignored, so the
        // selected database is cleared whether or not the file was removed.
        try {
            file.delete();
        }
        catch (Exception ex) {}
        final AppSettings prefs = App.getPrefs();
        prefs.setSelectedDatabase("");
    }

    // Sends the delete-company request for the given company id
    public final void deleteCompany(final String companyId) {
        // Shows a loading dialog through the presenter, then posts primary_mobile, company_id and
        // registration with the app header, a client from DataHelper.createClient and priority 3.
        // The response goes to a CompanyUploadCallback that holds this adapter.
        final AppSettings prefs = App.getPrefs();
        ((DataHelper)this.presenter).showLoading(this.activity, InvoiceHelper.getStringRes(R.string.Deleting));
        com.bumptech.glide.f_2.H(this.context);
        final RequestBuilder2 request = com.bumptech.glide.f_2.b0(((DataHelper)this.presenter).baseUrl + "delete-company");
        request.setAppHeader(this.activity.getResources().getString(R.string.headapp));
        request.client = DataHelper.createClient();
        final String primaryMobile = prefs.getPrimaryMobile();
        final HashMap bodyParams = request.bodyParams;
        bodyParams.put("primary_mobile", primaryMobile);
        // The string concatenation turns a null id into the text null instead of throwing.
        bodyParams.put("company_id", "" + companyId);
        bodyParams.put("registration", prefs.getRegistration());
        request.priority = 3;
        request.build().enqueue(new CompanyUploadCallback(this));
    }
    
    @Override
    public final int getItemCount() {
        // Both modes count rows from items, so every branch returns the same size.
        switch (this.viewType) {
            case 0: {
                return this.items.size();
            }
        }
        return this.items.size();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        switch (this.viewType) {
            case 0: {
                final SpecRowHolder specRowHolder = (SpecRowHolder)viewHolder;
                if (!this.isSpecMode) {
                    specRowHolder.nameEdit.setHint(InvoiceHelper.getStringRes(R.string.Field_Name));
                }
                else {
                    specRowHolder.nameEdit.setHint(InvoiceHelper.getStringRes(R.string.Specification_Name));
                }
                // A recycled holder still carries, under the rowtext tag, the watcher built for
                // its earlier position. Removing it before setText keeps the new text and later
                // typing from reaching a watcher bound to another row.
                final Object oldWatcher = specRowHolder.nameEdit.getTag(R.id.rowtext);
                if (oldWatcher != null) {
                    specRowHolder.nameEdit.removeTextChangedListener((IndexedTextWatcher)oldWatcher);
                }
                specRowHolder.nameEdit.setText(((ParamItem)this.items.get(n)).label);
                // A new ArrayAdapter is built on every bind, and setSelection uses the ParamItem
                // type as an index into types.
                final ArrayAdapter typeSpinner = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, this.types);
                typeSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                specRowHolder.typeSpinner.setAdapter(typeSpinner);
                specRowHolder.typeSpinner.setSelection(((ParamItem)this.items.get(n)).type);
                final ImageOptionsBuilder builder = ImageHolder.builder();
                builder.height = this.activity.getResources().getColor(R.color.white);
                builder.isRound = true;
                builder.isBold = true;
                // The icon is an oval badge showing the one-based row number, so position 0 shows
                // 1.
                final String string = new StringBuilder().append(n + 1).toString();
                final int color = this.activity.getResources().getColor(R.color.greylight2);
                builder.shape = new OvalShape();
                builder.color = color;
                builder.text = string;
                com.bumptech.glide.e_2.Q(specRowHolder.icon, new ImageHolder(builder), (com.bumptech.glide.RequestManager)this.presenter);
                // Only the value 1 turns a switch on; any other toggle or print value leaves it
                // off.
                if (((ParamItem)this.items.get(n)).toggle == 1) {
                    specRowHolder.toggleSwitch.setChecked(true);
                }
                else {
                    specRowHolder.toggleSwitch.setChecked(false);
                }
                if (((ParamItem)this.items.get(n)).print == 1) {
                    specRowHolder.printSwitch.setChecked(true);
                }
                else {
                    specRowHolder.printSwitch.setChecked(false);
                }
                // Locked rows hide the input layout and make the name field read-only with another
                // background. Unlocked rows show the layout again, restore the standard edit text
                // background and allow editing.
                if (((ParamItem)this.items.get(n)).locked == 1) {
                    specRowHolder.inputLayout.setVisibility(8);
                    specRowHolder.nameEdit.setBackgroundResource(17170445);
                    InvoiceHelper.setEditable(specRowHolder.nameEdit,false);
                }
                else {
                    specRowHolder.inputLayout.setVisibility(0);
                    specRowHolder.nameEdit.setBackgroundResource(R.drawable.abc_edit_text_material);
                    InvoiceHelper.setEditable(specRowHolder.nameEdit,true);
                }
                // Every bind replaces the listeners with ones carrying position n. The trailing
                // numbers tell a listener class which control it serves; for example
                // LinkedTransaction gets 0 for the toggle and 1 for the print switch.
                specRowHolder.nameEdit.setOnClickListener(new ClickDispatcher(this, n, 7));
                // The new watcher is attached only after setText, so filling in the stored label
                // does not fire it. It is saved under the tag so the next bind can remove it.
                final IndexedTextWatcher nameWatcher = new IndexedTextWatcher(this,n,0);
                specRowHolder.nameEdit.addTextChangedListener(nameWatcher);
                specRowHolder.nameEdit.setTag(R.id.rowtext, nameWatcher);
                specRowHolder.toggleSwitch.setOnCheckedChangeListener(new LinkedTransaction(this, n, specRowHolder,0));
                specRowHolder.printSwitch.setOnCheckedChangeListener(new LinkedTransaction(this, n, specRowHolder,1));
                specRowHolder.typeSpinner.setOnItemSelectedListener(new ItemSelectedListener(this, n, 0));
                break;
            }
            default: {
                final CardItemHolder cardItemHolder = (CardItemHolder)viewHolder;
                cardItemHolder.titleText.setText((CharSequence)this.items.get(n));
                cardItemHolder.tailText.setText(((AccountItem)this.types.get(n)).label);
                // In specification mode the card and the icon get MenuClickListener codes 0 and 1.
                // Otherwise the card gets a ClickAction that is not tied to the row, and only the
                // icon gets a position-bound code 2.
                if (this.isSpecMode) {
                    cardItemHolder.cardView.setOnClickListener(new MenuClickListener(this, n, 0));
                    cardItemHolder.iconImage.setOnClickListener(new MenuClickListener(this, n, 1));
                }
                else {
                    cardItemHolder.cardView.setOnClickListener(new ClickAction(this, 2));
                    cardItemHolder.iconImage.setOnClickListener(new MenuClickListener(this, n, 2));
                }
                break;
            }
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The view type argument n is not read; the fixed viewType field picks the layout,
        // matching the casts in onBindViewHolder.
        switch (this.viewType) {
            case 0: {
                final SpecRowHolder specRowHolder = new SpecRowHolder(ErrorLogger.inflate(viewGroup, R.layout.specrow, viewGroup, false));
                this.viewContext = specRowHolder.itemView.getContext();
                specRowHolder.nameEdit = (EditText)specRowHolder.itemView.findViewById(R.id.rowtext);
                specRowHolder.typeSpinner = (Spinner)specRowHolder.itemView.findViewById(R.id.input);
                specRowHolder.icon = (ImageView)specRowHolder.itemView.findViewById(R.id.img);
                specRowHolder.inputLayout = (LinearLayout)specRowHolder.itemView.findViewById(R.id.inputlin);
                specRowHolder.toggleSwitch = (SwitchCompat)specRowHolder.itemView.findViewById(R.id.swit);
                specRowHolder.printSwitch = (SwitchCompat)specRowHolder.itemView.findViewById(R.id.print);
                return specRowHolder;
            }
            default: {
                final CardItemHolder cardItemHolder = new CardItemHolder(ErrorLogger.inflate(viewGroup, R.layout.companyrow, viewGroup, false));
                this.viewContext = cardItemHolder.itemView.getContext();
                cardItemHolder.titleText = (TextView)cardItemHolder.itemView.findViewById(R.id.rowtext);
                cardItemHolder.iconImage = (ImageView)cardItemHolder.itemView.findViewById(R.id.img);
                cardItemHolder.tailText = (RobotoRegular)cardItemHolder.itemView.findViewById(R.id.rowtail);
                cardItemHolder.cardView = (CardView)cardItemHolder.itemView.findViewById(R.id.card_view2);
                return cardItemHolder;
            }
        }
    }
}
