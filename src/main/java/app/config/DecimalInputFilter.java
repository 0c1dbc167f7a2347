/*
 * Accepts an edit to a number field only if the text after the edit still matches pattern, so
 * keystrokes that break the format are dropped.
 */
package app.config;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {
    
    public Pattern pattern;

    public DecimalInputFilter(int i, int d) {
        // With i = 3 and d = 2 this accepts 120, 0.5, 12.34 and a lone point, but rejects 1234, 05
        // and 1.234.
        String maxValue = "(([1-9]{1}[0-9]{0,"+(i-1)+"})?||[0]{1})((\\.[0-9]{0,"+d+"})?)||(\\.)?";
        pattern = Pattern.compile(maxValue);
    }

    public final void setIntegerLimit(int num){
        // Fixes two decimals and lets a minus sign stand in for the first digit, so with num = 4
        // the text -12.5 passes but -1234 does not.
        String maxValue = "(([-1-9]{1}[0-9]{0,"+(num-1)+"})?||[0]{1})((\\.[0-9]{0,2})?)||(\\.)?";
        pattern = Pattern.compile(maxValue);
    }
    
    

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String ignoreSpaces = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length()); //current text with the replaced range removed

            String regexpressionvalue = ignoreSpaces.substring(0, dstart) + source.toString() + ignoreSpaces.substring(dstart,ignoreSpaces.length());

            Matcher matcher = pattern.matcher(regexpressionvalue);
            if(!matcher.matches()) {
                // Returning an empty string discards the inserted text; null keeps the edit as
                // typed.
                return "";
            }
            return null;
        }
    
    public DecimalInputFilter() {}
}
