/*
 * Lists app entries as cards with an icon, a name and an optional description, using
 * AppLineViewHolder rows. When tintIcons is false, each icon is tinted dark grey. A card tap goes
 * to a ClickDispatcher in mode 4 with the row index, and an empty description hides its text view.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import util.ErrorLogger;

import app.adapters.ClickDispatcher;
import app.billing.AppEntry;

import app.compat.ActivityLauncher;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import app.widget.ImageTint;

public final class ShareHolder extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList apps;
    public  final  boolean tintIcons;

      public ShareHolder(FragmentActivity ourActivity, ArrayList appList,boolean tint) {
          this.activity = ourActivity;
          this.apps = appList;
          this.tintIcons = tint;
      }
    

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        AppLineViewHolder appHolder = (AppLineViewHolder) holder;

        ImageView iconView = appHolder.icon;

        int resId = ((AppEntry) apps.get(index)).iconRes;
        iconView.setImageResource(resId);

        // The flag is fixed for the adapter, so either every row is tinted or none is.
        if (this.tintIcons == false) {

	     
            ColorStateList tintList = ColorStateList.valueOf(ActivityLauncher.getColor(activity, R.color.greydark));
            ImageView tintedIcon = appHolder.icon;
 	       ImageTint.applyTint(tintedIcon, tintList);

        }

        CharSequence name = ((AppEntry) apps.get(index)).name;
        appHolder.name.setText(name);

        CharSequence description = ((AppEntry) apps.get(index)).description;
        appHolder.description.setText(description);

        ClickDispatcher clickListener = new ClickDispatcher(this, index, 4);


        appHolder.card.setOnClickListener(clickListener);


        // Visibility is set in both branches because rows are recycled; description must be
        // non-null for this test.
        if (((AppEntry) apps.get(index)).description.equalsIgnoreCase("")) {
            appHolder.description.setVisibility(View.GONE);
        } else {
            appHolder.description.setVisibility(View.VISIBLE);
        }

        return;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and all rows use one layout; the holder's fields are assigned here
        // because its constructor leaves them unset.
        View itemView = ErrorLogger.inflate(parent, R.layout.line_app,
                parent, false);
        AppLineViewHolder holder = new AppLineViewHolder(itemView);

        holder.icon = itemView.findViewById(R.id.imageView4);
        holder.name = itemView.findViewById(R.id.textView);
        holder.description = itemView.findViewById(R.id.desc);
        holder.card = itemView.findViewById(R.id.materialCardView);
        return holder;
    }
}
