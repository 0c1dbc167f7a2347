/*
 * Shows the titles of a list of VideoInfo entries in a plain ListView and hands item taps to
 * ListItemClickListener.
 */
package videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import melnoria.gstbillingapp.R;
import app.ui2.ListItemClickListener;

import java.util.ArrayList;

public class VideoListFragment extends Fragment {

    public View rootView;

    public ArrayList v;

    /**
     * The list is kept as given and read each time the view is created. The no-argument
     * constructor leaves it null, which gives an empty list.
     */
    public VideoListFragment(ArrayList receipties) {
        this.v = receipties;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStateView) {
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
		
		ArrayList<String> videoList = new ArrayList<>();
        // Every element must be a VideoInfo or the cast throws.
        for (int i = 0; this.v != null && i < this.v.size(); i++) {
            videoList.add(((VideoInfo) this.v.get(i)).title);
        }
		
        ListView videoListView = (ListView) rootView.findViewById(R.id.listView);
        // Titles keep list order, so a tapped row index points at the same index in v.
        videoListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, videoList));
		// Item clicks are handled by ListItemClickListener with code 3.
		videoListView.setOnItemClickListener( new ListItemClickListener(this, 3));
        return rootView;
    }

    // Required empty public constructor
    public VideoListFragment() {}
 
}
