/*
 * Shows a paged list of product or contact records in a RecyclerView. A null entry in items stands
 * for a loading row with a spinner. Three conditions decide which layout is inflated and which
 * fields are bound: contact mode (the account type contains "CONTACT"), the static special mode
 * read from InvoiceHelper.lastSelectedIndex, and the "NOADMIN" role. toggleSelection records
 * picked rows' adapter positions in selectedPositions and adds new ones only while fewer than 50
 * are held. onBindViewHolder re-applies the highlight for those positions, and shareSelected turns
 * them into serial numbers for a share confirmation.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ScrollListener;
import app.billing.ProductRecord;
import app.compat.ActivityLauncher;
import app.config.InvoiceHelper;
import app.config.ScreenRefreshListener;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.image.ImageLoadTask;
import app.ledger.DatabaseHelper;
import selection.SelectionState;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;
import app.ui.ActionClickListener;

import com.bumptech.glide.e_2;
import com.bumptech.glide.RequestManager;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;

import java.util.ArrayList;
import java.util.List;

import libraries.singlelibrary.layouts.StaggeredLayout;

public final class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType: VIEW_ITEM for a real record, VIEW_PROG for a null
     * placeholder.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 0;

    public String userRole = "";
    public final DatabaseHelper loadListener;
    public final RequestManager requestManager;
    public Context context;
    public final Activity activity;
    public final ArrayList<ProductRecord> items;
    public DialogFactory alertDialog;

    public final SelectionState callback;
    public final Products products;
    /**
     * Thumbnail edge in dp. Zero turns off image loading except in contact mode.
     */
    public final int widthDp;
    public final int widthPx;


    /** Loads the next page when the list is scrolled near its end. */
    public ScreenRefreshListener progressDialog;
    public final Boolean adminFlag;
    public final String thumbSetting;
    /**
     * Passed to ScrollListener in the constructor together with the staggered layout manager.
     */
    public final int columnCount = 5;
    public int itemLimit;
    /**
     * Reads shared static state, so the result can change between calls when lastSelectedIndex
     * changes elsewhere. Only indexes 1 and 2 count as special.
     */
    public static boolean isSpecialMode() {
        final int i = InvoiceHelper.lastSelectedIndex;
        return (i == 1) || (i == 2);
    }

    public int selectedCount = 0;
    /**
     * Adapter positions, not record ids, so they refer to rows only as long as items is not
     * reordered or trimmed.
     */
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();


    /**
     * Selection highlights are re-applied in onBindViewHolder only while this is true and the role
     * is "NOADMIN".
     */
    public boolean selectionMode = false;
    public boolean selectingEnabled;
    public boolean expandedFlag=false;



    /**
     * activity must be non-null, since its display metrics and account type are read here.
     */
    public ProductListAdapter(Context context, ArrayList<ProductRecord> items, final Activity activity
            , DatabaseHelper loadListener, RecyclerView reView, int widhtDp,
                              String thumbSetting, Boolean adminFlag, RequestManager requestManager,
                              Products products, SelectionState callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.products = products;
        this.items = items;
        this.widthDp = widhtDp;

        /** Convert Density from DP to Pixel **/
        float d = activity.getResources().getDisplayMetrics().density;


        // Converts dp to pixels and truncates. For example, 80 dp at density 2.75 gives 220 px.
        widthPx = (int) (widthDp * d);

        this.loadListener = loadListener;
        this.requestManager = requestManager;
        this.adminFlag = adminFlag;
        this.thumbSetting = thumbSetting;
        // Contact mode is fixed here, when the adapter is built, and is never reset in this class.
        userRole = InvoiceHelper.getActType(activity);
        if(userRole.contains("CONTACT")) {
            isContactMode = true;
        }


        // Paging on scroll is attached only when the RecyclerView already uses a StaggeredLayout.
        // Other layout managers get no scroll listener from this adapter.
        if (reView.getLayoutManager() instanceof StaggeredLayout) {
            StaggeredLayout sgm = (StaggeredLayout) reView.getLayoutManager();
            reView.addOnScrollListener(new ScrollListener(this,sgm,columnCount));
         }





    }


    public boolean pendingFlag = false;
    public boolean isContactMode = false;


    @Override
    public int getItemViewType(int position) {
        // null entries are the loading placeholders and every other entry is a record.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        if (viewType == VIEW_ITEM) {

            final String catNameShow = thumbSetting;
            final String role = userRole;
            // Picks the layout by priority: contact mode first, then special mode, then a
            // "NOADMIN" role (no-image card when thumbSetting is "N", image card otherwise), and
            // line_item2 for every other role.
            View v1 = isContactMode
                    ? inflater.inflate(R.layout.party_view, viewGroup, false)
                    : isSpecialMode()
                    ? inflater.inflate(R.layout.line_exp, viewGroup, false)
                    : role.equalsIgnoreCase("NOADMIN")
                    ? catNameShow.equalsIgnoreCase("N")
                    ? inflater.inflate(R.layout.categorycardnoimage, viewGroup, false)
                    : inflater.inflate(R.layout.categorycard, viewGroup, false)
                    : inflater.inflate(R.layout.line_item2, viewGroup, false);


            viewHolder = new CategoryViewHolder(v1);


            final CategoryViewHolder vh1 = (CategoryViewHolder) viewHolder;
            vh1.rootLayout = v1;
            // Replaces the constructor's context with the item view's context, which
            // onBindViewHolder uses for color lookups.
            context = viewHolder.itemView.getContext();


            vh1.title = v1.findViewById(R.id.title1);
            vh1.subtitle = v1.findViewById(R.id.snnoo);
            vh1.totalText = v1.findViewById(R.id.pri);
            vh1.priceText = v1.findViewById(R.id.textView4);
            vh1.quantityText = v1.findViewById(R.id.textView5);
            vh1.container = v1.findViewById(R.id.card);
            vh1.thumbnail = v1.findViewById(R.id.thumb);
            if(!isContactMode) {
                // The thumbnail is forced to a widthPx square only for "NOADMIN" image cards with
                // thumbSetting "Y".
                if (catNameShow.equalsIgnoreCase("Y") && role.equalsIgnoreCase("NOADMIN")) {

                    ViewGroup.LayoutParams params = vh1.thumbnail.getLayoutParams();
                    params.width = widthPx;
                    params.height = widthPx;

                    vh1.thumbnail.setLayoutParams(params);
                }
            }




        } else {
            // Loading rows only need their progress bar, which is set indeterminate when bound.
            View v1 = inflater.inflate(R.layout.progress_item, viewGroup, false);

            viewHolder = new ProgressViewHolder2(v1);

            ProgressViewHolder2 vh2 = (ProgressViewHolder2) viewHolder;
            vh2.progressBar = v1.findViewById(R.id.progressBar1);


        }


        return viewHolder;
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;


            viewHolder.title.setText(items.get(position).name);
            // The serial number is hidden by default. It becomes visible only when the record has
            // no priceText.
            viewHolder.subtitle.setVisibility(View.INVISIBLE);
            viewHolder.subtitle.setText(items.get(position).serialNo);

            final String role = userRole;

            // The price and quantity views are bound only for non-contact, non-"NOADMIN" rows
            // outside special mode, so other layouts never touch them.
            if (!isContactMode && !role.equalsIgnoreCase("NOADMIN")) {
                if (!isSpecialMode()) {
                    viewHolder.priceText.setText(items.get(position).secondaryPrice);
                    viewHolder.quantityText.setText(items.get(position).priceLabel);

                    // A minus anywhere in priceLabel selects the bhari color, and anything else
                    // selects hari.
                    if (items.get(position).priceLabel.contains("-")) {
                        viewHolder.quantityText.setTextColor(ActivityLauncher.getColor(context, R.color.bhari));

                    } else {
                        viewHolder.quantityText.setTextColor(ActivityLauncher.getColor(context,R.color.hari));

                    }


                }
            }
            if (!items.get(position).priceText.equalsIgnoreCase("")) {

                viewHolder.totalText.setVisibility(View.VISIBLE);
                String prefix;
                int color;
                if (isContactMode) {


                    // Contact balances are colored by sign: "-" gives bhari with a leading "-",
                    // exactly "0" gives greydark, and anything else gives hari.
                    if (items.get(position).priceText.contains("-")) {

                        prefix = "-";
                        color = ActivityLauncher.getColor(context, R.color.bhari);
                    } else if (items.get(position).priceText.equalsIgnoreCase("0")) {
                        prefix = "";

                        color = (ActivityLauncher.getColor(context, R.color.greydark));
                    } else {
                        prefix = "";

                        color = (ActivityLauncher.getColor(context, R.color.hari));
                    }
                    viewHolder.totalText.setTextColor( color);
                    // The minus is stripped before formatting and shown only through the prefix.
                    // So "-250" becomes "- " followed by the formatted 250, and "250" becomes " "
                    // followed by the formatted 250.
                    viewHolder.totalText.setText(prefix + " " + InvoiceHelper.formatRupeesText(items.get(position).priceText.replace("-", ""), true));


                } else {

                    // "NOADMIN" rows show displayText in place of priceText.
                    if (role.equalsIgnoreCase("NOADMIN")) {
                        viewHolder.totalText.setText(items.get(position).displayText);
                    } else {
                        viewHolder.totalText.setText(items.get(position).priceText);
                    }


                }
            } else {

                viewHolder.totalText.setVisibility(View.INVISIBLE);
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setText(items.get(position).serialNo);

            }

            // Images load when not in special mode and either thumbnails are on with a non-zero
            // width, or the row is a contact. A new ImageLoadTask is started on every bind.
            if (!isSpecialMode()) {
                if (widthDp != 0 && thumbSetting.equalsIgnoreCase("Y")) {
                    new ImageLoadTask(activity, viewHolder.thumbnail, requestManager, items.get(position).serialNo, items.get(position).name, role, loadListener).execute();
                } else if (isContactMode)
                {
                    new ImageLoadTask(activity, viewHolder.thumbnail, requestManager, items.get(position).serialNo,
                            items.get(position).name, role, loadListener).execute();
                }

            }


            // Mode 4 identifies this adapter's row clicks to ActionClickListener, which receives
            // the holder and position.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(this, holder, position, 4));
            // A position already selected is highlighted again when it is rebound. Rows not in the
            // list are not restyled here.
            if (userRole.equalsIgnoreCase("NOADMIN") && selectionMode)
            {

                for (int p = 0; p < selectedPositions.size(); p++) {

                    if (position == selectedPositions.get(p)) {
                        final CategoryViewHolder cat = (CategoryViewHolder) holder;


                        final int color = activity.getResources().getColor(R.color.colorAccent);
                        cat.container.setBackgroundColor(color);
                        final int color1 = activity.getResources().getColor(R.color.white);
                        cat.title.setTextColor(color1);
                        final int color2 = activity.getResources().getColor(R.color.white);
                        cat.subtitle.setTextColor(color2);
                        // Keeps the highlighted holder from being reused for another position
                        // while it shows the selection.
                        holder.setIsRecyclable(false);
                    }


                }

            }
        } else {

            ((ProgressViewHolder2) holder).progressBar.setIndeterminate(true);

        }


    }


    /**
     * p.loaded decides the direction. When true, the row gets selected styling and its position is
     * recorded. When false, plain styling is restored and the position is removed.
     */
    public void toggleSelection(ProductRecord p, final CategoryViewHolder holder, int position) {

        // At 50 or more recorded positions nothing is added: a loaded record is left as it is, and
        // an unloaded one is reset to card and black colors and removed.
        if (selectedPositions.size() >= 50) {


            if(!p.loaded) {


                final int color = activity.getResources().getColor(R.color.card);
                holder.container.setBackgroundColor(color);
                final int color1 = activity.getResources().getColor(R.color.black);
                holder.title.setTextColor(color1);
                final int color2 = activity.getResources().getColor(R.color.black);
                holder.subtitle.setTextColor(color2);
                final int color3 = activity.getResources().getColor(R.color.black);
                holder.totalText.setTextColor(color3);
                holder.setIsRecyclable(true);
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if ((int) selectedPositions.get(i) == position) {
                        selectedPositions.remove(i);
                    }
                }
            }


        } else {

            if (p.loaded) {
                holder.container.setBackground(activity.getResources().getDrawable(R.drawable.cardcategorybacselected));
                final int color1 = activity.getResources().getColor(R.color.white);
                holder.title.setTextColor(color1);
                final int color2 = activity.getResources().getColor(R.color.white);
                holder.subtitle.setTextColor(color2);
                final int color3 = activity.getResources().getColor(R.color.white);
                holder.totalText.setTextColor(color3);

                try {
                    // The cast or getBitmap throws when the thumbnail holds no bitmap, whether it
                    // has another drawable type or none. Control then passes to the fallback,
                    // which builds a round, bold letter image from the title's first character.
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) holder.thumbnail.getDrawable());
                    bitmapDrawable.getBitmap();
                } catch (Exception e) {
                    // If the fallback also throws, for example through charAt(0) on an empty
                    // title, the thumbnail is hidden.
                    try {
                        final ImageOptionsBuilder b = ImageHolder.builder();
                        b.height = activity.getResources().getColor(R.color.white);
                        b.isRound = true;
                        b.isBold = true;
                        String cat = "" + holder.title.getText().charAt(0);

                        e_2.Q(holder.thumbnail, b.configure(activity.getResources().getColor(R.color.greydark), cat), requestManager);
                    } catch (Exception d) {
                        try {
                            holder.thumbnail.setVisibility(View.INVISIBLE);
                        } catch (Exception bo) {
                        }
                    }

                }

                // Pins the holder while it is highlighted. The deselect branch later calls
                // setIsRecyclable(true) to release it.
                holder.setIsRecyclable(false);
                selectedPositions.add(position);
            } else {

                holder.container.setBackground(activity.getResources().getDrawable(R.drawable.cardcategorybac));
                final int color1 = activity.getResources().getColor(R.color.textColor);
                holder.title.setTextColor(color1);
                final int color2 = activity.getResources().getColor(R.color.grey_70);
                holder.subtitle.setTextColor(color2);
                final int color3 = activity.getResources().getColor(R.color.grey_70);
                holder.totalText.setTextColor(color3);


                try {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) holder.thumbnail.getDrawable());
                    bitmapDrawable.getBitmap();
                } catch (Exception e) {
                    try {
                        final ImageOptionsBuilder b = ImageHolder.builder();
                        b.height = activity.getResources().getColor(R.color.greydark);
                        b.isRound = true;
                        b.isBold = true;
                        String cat = "" + holder.title.getText().charAt(0);

                        e_2.Q(holder.thumbnail, b.configure(activity.getResources().getColor(R.color.pad_button_ripple_color), cat), requestManager);
                    } catch (Exception d) {
                        try {
                            holder.thumbnail.setVisibility(View.INVISIBLE);
                        } catch (Exception bo) {
                        }
                    }

                }


                holder.setIsRecyclable(true);

                // Removes every entry equal to this position, so the highlight is not re-applied
                // on rebind.
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if ((int) selectedPositions.get(i) == position) {
                        selectedPositions.remove(i);
                    }
                }
            }
        }
    }

    /**
     * The message is filled with the current count and "Contact" or "Products" depending on the
     * mode. OK is handled by DeleteResultListener in mode 2.
     */
    public void showMaxSelectionAlert() {


        alertDialog = new DialogFactory(activity);

        String showText = isContactMode ? InvoiceHelper.getStringRes(R.string.Contact) : InvoiceHelper.getStringRes(R.string.Products);

        alertDialog.setTitle(InvoiceHelper.getStringRes(R.string.Alert))
                .setMessage(activity.getString(R.string.Cannot_Select_more_than, "" + selectedPositions.size(), showText))
                .setCancelable(true)
                .setIcon(R.drawable.alert)
                .setPositiveListener(InvoiceHelper.getStringRes(R.string.OK), new DeleteResultListener(this, 2))
                .showMessageDialog();

    }

    /**
     * selectedCount is rebuilt from scratch on each call and ends up equal to
     * selectedPositions.size().
     */
    public void shareSelected() {

        selectedCount = 0;


        List<String> serialNos = new ArrayList<>();
        serialNos.clear();
        for (int i = 0; i < selectedPositions.size(); i++) {

            selectedCount = selectedCount + 1;

            // Each position must still be a valid non-null index into items, since its record's
            // serialNo is read.
            int p = (int) selectedPositions.get(i);
            serialNos.add(items.get(p).serialNo);

        }
        String toast = InvoiceHelper.getStringRes(R.string.Product);
        String message = InvoiceHelper.getStringRes(R.string.Share_Products_to_your_Customers);


        // With nothing selected, only an informational dialog is shown and OK has no listener.
        if (selectedCount == 0) {

            alertDialog = new DialogFactory(activity);

            alertDialog.setMessage(InvoiceHelper.getStringRes(R.string.Select_First))
                    .setCancelable(true)
                    .setTitle(InvoiceHelper.getStringRes(R.string.Alert))
                    .setIcon(R.drawable.alert)
                    .setPositiveListener(InvoiceHelper.getStringRes(R.string.OK), null)
                    .showMessageDialog();
        }
        if (selectedCount > 0) {

            alertDialog = new DialogFactory(activity);

           // For three selections the title reads Share, then 3, then the Product string, then
           // "?". NO is handled by DeleteResultListener in mode 3, and YES hands the collected
           // serial numbers to ClickDebouncer.
           String title = InvoiceHelper.getStringRes(R.string.Share) + " " + selectedCount + " " + toast + " ?";
            alertDialog.setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setIcon(R.drawable.share)
                    .setNegativeListener(InvoiceHelper.getStringRes(R.string.NO), new DeleteResultListener(this, 3))
                    .setPositiveListener(InvoiceHelper.getStringRes(R.string.YES), new ClickDebouncer(this, serialNos, 3))

                    .showAlertDialog();

        }


    }

}
