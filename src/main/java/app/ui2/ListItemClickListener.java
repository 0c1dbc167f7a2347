/*
 * Fills form fields, or opens a video, when a list row is tapped. The type given at construction
 * picks the branch and how target is cast. Type 0 copies a contact's name and phone into
 * AddContactPro, using codeLength to split a leading country code off the phone. Type 1 loads the
 * chosen item into AddItem and opens the add-to-cart dialog. Type 2 copies a party name and phone
 * into SalesReturn, and any other type plays the tapped video full screen. The branches read row
 * children by index, so the row layouts must keep that child order.
 */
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

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final int type;
    public final Object target;

    public ListItemClickListener(Object target, int what) {
        this.type = what;
        this.target = target;
    }

    /**
     * Gives the length of the calling code at the start of digits: 1 when the first digit is 1 or
     * 7, 2 when the first two digits appear in the list, otherwise 3. "447700" gives 2 because
     * "44" is listed, and "353861" gives 3. A single digit other than 1 or 7 gives 3, so the
     * caller's substring throws and its catch handles it.
     */
    private static int codeLength(String digits) {
        if (digits.startsWith("1") || digits.startsWith("7")) return 1;
        String two = "20 27 30 31 32 33 34 36 39 40 41 43 44 45 46 47 48 49 51 52 53 54 55 56 57 58 "
                + "60 61 62 63 64 65 66 81 82 84 86 90 91 92 93 94 95 98";
        return digits.length() >= 2 && two.contains(digits.substring(0, 2)) ? 2 : 3;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String number;
        switch(type)
        {
            case 0:
                // The row must be a RelativeLayout whose children 0 and 1 are TextViews holding
                // the name and the phone.
                RelativeLayout mainLayout = (RelativeLayout) view;
                TextView mainTextView = (TextView) mainLayout.getChildAt(0);
                TextView secondaryTextView = (TextView) mainLayout.getChildAt(1);
                AddContactPro c=(AddContactPro) target;
                ((AddContactPro) c).nameInput.setText(mainTextView.getText());
                // Dashes are removed first, so "+91-98-76" becomes "+919876" before the code is
                // split off.
                number = (String) secondaryTextView.getText().toString().replaceAll("-", "");
                if (number.contains("+")) {
                    try {
                        // The code is the one to three digits after the first character, as given by
                        // codeLength. "+911234" gives code 91 and phone "1234".
                        String digits = number.substring(1);
                        int len = codeLength(digits);
                        int code = Integer.parseInt(digits.substring(0, len));
                        ((AddContactPro) c).countryCodePicker.setCountryForPhoneCode(code);
                        ((AddContactPro) c).phoneInput.setText(digits.substring(len));
                    } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                        // On a parse failure both name and phone are cleared, and the user types
                        // them in.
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
                // The first child TextView of the tapped row holds the item reference used by
                // every lookup below.
                String s = ((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString();
                // An empty first child clears the name field and adds nothing.
                if(!InvoiceHelper.isSameText(s,""))
                {
                    InvoiceHelper.pendingReference = s;
                    AddItem c2=(AddItem) target;
                    // The display name is looked up from the reference and kept in pendingTitle,
                    // which the name field then shows.
                    InvoiceHelper.pendingTitle  = ((AddItem) c2).database.getDisplayName(s);
                    ((AddItem) c2).nameWatcher.selecting = false;
                    ((AddItem) c2).nameField.setText(InvoiceHelper.pendingTitle);
                    ((AddItem) c2).findViewById(R.id.bottom1).setVisibility(View.VISIBLE);
                    ((AddItem) c2).findViewById(R.id.bottom2).setVisibility(View.VISIBLE);
                    // The index found for the reference goes to the add-to-cart dialog, and
                    // fillFields applies its result. The quantity is then cleared and focused,
                    // with the keyboard forced visible.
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
                // Uses the same two-TextView row as type 0, but copies the phone text as it is,
                // without splitting off a country code.
                SalesReturn c3= (SalesReturn) target;
                (c3).partyname.setText(mainTextView.getText());
                (c3).phone.setText(secondaryTextView.getText());
                break;

            default:
                VideoListFragment c5=(VideoListFragment)target;
                // The tapped VideoInfo's title and videoId are passed as the "title" and "link"
                // extras, and the fragment's activity starts the player.
                Intent i = new Intent(c5.getActivity(),FullScreenVideo.class);
                // The position must be a valid index into c5.v.
                i.putExtra("title",((VideoInfo) c5.v.get(position)).title);
                i.putExtra("link",((VideoInfo) c5.v.get(position)).videoId);
                c5.getActivity().startActivity(i);
                break;


        }


    }
}
