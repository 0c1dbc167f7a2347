/*
 * Inflates the basic business-details form and keeps references to its text inputs in public
 * fields. BusinessInitTask later copies these fields into BusinessActivity, so they stay null
 * until onCreateView has run. The same method also handles the ad slot: an unpaid build tries to
 * construct an AdManager on the fragment's view, while a paid build, or a failed ad setup, hides
 * the activity's ad holder instead.
 */
package app.ui.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import melnoria.gstbillingapp.R;

import app.ads.AdManager;
import app.config.InvoiceHelper;

public class BasicInfoFragment extends Fragment {
    public TextInputEditText addressField;
    public TextInputEditText dobField;
    public TextInputEditText emailField;
    public TextInputEditText nameField;
    public TextInputEditText phoneField;
    public TextInputEditText pinCodeField;
    public View rootView;
    public EditText stateField;
    public TextInputEditText taglineField;
    public TextInputEditText usernameField;
    public TextInputEditText websiteField;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself. rootView keeps it so the lookups below and the AdManager can use
        // it.
        View view = inflater.inflate(R.layout.fragment_basic_info, container, false);
        this.rootView = view;
        this.nameField = (TextInputEditText) view.findViewById(R.id.name);
        this.phoneField = (TextInputEditText) this.rootView.findViewById(R.id.phone);
        this.addressField = (TextInputEditText) this.rootView.findViewById(R.id.addr);
        this.emailField = (TextInputEditText) this.rootView.findViewById(R.id.email);
        this.pinCodeField = (TextInputEditText) this.rootView.findViewById(R.id.pincode);
        this.dobField = (TextInputEditText) this.rootView.findViewById(R.id.dob);
        this.usernameField = (TextInputEditText) this.rootView.findViewById(R.id.username);
        this.websiteField = (TextInputEditText) this.rootView.findViewById(R.id.website);
        this.taglineField = (TextInputEditText) this.rootView.findViewById(R.id.tagline);
        // The state box is cast to a plain EditText, unlike the other inputs. BusinessInitTask
        // makes it non-editable and opens the state list when it is clicked.
        this.stateField = (EditText) this.rootView.findViewById(R.id.statetxt);
        // The ad holder belongs to the activity's layout, not to this fragment's view, so it is
        // looked up through getActivity().
        FragmentActivity activity = getActivity();
        if (!InvoiceHelper.isPaidVersion()) {
            try {
                new AdManager(activity, this.rootView);
            } catch (Exception e) {
                // hide the ad slot when the ad cannot be set up
                try {
                    activity.findViewById(R.id.adholder).setVisibility(8);
                } catch (Exception e1) {
                }
            }
        } else {
            try {
                // 8 is View.GONE, so the slot takes no space. Any exception while hiding it is
                // swallowed, so onCreateView still returns the form.
                activity.findViewById(R.id.adholder).setVisibility(8);
            } catch (Exception e) {
            }
        }
        return this.rootView;
    }
}
