package app.ui2;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.transaction.AddItem;
import melnoria.gstbillingapp.transaction.SalesReturn;

import libraries.helpvideos.FullScreenVideo;

import app.config.InvoiceHelper;
import videos.VideoInfo;
import videos.VideoListFragment;

/**
 * The type number picks how a tapped row is read and what the target is cast to; a mismatched pair
 * throws ClassCastException.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final int type;
    public final Object target;

    public ListItemClickListener(Object target, int what) {
        this.type = what;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String number;
        switch(type)
        {
            case 0:
                // The row must be a RelativeLayout whose child 0 holds the name and child 1 the
                // number.
                RelativeLayout mainLayout = (RelativeLayout) view;
                TextView mainTextView = (TextView) mainLayout.getChildAt(0);
                TextView secondaryTextView = (TextView) mainLayout.getChildAt(1);
                AddContactPro c=(AddContactPro) target;
                ((AddContactPro) c).nameInput.setText(mainTextView.getText());
                // Dashes are removed first, so "+91-1234" becomes "+911234".
                number = (String) secondaryTextView.getText().toString().replaceAll("-", "");
                if (number.contains("+")) {
                    try {
                        // The code is taken as the two digits after the first character. "+911234"
                        // gives code 91 and phone "1234".
                        int code = Integer.parseInt(number.substring(1, 3));
                        ((AddContactPro) c).countryCodePicker.setCountryForPhoneCode(code);
                        ((AddContactPro) c).phoneInput.setText(number.substring(3));
                    } catch (NumberFormatException ex) {
                        // On a parse failure both name and phone are cleared, so no half-filled
                        // contact is left.
                        InvoiceHelper.showAlert("Parse Failed. Enter Manually");
                        ((AddContactPro) c).nameInput.setText("");
                        ((AddContactPro) c).phoneInput.setText("");
                    }
                } else {
                    ((AddContactPro) c).phoneInput.setText(number);
                }
                com.bumptech.glide.f_2.F(c, c.getCurrentFocus());
                break;


            case 1:
                String s = ((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString();
                // An empty first child clears the name field and adds nothing.
                if(!InvoiceHelper.isSameText(s,""))
                {
                    InvoiceHelper.pendingReference = s;
                    AddItem c2=(AddItem) target;
                    InvoiceHelper.pendingTitle  = ((AddItem) c2).database.getDisplayName(s);
                    ((AddItem) c2).nameWatcher.selecting = false;
                    ((AddItem) c2).nameField.setText(InvoiceHelper.pendingTitle);
                    ((AddItem) c2).findViewById(R.id.bottom1).setVisibility(View.VISIBLE);
                    ((AddItem) c2).findViewById(R.id.bottom2).setVisibility(View.VISIBLE);
                    // This lookup reads pendingReference, so it must run after that field is set
                    // above.
                    InvoiceHelper.lastSelectedIndex = ((AddItem) c2).database.getIndexByName(InvoiceHelper.pendingReference);

                    ((AddItem) c2).fillFields(((AddItem) c2),InvoiceHelper.showAddToCartDialog(((AddItem) c2), ((AddItem) c2).database, InvoiceHelper.pendingReference, InvoiceHelper.lastSelectedIndex, true,true), 0);
                    ((AddItem) c2).qtyField.setText("");
                    ((AddItem) c2).qtyField.requestFocus();
                    ((AddItem) c2).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else
                {
                    ((AddItem) target).nameField.setText("");

                }
                break;

            case 2:
                mainLayout = (RelativeLayout) view;
                mainTextView = (TextView) mainLayout.getChildAt(0);
                secondaryTextView = (TextView) mainLayout.getChildAt(1);
                // Name and number are copied as shown, without removing dashes.
                SalesReturn c3= (SalesReturn) target;
                (c3).partyname.setText(mainTextView.getText());
                (c3).phone.setText(secondaryTextView.getText());
                break;

            default:
                VideoListFragment c5=(VideoListFragment)target;
                Intent i = new Intent(c5.getActivity(),FullScreenVideo.class);
                // The position must be a valid index into c5.v.
                i.putExtra("title",((VideoInfo) c5.v.get(position)).title);
                i.putExtra("link",((VideoInfo) c5.v.get(position)).videoId);
                c5.getActivity().startActivity(i);
                break;


        }


    }
}
