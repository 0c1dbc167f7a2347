/*
 * Builds the about screen by inflating its layout and wiring three buttons. Share and rate both
 * use ShareOrRateListener, with actions 0 and 1 choosing between the share chooser and the store
 * page. The WhatsApp button uses ActionClickListener, given a DataHelper for the host activity and
 * code 10.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.math.ActionClickListener;

import app.menu.DataHelper;

import melnoria.gstbillingapp.R;

public class AboutFragment extends Fragment {

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        this.rootView = inflater.inflate(R.layout.frag_about, container, false);
        rootView.findViewById(R.id.share).setOnClickListener(new ShareOrRateListener(this, 0));
        rootView.findViewById(R.id.rate).setOnClickListener(new ShareOrRateListener(this, 1));
        final DataHelper dataHelper = new DataHelper(getActivity() );
        rootView.findViewById(R.id.whatsapp).setOnClickListener(new ActionClickListener(this, dataHelper, 10));
        return rootView;
    }
}
