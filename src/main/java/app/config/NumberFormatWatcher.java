/*
 * Reformats an amount field as the user types, grouping digits and adding a currency symbol, for
 * either a CommaText (mode 0) or a CurrencyText (any other mode), whose fields it reads and
 * rewrites. Each change is stripped to bare digits and parsed as a BigDecimal in decimal mode or a
 * BigInteger otherwise. It is then formatted with decimalFormat, US grouping or indianFormat and
 * written back to the view's textView with the cursor at the end. prefix holds the last formatted
 * text; pattern holds the text that over-long input is rolled back to. The watcher detaches itself
 * around each write so its own setText does not re-enter it.
 */
package app.config;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import libraries.singlelibrary.CommaText;
import libraries.singlelibrary.CurrencyText;

public final class NumberFormatWatcher implements TextWatcher {
    
    /**
     * 0 casts editText to CommaText and any other value casts it to CurrencyText, so the view
     * passed in must match or every change throws ClassCastException.
     */
    public final int mode;
    public final AppCompatEditText editText;

    /**
     * decimalFormat formats decimal-mode values; indianFormat formats whole numbers when
     * commaFormat is INDIANFORMAT.
     */
    public final DecimalFormat decimalFormat;
    public final DecimalFormat indianFormat;

    public NumberFormatWatcher(AppCompatEditText et, DecimalFormat decfor, DecimalFormat df, int configMode){
        mode = configMode;
        editText = et;
        decimalFormat = decfor;
        indianFormat = df;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                // A text of exactly 14 characters is replaced by pattern, the last text stored by
                // the formatting below, which undoes the keystroke that reached that length.
                if (("" + s).length() == 14) {
                    ((CommaText) editText).setText(((CommaText) editText).pattern);
                    break;
                }
                // Text equal to prefix, the last formatted result, is left alone, so a value this
                // watcher already wrote is not formatted again.
                if (!s.toString().equals(((CommaText) editText).prefix)) {
                    ((CommaText) editText).textView.removeTextChangedListener(this);
                    // Strips dollar signs, commas, the currency text and whitespace, so with
                    // currency Rs the text Rs 1,2345 becomes 12345.
                    String cleanString = s.toString().replaceAll("[$,]", "");
                    cleanString = cleanString.replaceAll(((CommaText) editText).currency, "");
                    cleanString = cleanString.replaceAll("\\s+", "");
                    // If nothing is left, for example when only the currency symbol remains,
                    // formatting is skipped and the listener is just re-attached.
                    if (cleanString.length() != 0) {
                        // Input that is not a number makes BigDecimal or BigInteger throw; the
                        // catch leaves the text as typed, and the listener is still re-attached.
                        try {
                            String currencySymbol;
                            if (((CommaText) editText).spacing) {
                                currencySymbol = ((CommaText) editText).currency + " ";
                            } else {
                                currencySymbol = ((CommaText) editText).currency;
                            }
                            String currencySymbolFormatted = "";
                            if (((CommaText) editText).decimalMode) {
                                int decimalIndex = cleanString.indexOf(".");
                                int strLength = cleanString.length() - 1;
                                int decimalDifference = decimalIndex - strLength;
                                // Zero means the point is the last character: for 12. the index 2
                                // equals length minus one, so the text is left for the user to
                                // type decimals. Without a point, indexOf is -1 and the difference
                                // is never zero.
                                if (decimalDifference == 0) {
                                    ((CommaText) editText).textView.addTextChangedListener(this);
                                    // This return skips the re-attach at the end, so it is done
                                    // here first; otherwise later edits would go unformatted.
                                    return;
                                }
                                currencySymbolFormatted = currencySymbol + decimalFormat.format(new BigDecimal(cleanString));
                            } else {
                                BigInteger bi = new BigInteger(cleanString);
                                String format = ((CommaText) editText).commaFormat;

                                if (format.equalsIgnoreCase("AMERICANFORMAT")) {
                                    // Locale.US groups by thousands, so 12345 with spacing on
                                    // becomes Rs 12,345.
                                    currencySymbolFormatted = currencySymbol + NumberFormat.getNumberInstance (Locale.US).format(bi);
                                }
                                if (((CommaText) editText).commaFormat.equalsIgnoreCase("INDIANFORMAT")) {
                                    currencySymbolFormatted = currencySymbol + indianFormat.format(bi);
                                }
                            }
                            ((CommaText) editText).prefix = currencySymbolFormatted;

                            // With decimal mode off and a separator other than a comma, commas are
                            // swapped for it on display, so 12,345 with separator . shows 12.345.
                            // pattern is stored only in the other branch, while prefix keeps the
                            // comma form.
                            if (!((CommaText) editText).separator.equals(",") && !((CommaText) editText).decimalMode) {
                                ((CommaText) editText).textView.setText(currencySymbolFormatted.replaceAll(",", ((CommaText) editText).separator));
                            } else {

                                ((CommaText) editText).textView.setText(currencySymbolFormatted);
                                ((CommaText) editText).pattern = currencySymbolFormatted;
                            }
                            ((CommaText) editText).textView.setSelection(currencySymbolFormatted.length());
                        } catch (Exception ignorable) {
                        }
                    }

                    ((CommaText) editText).textView.addTextChangedListener(this);
                }
                break;
            default:
                // The default mode reads the same fields from a CurrencyText and adds a length
                // rollback and decimal checks before the shared formatting.
                String text = "" + s;

                // Grouped text is rolled back at 15 characters and ungrouped text at 14; either
                // way the cursor then goes to the end.
                if (((CurrencyText) editText).grouped) {
                    if (text.length() == 15) {
                        ((CurrencyText) editText).setText(((CurrencyText) editText).pattern);;
                        // requireNonNull throws if the text is null, before setSelection reads its
                        // length.
                        Objects.requireNonNull(((CurrencyText) editText).textView.getText());
                        ((CurrencyText) editText).textView.setSelection(((CurrencyText) editText).textView.getText().length());
                        break;
                    }
                }
                else {
                    if (text.length() == 14) {
                        ((CurrencyText) editText).setText(((CurrencyText) editText).pattern);;
                        Objects.requireNonNull(((CurrencyText) editText).textView.getText());
                        ((CurrencyText) editText).textView.setSelection(((CurrencyText) editText).textView.getText().length());
                        break;
                    }
                }

                if (((CurrencyText) editText).decimalMode) {
                    try {
                        // A trailing .0, as in Rs 12.0, returns untouched so a digit can follow
                        // the zero. Texts too short for the substring throw and simply skip this
                        // check.
                        String check = text.substring(text.length() - 2);
                        if (check.equalsIgnoreCase(".0")) {
                            return;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // A point fourth from the end means three decimals, as in 12.345, so the
                        // text is rolled back to pattern.
                        String check = text.substring(text.length() - 4);

                        if (check.startsWith(".")) {
                            ((CurrencyText) editText).setText(((CurrencyText) editText).pattern);;
                            Objects.requireNonNull(((CurrencyText) editText).textView.getText());
                            ((CurrencyText) editText).textView.setSelection(((CurrencyText) editText).textView.getText().length());
                            break;
                        }
                    } catch (Exception e) {

                    }
                    try {
                        String check = text.substring(text.length() - 3);
                        String last = text.substring(text.length() - 1);
                        // Two decimals ending in zero, as in 12.50, are kept as typed and stored
                        // as pattern before returning; 12.0 never gets here because the first
                        // check returned.
                        if (check.startsWith(".") && last.equalsIgnoreCase("0")) {
                            ((CurrencyText) editText).pattern = text;
                            return;
                        }
                    } catch (Exception e) {

                    }
                }

                // From here the steps match mode 0, using the CurrencyText fields.
                if (!s.toString().equals(((CurrencyText) editText).prefix)) {
                    ((CurrencyText) editText).textView.removeTextChangedListener(this);
                    String cleanString = s.toString().replaceAll("[$,]", "");
                    cleanString = cleanString.replaceAll(((CurrencyText) editText).currency, "");
                    cleanString = cleanString.replaceAll("\\s+", "");
                    if (cleanString.length() != 0) {
                        try {
                            String currencySymbol;
                            if (((CurrencyText) editText).spacing) {
                                currencySymbol = ((CurrencyText) editText).currency + " ";
                            } else {
                                currencySymbol = ((CurrencyText) editText).currency;
                            }
                            String currencySymbolFormatted = "";
                            if (((CurrencyText) editText).decimalMode) {
                                int decimalIndex = cleanString.indexOf(".");
                                int strLength = cleanString.length() - 1;
                                int decimalDifference = decimalIndex - strLength;
                                if (decimalDifference == 0) {
                                    ((CurrencyText) editText).textView.addTextChangedListener(this);
                                    return;
                                }
                                currencySymbolFormatted = currencySymbol + decimalFormat.format(new BigDecimal(cleanString));
                            } else {
                                BigInteger bi = new BigInteger(cleanString);
                                String format = ((CurrencyText) editText).commaFormat;

                                if (format.equalsIgnoreCase("AMERICANFORMAT")) {
                                    currencySymbolFormatted = currencySymbol + NumberFormat.getNumberInstance (Locale.US).format(bi);
                                }
                                if (((CurrencyText) editText).commaFormat.equalsIgnoreCase("INDIANFORMAT")) {
                                    currencySymbolFormatted = currencySymbol + indianFormat.format(bi);
                                }
                            }
                            ((CurrencyText) editText).prefix = currencySymbolFormatted;

                            if (!((CurrencyText) editText).separator.equals(",") && !((CurrencyText) editText).decimalMode) {
                                ((CurrencyText) editText).textView.setText(currencySymbolFormatted.replaceAll(",", ((CurrencyText) editText).separator));
                            } else {

                                ((CurrencyText) editText).textView.setText(currencySymbolFormatted);
                                ((CurrencyText) editText).pattern = currencySymbolFormatted;
                            }
                            ((CurrencyText) editText).textView.setSelection(currencySymbolFormatted.length());
                        } catch (Exception ignorable) {
                        }
                    }

                    ((CurrencyText) editText).textView.addTextChangedListener(this);
                }
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
