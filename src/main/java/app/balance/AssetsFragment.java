/*
 * Inflates the assets page and keeps it in a public field for the fill code outside. rootView is
 * null until onCreateView runs and is replaced each time the view is recreated.
 */
package app.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import melnoria.gstbillingapp.R;

/**
 * The Assets tab of the balance sheet. It only holds its page; the balance sheet's load fills the
 * figures (debtor, stock, taxr, total) and the cash and bank rows (banks) through rootView.
 */
public class AssetsFragment extends Fragment {

    /** The inflated page, read by the balance sheet's fill code. */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.scrledger_assets, container, false);
        return rootView;
    }
}
