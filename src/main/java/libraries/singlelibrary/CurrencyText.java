/*
 * Numeric EditText that formats as the user types and reads back plain numbers. The constructor
 * installs a NumberFormatWatcher with grouped patterns with and without two decimals.
 * applyIndianFormat and the setters store the currency symbol and display options. The getters
 * strip the currency symbol, dollar signs and commas before parsing, and decimalMode picks whether
 * decimal points and whitespace are also stripped and parse errors swallowed.
 */
package libraries.singlelibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import app.config.NumberFormatWatcher;

import java.text.DecimalFormat;

public class CurrencyText extends androidx.appcompat.widget.AppCompatEditText {



  public static final int DEFAULT_MODE = 0;

  public final CurrencyText textView;
  public String prefix = "";


  public String currency = "";

  public String separator = ",";

  public String commaFormat;

  public Boolean spacing = false;

  public Boolean decimalMode = true;


  public boolean grouped = false;

  public String pattern = "";



  @SuppressLint("ClickableViewAccessibility")
  public CurrencyText(Context context, AttributeSet attrs) {
    super(context, attrs);


    // Self-reference handed to the watcher and used by every getter to read the current text.
    textView = this;

   DecimalFormat withICISFormat = new DecimalFormat("#,##,###");
   DecimalFormat withDecimalRSFormat = new DecimalFormat("#,##,###.##");

     addTextChangedListener(new NumberFormatWatcher(textView,withDecimalRSFormat, withICISFormat, 1));

  }


  public final void applyIndianFormat() {
    setCurrency("₹");
    setSpacing(true);
    setCommaFormat("INDIANFORMAT");
    // With false, the input type becomes unsigned decimal numbers.
    setDecimalInput(false);
  }

  public final void setDecimalInput(boolean setdecimal) {

    decimalMode = true;

    if (setdecimal) {
      setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }

    if (!setdecimal) {
      setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }
  }



  public double getCleanDoubleValue() {

    double value;

    if (decimalMode) {
      // Example: "₹ 1,23,456.78" with currency "₹" becomes " 123456.78", which parseDouble trims
      // to 123456.78; a NumberFormatException reaches the caller.
      value = Double.parseDouble(
          textView.getText().toString().replaceAll("[$,]", "").replaceAll(currency, ""));
    } else {
      value = 0.0;
      // Any parse failure leaves the value at 0.0.
      try {
        value = Double.parseDouble(
            textView.getText().toString().replaceAll("[$,.]", "").replaceAll(currency, "").replaceAll("\\s+",""));
      }
      catch(NumberFormatException ex){

      }
    }

    return value;
  }

  /**
   * Returns the clean int value (without currency, comma and decimal separator)
   */
  public int getCleanIntValue() {

    int value;

    if (decimalMode) {
      // Math.round rounds half up, so "12.5" returns 13.
      value = (int) Math.round(Double.parseDouble(
          textView.getText().toString().replaceAll("[$,]", "").replaceAll(currency, "")));
    } else {
      value = 0;

      try {
        value = Integer.parseInt(
                textView.getText().toString().replaceAll("[$,.]", "").replaceAll(currency, "").replaceAll("\\s+",""));
      } catch (NumberFormatException ex) {

      }
    }

    return value;
  }

  public String getValue() {
    return textView.getText().toString().replaceAll("[$,]", "").replaceAll(currency, "").replaceAll("\\s+","");
  }

  public void setSpacing(boolean spacing) {
    this.spacing = spacing;
  }


  public void setCommaFormat(String commaFormat) {
    this.commaFormat = commaFormat;
  }


  public void setCurrency(String currency) {
    this.currency = currency;
  }


  public void setSeparator(String separator) {
    this.separator = separator;
  }
}
