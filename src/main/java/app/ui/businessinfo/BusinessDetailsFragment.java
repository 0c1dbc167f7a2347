/*
 * Inflates the business details layout and keeps public references to its inputs so that other
 * code can read and fill them. The fields are set only inside onCreateView, so they stay null
 * until the view is created. A later onCreateView, such as after the view is destroyed and
 * rebuilt, replaces them with the new views, so any code holding the old references must fetch
 * them again.
 */
package app.ui.businessinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import melnoria.gstbillingapp.R;

/**
 * "Business details" page of the business profile: GSTIN, city, business type (noteField) and
 * category (secondaryField), and the composition switch whose form holds the composition rate.
 * BusinessInitTask wires the fields into BusinessActivity once the view exists.
 */
public class BusinessDetailsFragment extends Fragment {
    public TextInputEditText gstinField;
    public EditText cityField;
    public EditText noteField;
    public EditText secondaryField;
    public SwitchCompat billTypeSwitch;
    public LinearLayout formContainer;
    public Spinner compositionSpinner;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the fragment manager attaches the view itself
        rootView = inflater.inflate(R.layout.scrsettings_fragment_business_details, container, false);
        gstinField = rootView.findViewById(R.id.business_gstin);
        cityField = rootView.findViewById(R.id.business_city);
        noteField = rootView.findViewById(R.id.business_type);
        secondaryField = rootView.findViewById(R.id.business_category);
        // The switch, its form container and the rate spinner are looked up separately; nothing
        // here ties the switch to whether the form is shown.
        billTypeSwitch = rootView.findViewById(R.id.business_composition);
        formContainer = rootView.findViewById(R.id.business_composition_form);
        compositionSpinner = rootView.findViewById(R.id.business_composition_rate);
        // The returned view is the same object kept in rootView.
        return rootView;
    }
}
