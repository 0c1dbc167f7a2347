/*
 * Adapter that shows category cards for ProductItem entries and shows an indeterminate progress
 * row for each null entry in the same list. The constructor converts the given width to pixels and
 * stores the result of InvoiceHelper.getActType. When the RecyclerView uses a StaggeredLayout, it
 * also attaches a ScrollListener. onCreateViewHolder builds a card with a square thumbnail or a
 * progress row. onBindViewHolder fills the texts, starts an image task and wires click handlers
 * for the bound position. The static showCheckboxDialog is independent of adapter state.
 */
package app.adapters2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.layouts.CustomImageView;
import libraries.singlelibrary.layouts.StaggeredLayout;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Boolean enabled;
    public final app.ledger.DatabaseHelper presenter;
    public final ArrayList items;
    public final selection.SelectionState callback;
    public Context context;
    public app.config.Refreshable listener;
    public final Activity activity;
    public final int itemWidth;
    public boolean selectable;
    public int selectedPosition;
    public final com.bumptech.glide.RequestManager glide;
    public final int defaultSize = 20;
    public String currencySymbol = "";

    public CategoryAdapter(Context context, ArrayList items, Activity activity, app.ledger.DatabaseHelper presenter, RecyclerView view, int width, Boolean enabled, com.bumptech.glide.RequestManager glide, selection.SelectionState callback) {
        this.context = context;
        this.enabled = enabled;
        this.activity = activity;
        this.callback = callback;
        this.items = items;
        this.glide = glide;
        this.presenter = presenter;
        // Width is taken as dp and scaled by screen density, then truncated: width 100 at density
        // 2.0 gives 200 px, and 33 at density 1.5 gives 49.5, stored as 49.
        this.itemWidth = (int) ((float) width * activity.getResources().getDisplayMetrics().density);
        this.currencySymbol = app.config.InvoiceHelper.getActType(activity);
        // The scroll listener is attached only for a StaggeredLayout manager; with any other
        // layout manager no listener is added.
        if (view.getLayoutManager() instanceof StaggeredLayout) {
            StaggeredLayout layoutManager = (StaggeredLayout) view.getLayoutManager();
            view.addOnScrollListener(new app.adapters.ScrollListener(this, layoutManager, 4));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A null entry selects type 0 (progress row) and any non-null entry selects type 1 (card);
        // onCreateViewHolder branches on exactly these values.
        return this.items.get(position) != null ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Non-null entries are cast to app.models.ProductItem, so every non-null item in the list
            // must be of that type or binding throws.
            itemHolder.nameText.setText(((app.models.ProductItem) this.items.get(position)).name);
            itemHolder.valueText.setText(((app.models.ProductItem) this.items.get(position)).count + " " + app.config.InvoiceHelper.getStringRes(R.string.Items));
            // The image task receives both the holder and its thumbnail view, and it runs
            // asynchronously through execute, so the picture can arrive after the texts are set.
            new app.report.ReportExportTask(this.context, this.activity, ((app.models.ProductItem) this.items.get(position)).image, holder, itemHolder.iconView, ((app.models.ProductItem) this.items.get(position)).name, this.glide).execute();
            // Both listeners capture the position at bind time; mode 3 selects the
            // ActionClickListener branch used for this adapter.
            holder.itemView.setOnClickListener(new app.ui.ActionClickListener(this, position, holder, 3));
            holder.itemView.setOnLongClickListener(new LongClickHandler(this, position, holder));
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            view = util.ErrorLogger.inflate(parent, R.layout.categorycard, parent, false);
            holder = new ItemViewHolder(view);
            // The context is replaced by the card view's own context each time a card is created,
            // and later binds pass it to the image task.
            this.context = holder.itemView.getContext();
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.nameText = (RobotoBold) view.findViewById(R.id.title1);
            itemHolder.valueText = (RobotoRegular) view.findViewById(R.id.snnoo);
            itemHolder.iconView = (CustomImageView) view.findViewById(R.id.thumb);
            // The thumbnail is forced square, itemWidth pixels on each side, so every card's image
            // has the same size whatever the source picture.
            ViewGroup.LayoutParams params = itemHolder.iconView.getLayoutParams();
            params.height = this.itemWidth;
            params.width = this.itemWidth;
            itemHolder.iconView.setLayoutParams(params);
        } else {
            view = util.ErrorLogger.inflate(parent, R.layout.progress_item, parent, false);
            holder = new ProgressViewHolder(view);
            ((ProgressViewHolder) holder).progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
        return holder;
    }

    /**
     * Values are first placed into a DialogFactory and then read back to fill a custom dialog
     * layout; the Dialog created below is what gets shown.
     */
    public static void showCheckboxDialog(Activity activity, IndexCallback listener) {

        String message = app.config.InvoiceHelper.getStringRes(R.string.Print_Secondary_Unit_Price);
        app.dialog.DialogFactory builder = new app.dialog.DialogFactory(activity);
        builder.title = app.config.InvoiceHelper.getStringRes(R.string.Generate_Barcode);
        builder.message = message;
        builder.cancelable = true;
        builder.setIconResource(R.drawable.alert);
        String yesText = app.config.InvoiceHelper.getStringRes(R.string.YES);
        // Because onDateListener is set here, the positive button always gets the ClickHandler
        // branch, which receives the checkbox and the caller's IndexCallback wrapper.
        builder.onDateListener = new app.adapters.DialogDismissListener(listener, 4);
        builder.positiveText=yesText;
        String cancelText = app.config.InvoiceHelper.getStringRes(R.string.CANCEL);
        DialogCancelListener cancelListener = new DialogCancelListener();
        builder.negativeText=cancelText;
        builder.onCancelListener = cancelListener;
        Dialog dialog = new Dialog( activity, R.style.PopTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        dialog.requestWindowFeature(1);
        com.google.android.gms.measurement.internal.a_2.t(0, dialog.getWindow());
        dialog.setCancelable(builder.cancelable);
        dialog.setContentView(R.layout.fancycheckboxdialog);
        dialog.findViewById(R.id.background);
        TextView titleText = (TextView)dialog.findViewById(com.google.firebase.R.id.title);
        // The message is shown as the label of a CheckBox, and that same view is handed to the
        // positive button's handler.
        CheckBox messageText = (CheckBox)dialog.findViewById(R.id.message);
        ImageView iconView = (ImageView)dialog.findViewById(com.google.firebase.R.id.icon);
        Button negativeButton = (Button)dialog.findViewById(R.id.negativeBtn);
        Button positiveButton = (Button)dialog.findViewById(R.id.positiveBtn);
        titleText.setText(builder.title);
        messageText.setText(builder.message);
        // An empty message hides the checkbox entirely.
        if(builder.message.equalsIgnoreCase("")){
            messageText.setVisibility(View.GONE);
        }
        if (builder.positiveText != null)
            positiveButton.setText(builder.positiveText);
        if (builder.negativeText != null)
            negativeButton.setText(builder.negativeText);
        if (builder.iconResId != 0)
            iconView.setImageResource(builder.iconResId);
        iconView.setVisibility(0);
        if (builder.onDateListener != null) {
            positiveButton.setOnClickListener(new app.callbacks.ClickHandler(1, builder, messageText, dialog));
        } else {
            positiveButton.setOnClickListener(new app.dialog.DialogCloseListener(builder, dialog, 18));
        }
        // cancelListener is always set above, so the negative button is always made visible with a
        // close handler.
        if (builder.onCancelListener != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new app.dialog.DialogCloseListener(builder, dialog, 23));
        }

        dialog.show();
    }

}
