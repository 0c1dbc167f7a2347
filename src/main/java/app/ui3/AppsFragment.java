/*
 * Shows a fixed list of four apps in a single-column RecyclerView on the apps screen. Each entry
 * is built inline as an AppEntry holding an icon resource, a title, a package name and a
 * description. The list is handed to ShareHolder together with the host activity, which renders
 * the rows. ServicesFragment uses the same adapter class with false and entries that have no
 * package name, so the flag here marks lists whose entries carry one.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.AppEntry;

import app.ui.ShareHolder;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public class AppsFragment extends Fragment {

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_apps, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_country);
        // A grid with span count 1 lays items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Raw ArrayList, so nothing checks element types; the adapter must accept AppEntry items.
        ArrayList arrayList = new ArrayList();
        // The third argument is the app's package name, which the adapter can use to point at the
        // app.
        arrayList.add(new AppEntry(R.drawable.winvites, "Wedding Invites", "com.yugru.weddinginvite", "Wedding Invites creates an everlasting impression that folks will make about you & your wedding."));
        arrayList.add(new AppEntry(R.drawable.about_icon, "Invoice Maker GST Billing App", "melnoria.gstbillingapp", "Invoice Maker is a Mobile Billing, Invoicing, Catalog, Inventory & Business Management application that makes Invoices, Quotation & much more."));
        arrayList.add(new AppEntry(R.drawable.scandox, "Scan Docs - Save Passwords", "com.yugru.scandocs", "Scan Docs is an mobile app for scanning documents and scanning ID cards. Scan Docs also save multiple docs, files and images"));
        arrayList.add(new AppEntry(R.drawable.invitation_maker, "Invitation Video Maker", "com.yugru.invitationmaker", "Choose an invitation from wide range of customizable templates that matches your wedding theme."));
        FragmentActivity activity = getActivity();
        // Order of insertion above is the order shown on screen.
        recyclerView.setAdapter(new ShareHolder(activity, arrayList, true));
        return rootView;
    }
}
