/*
 * Reacts to text edits in four unrelated fields, choosing the behavior by the mode fixed at
 * construction. Modes 0 and 1 parse a cart quantity into the item at the holder's adapter
 * position. Mode 2 watches a phone number so the picker can switch country from its area code, and
 * any other mode picks a state spinner entry from the first two typed characters. Only
 * onTextChanged does any work, and target and state are untyped, with types that depend on the
 * mode.
 */
package app.ui;

import android.support.v4.media.b_2;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import app.config.InvoiceHelper;
import countries.CountryItem;
import com.hbb20.CCPCountry;
import com.hbb20.CcpBridge;
import app.math.CartItemHolder;
import app.math.NumberParser;
import model.CartItem;
import app.phone.PhoneNumberUtils2;

import com.hbb20.CountryCodePicker;

import melnoria.gstbillingapp.ledger.AddContactPro;

public final class ModeTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;
    /**
     * Not final because mode 2 overwrites it with each processed text; the other modes keep the
     * holder or data object given at construction.
     */
    public Object state;

    public ModeTextWatcher(Object target, Object state, int mode) {
        this.mode = mode;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int position;
        ProductViewHolder viewHolder;
        switch (this.mode) {
            case 0:
                // the quantity goes into the shared list and into this adapter's own list
                try {
                    viewHolder = (ProductViewHolder) this.state;
                    position = viewHolder.getAdapterPosition();
                    // A non-empty pendingCartSource selects recentEntries, otherwise recentItems;
                    // both are indexed by the same adapter position.
                    if (!InvoiceHelper.pendingCartSource.equalsIgnoreCase("")) {
                        ((CartItem) InvoiceHelper.recentEntries.get(position)).quantity = NumberParser.parseDoubleSafe("" + s);
                    } else {
                        ((CartItem) InvoiceHelper.recentItems.get(position)).quantity = NumberParser.parseDoubleSafe("" + s);
                    }
                } catch (Exception ignored) {}
                // Failures such as an adapter position of -1 for an unbound holder, or an index
                // past the list end, are swallowed, and this second write is tried even if the
                // first one failed.
                try {
                    viewHolder = (ProductViewHolder) this.state;
                    position = viewHolder.getAdapterPosition();
                    CartItem cartItem = (CartItem) ((DialogHolder) this.target).items.get(position);
                    cartItem.quantity = NumberParser.parseDoubleSafe("" + s);
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    // Mode 1 updates the item in the NumberParser target's list at the holder's
                    // position, again ignoring any failure.
                    int position2 = ((CartItemHolder) this.state).getAdapterPosition();
                    ((CartItem)((NumberParser) this.target).items.get(position2)).quantity = NumberParser.parseDoubleSafe("" + s);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                CCPCountry selectedCountry = CcpBridge.selectedCountry((CountryCodePicker) this.target);

                if (selectedCountry != null) {
                    String change = (String) this.state;
                    // Identical text to the last processed one means nothing new to detect, so the
                    // method leaves early.
                    if (change != null && change.equals(s.toString())) {
                        return;
                    }
                    if (CcpBridge.countryDetectionBasedOnAreaAllowed((CountryCodePicker) this.target)) {
                        if (CcpBridge.countryGroup((CountryCodePicker) this.target) != null) {
                            // Reads the picker's carrier number field rather than s, then strips
                            // everything but digits before taking the prefix.
                            String fullNumber = CcpBridge.carrierNumberEditText((CountryCodePicker) this.target).getText().toString();
                            if (fullNumber.length() >= CcpBridge.areaCodeLength(CcpBridge.countryGroup((CountryCodePicker) this.target))) {
                                String digits = PhoneNumberUtils2.extractDigits(fullNumber);
                                if (digits.length() >= CcpBridge.areaCodeLength(CcpBridge.countryGroup((CountryCodePicker) this.target))) {
                                    // Example: with an area code length of 3 and the field holding
                                    // "(415) 555", the digits are "415555" and the prefix looked
                                    // up is "415".
                                    String possibleCountryIso = digits.substring(0, CcpBridge.areaCodeLength(CcpBridge.countryGroup((CountryCodePicker) this.target)));
                                    // The lookup runs only when the leading digits differ from
                                    // the last checked area code, which is then updated to the
                                    // new prefix.
                                    if (!possibleCountryIso.equals(CcpBridge.lastCheckedAreaCode((CountryCodePicker) this.target))) {
                                        CCPCountry foundCountry = CcpBridge.countryGroup((CountryCodePicker) this.target).getCountryForAreaCode(((CountryCodePicker) this.target).getContext(), ((CountryCodePicker) this.target).getLanguageToApply(), possibleCountryIso);
                                        if (!foundCountry.equals(selectedCountry)) {
                                            // the typed prefix belongs to another country: switch to it
                                            CcpBridge.setCountryChangedDueToAreaCode(((CountryCodePicker) this.target), true);
                                            // Flags the change as area-code driven and records the
                                            // cursor end before selecting the new country.
                                            CcpBridge.setLastCursorPosition(((CountryCodePicker) this.target), Selection.getSelectionEnd(s));
                                            CcpBridge.setSelectedCountry(((CountryCodePicker) this.target), foundCountry);
                                        }
                                        // Stored even when the country stays the same, so the same
                                        // prefix is not looked up again on the next keystroke.
                                        CcpBridge.setLastCheckedAreaCode(((CountryCodePicker) this.target), possibleCountryIso);
                                    }
                                }
                            }
                        }

                        // State is only updated while area-code detection is allowed.
                        this.state = s.toString();
                    }
                }
                break;
            default:
                // the first two characters pick the matching spinner entry
                if (s.length() >= 2) {
                    // Compares the first two characters, ignoring case, with each entry of the
                    // String array in the state object's d field; text shorter than two characters
                    // resets the spinner to entry 0 and enables it.
                    for (int i = 0; i < ((String[]) ((b_2) this.state).d).length; i++) {
                        // Example: "27AB" against entries ["01", "27"] selects index 1 and
                        // disables the spinner; if no entry matches, the last iteration re-enables
                        // it and the earlier selection stays.
                        if (s.toString().substring(0, 2).equalsIgnoreCase(((String[]) ((b_2) this.state).d)[i])) {
                            ((AddContactPro) this.target).stateSpinner.setSelection(i);
                            ((AddContactPro) this.target).stateSpinner.setEnabled(false);
                            return;
                        } else if (i == ((String[]) ((b_2) this.state).d).length - 1) {
                            ((AddContactPro) this.target).stateSpinner.setEnabled(true);
                        }
                    }
                } else {
                    ((AddContactPro) this.target).stateSpinner.setSelection(0);
                    ((AddContactPro) this.target).stateSpinner.setEnabled(true);
                }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    /**
     * Mode 2 constructor; state starts null so the first edit is never skipped as unchanged.
     */
    public ModeTextWatcher(CountryCodePicker target) {
        this.mode = 2;
        this.target = target;
        this.state = null;
    }
}
