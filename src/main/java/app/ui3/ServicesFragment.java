/*
 * Shows a fixed list of eight service offerings in a single-column RecyclerView on the services
 * screen. Each entry is an AppEntry built with only an icon, a title and a description, which is
 * the three-argument form, unlike the four-argument form with a package name used in AppsFragment.
 * The list goes to the same ShareHolder adapter as the apps screen, but with the flag set to
 * false, so one adapter class serves both screens and tells them apart by that flag. Changing the
 * order of the add calls changes the order on screen, since the list is passed to the adapter as
 * built.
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

public class ServicesFragment extends Fragment {

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_services, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_country);
        // A grid with span count 1 gives one item per row, matching the apps screen.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Raw ArrayList, so element types are not checked; every item added here is an AppEntry.
        ArrayList arrayList = new ArrayList();
        // No package name is passed, so these entries describe services rather than installable
        // apps.
        arrayList.add(new AppEntry(R.drawable.ic_invitation, "Wedding Invitations", "Our team of talented designers can help you create beautiful, custom wedding invitations that perfectly capture your style and personality."));
        arrayList.add(new AppEntry(R.drawable.ic_social, "Social Media Handling", "We offer a range of social media handling services, including content creation, scheduling, analytics, and community management, to help you achieve your social media goals."));
        arrayList.add(new AppEntry(R.drawable.ic_post, "Bulk Festival Post", "Our bulk festival post services can help you save time and effort during busy holiday seasons by providing a range of pre-designed social media posts that are ready to use and share."));
        arrayList.add(new AppEntry(R.drawable.ic_what, "WhatsApp Marketing Software", "With our software, you can send bulk WhatsApp messages to your entire contact list, saving time and effort while reaching a wider audience."));
        arrayList.add(new AppEntry(R.drawable.ic_design, "Creative Designing", "We offer a full range of creative design services, from logo design and branding to print materials and digital assets, to help you stand out in today's competitive landscape."));
        arrayList.add(new AppEntry(R.drawable.ic_video2, "Video Editing", "Our video editing services can help you create stunning, professional-quality videos that engage your audience and communicate your message effectively."));
        arrayList.add(new AppEntry(R.drawable.ic_mobile, "Mobile App Development", "We specialize in developing custom mobile apps for iOS and Android platforms, using the latest technologies and best practices to ensure high-quality, reliable performance."));
        arrayList.add(new AppEntry(R.drawable.ic_website, "Website Development", "Our expert team of web developers will work with you to create a customized website that meets your specific needs and reflects your unique brand."));
        FragmentActivity activity = getActivity();
        // The false flag is what distinguishes this list from the apps list, which passes true to
        // the same adapter.
        recyclerView.setAdapter(new ShareHolder(activity, arrayList, false));
        return rootView;
    }
}
