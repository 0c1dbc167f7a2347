/*
 * Binds BalanceRow report rows to party-card views, choosing layout, title, amount text and colors
 * from reportType and a few settings. getItemViewType maps null entries to type 0 and rows to type
 * 1, and the two creation and binding branches follow that type. The constructor reads a day
 * threshold from DatabaseHelper and the "BALANCE" preference. When the RecyclerView uses a
 * StaggeredLayout, the constructor also attaches a ScrollListener to it. Each bound card may start
 * an ImageLoadTask for its thumbnail and gets a ClickDispatcher carrying its position.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import libraries.resizetext.RobotoBold;
import libraries.singlelibrary.layouts.StaggeredLayout;

import util.ErrorLogger;
import selection.SelectionState;
import app.config.InvoiceHelper;
import app.config.Refreshable;
import app.image.ImageLoadTask;
import app.ledger.DatabaseHelper;
import com.bumptech.glide.RequestManager;
import model.BalanceRow;

/**
 * Adapter for report item lists; a null entry shows a progress row.
 */
public final class ItemListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it are
     * what the adapter shows.
     */
    public final ArrayList<BalanceRow> items;
    public Refreshable settings;
    public Context context;
    public int visibleCount;
    /**
     * Zero turns thumbnail loading off regardless of showImages.
     */
    public final int imageMode;
    /**
     * Upper bound of the gold band for "exp" reports; stays 0 when the stored setting is not a
     * number.
     */
    public int warnDays = 0;
    public final String reportType;
    /**
     * Only "Y", in any case, loads thumbnails, and only when imageMode is nonzero.
     */
    public final String showImages;
    /**
     * For "exp" reports, 0 shows the amount as days and any other value shows the row's dateText.
     */
    public final int displayMode;
    public boolean compact = false;
    public final RequestManager imageLoader;
    public boolean flagged;
    public final Activity activity;
    public final DatabaseHelper dbCredentials;
    /**
     * Read once here from the "fun"/"BALANCE" preference and passed to every ImageLoadTask.
     */
    public boolean showBalance = false;
    public final SelectionState selectionState;
    public final int pageLimit = 20;

    public ItemListAdapter(Context mContext, ArrayList data, Activity activity,
                    DatabaseHelper db, RecyclerView view, int imageMode, String showImage,
                    RequestManager imageLoader, String type, int displayMode, boolean compact, SelectionState selectionState) {
        this.context = mContext;
        this.activity = activity;
        this.selectionState = selectionState;
        items = data;
        this.imageMode = imageMode;
        this.imageLoader = imageLoader;
        this.displayMode = displayMode;
        float DefaultImageWidth = activity.getResources().getDisplayMetrics().density;
        this.dbCredentials = db;
        this.reportType = type;
        this.showImages = showImage;
        this.compact = compact;
        try {
            // A null or non-numeric value makes parseInt throw NumberFormatException, which is
            // swallowed, leaving warnDays at 0.
            String level = DatabaseHelper.getValue("38");
            warnDays = Integer.parseInt(level);
        } catch (NumberFormatException e) {
        }

        showBalance = ErrorLogger.getBoolean(activity, "fun", "BALANCE");

        // Scroll-based paging is attached only for StaggeredLayout managers; other layout managers
        // get no scroll listener.
        if (view.getLayoutManager() instanceof StaggeredLayout) {
            StaggeredLayout staggeredGridLayoutManager = (StaggeredLayout) view.getLayoutManager();
            view.addOnScrollListener(new ScrollListener(this, staggeredGridLayoutManager, 3));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Type 1 means a non-null row (see getItemViewType); anything else gets a progress row.
        if (viewType == 1) {

            // The preference is read again on each creation to pick the layout, so both layouts
            // must contain the title1, low and thumb views used in binding.
            if (ErrorLogger.getBoolean(activity, "fun", "BALANCE"))
                v = ErrorLogger.inflate(parent, R.layout.party_view2, parent, false);
            else
                v = ErrorLogger.inflate(parent, R.layout.categorycarddualimageview, parent, false);

            vh = new PartyCardHolder(v);
            PartyCardHolder h = (PartyCardHolder) vh;
            h.rowView = v;
            // Replaces the constructor's context with the one the inflated row actually uses.
            context = h.itemView.getContext();
            h.titleView = (RobotoBold) v.findViewById(R.id.title1);
            h.amountView = (TextView) v.findViewById(R.id.low);
            ConstraintLayout card = (ConstraintLayout) v.findViewById(R.id.card);
            h.thumbView = (ImageView) v.findViewById(R.id.thumb);
        } else {
            v = ErrorLogger.inflate(parent, R.layout.progress_item, parent, false);
            vh = new LoadingHolder(v);
            ((LoadingHolder) vh).progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }

        return vh;
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof PartyCardHolder) {

            // Payment-ledger titles are payment modes, so they are localized before display.
            if (reportType.equalsIgnoreCase("payled")) {
                String s = InvoiceHelper.localizePaymentMode(((BalanceRow) items.get(position)).title);
                ((PartyCardHolder) holder).titleView.setText(s);
            } else {
                ((PartyCardHolder) holder).titleView.setText(((BalanceRow) items.get(position)).title);
            }
            // Every report other than Balance and payled overwrites the title with the unit
            // appended, e.g. title "Rice" and unit "12" show "Rice #12".
            if (!reportType.equalsIgnoreCase("Balance")
                    && !reportType.equalsIgnoreCase("payled")) {
                ((PartyCardHolder) holder).titleView.setText(((BalanceRow) items.get(position)).title + " #" + ((BalanceRow) items.get(position)).unit);
            }

            // Balance and payled amounts are formatted as rupees and colored by sign: negative
            // bhari, zero greydark, positive hari.
            if (reportType.equalsIgnoreCase("Balance")
                    || reportType.equalsIgnoreCase("payled")) {
                PartyCardHolder h = (PartyCardHolder) holder;
                h.amountView.setText(InvoiceHelper.formatRupees(((BalanceRow) items.get(position)).amount, true));
                if (((BalanceRow) items.get(position)).amount < 0) {
                    h.amountView.setTextColor(activity.getResources().getColor(R.color.bhari));
                } else if (((BalanceRow) items.get(position)).amount == 0) {
                    h.amountView.setTextColor(activity.getResources().getColor(R.color.greydark));
                } else {
                    h.amountView.setTextColor(activity.getResources().getColor(R.color.hari));
                }
            }

            // Inventory rows show the formatted unit in the amount slot.
            if (reportType.equalsIgnoreCase("INVENTORY"))
                ((PartyCardHolder) holder).amountView.setText(DatabaseHelper.formatUnit(
                        ((BalanceRow) items.get(position)).unit));
            // Matched case-sensitively, unlike the other report checks. With warnDays 7, amounts 0
            // or below are bhari, 5 is gold, and 10 is hari.
            if (reportType.contains("exp")) {
                if (((BalanceRow) items.get(position)).amount <= 0) {
                    ((PartyCardHolder) holder).amountView.setTextColor(activity.getResources().getColor(R.color.bhari));
                } else if (((BalanceRow) items.get(position)).amount > 0 && ((BalanceRow) items.get(position)).amount <= warnDays) {
                    ((PartyCardHolder) holder).amountView.setTextColor(activity.getResources().getColor(R.color.gold));
                } else {
                    ((PartyCardHolder) holder).amountView.setTextColor(activity.getResources().getColor(R.color.hari));
                }
                if (displayMode == 0) {
                    ((PartyCardHolder) holder).amountView.setText(InvoiceHelper.formatTwoDecimals(((BalanceRow) items.get(position)).amount) + " " + InvoiceHelper.getStringRes(R.string.Days));
                } else {
                    ((PartyCardHolder) holder).amountView.setText(((BalanceRow) items.get(position)).dateText);
                }
            }
            //this is the logic for image shown in the list
            if (imageMode != 0) {
                if (showImages.equalsIgnoreCase("Y")) {
                    // A new task is created and executed on every bind for the row's title, amount
                    // and image name.
                    ImageLoadTask imageLoadTask = new ImageLoadTask(activity, ((BalanceRow) items.get(position)).title, dbCredentials,
                            ((PartyCardHolder) holder).thumbView, ((BalanceRow) items.get(position)).amount,
                            imageLoader, ((BalanceRow) items.get(position)).imageName, showBalance);
                    imageLoadTask.execute();
                }
            }
            // The listener is rebuilt on each bind so its position matches the row now shown in
            // the recycled holder.
            holder.itemView.setOnClickListener(new ClickDispatcher(this, position, 2));


        } else {
            ((LoadingHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the progress row; ItemListAdapter relies on this mapping in
        // onCreateViewHolder.
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
