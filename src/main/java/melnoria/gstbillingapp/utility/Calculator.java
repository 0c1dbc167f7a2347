/*
 * Runs an on-screen calculator. Digit, operator, dot and delete buttons edit the expression text
 * held in inputView, and the equals button rewrites that text into script syntax and evaluates it
 * with a Rhino ScriptEngine. appendDigit, appendOperator and the dot case keep the text well
 * formed by checking its last character through tokenType, and they share the dotEntered and
 * resultShown flags with onClick. Before each fresh evaluation, computeLastOperand saves the
 * trailing operator and operand in pendingExpression, so pressing equals again on a shown result
 * repeats that step. toResult rounds results to 8 decimals, and trailing zeros are trimmed before
 * display.
 */
package melnoria.gstbillingapp.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.measurement.internal.a_2;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.math.BigDecimal;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class Calculator extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public Button additionButton;
    public ScriptEngine scriptEngine;
    public Button clearButton;
    public Button zeroButton;
    public Button oneButton;
    public Button twoButton;
    public Button threeButton;
    public Button fourButton;
    public Button fiveButton;
    public Button sixButton;
    public Button sevenButton;
    public Button eightButton;
    public Button nineButton;
    public Button parenthesesButton;
    public Button percentButton;
    public Button divisionButton;
    public Button multiplicationButton;
    public Button subtractionButton;
    public Button equalButton;
    public Button dotButton;
    public TextView inputView;
    /**
     * True once the number being typed has a decimal point, so the dot button ignores a second
     * one. Only a successful appendOperator and the clear button set it back to false; equals and
     * delete do not.
     */
    public boolean dotEntered = false;
    /**
     * True after equals has shown a result. While it is set, the next equals evaluates the shown
     * text plus pendingExpression instead of recomputing the tail. Successfully appending a digit,
     * dot or operator clears it.
     */
    public boolean resultShown = false;
    /**
     * Trailing operator and operand of the last evaluated text, filled by computeLastOperand. It
     * is empty when no operator precedes the last operand.
     */
    public String pendingExpression = "";

    /**
     * Rebuilds pendingExpression by scanning str backwards from its last character. A
     * one-character str, or a str ending in anything other than a digit or ')', leaves the field
     * as it was.
     */
    public final void computeLastOperand(String str) {
        String str2 = "" + str.charAt(str.length() - 1);
        if (str.length() > 1) {
            if (str2.equals(")")) {
                this.pendingExpression = ")";
                // Bracket depth: it starts at 1 for the closing bracket at the end, rises for each
                // earlier ')' and falls for each '('. Characters are collected until it reaches 0
                // at the matching '('.
                int i = 1;
                for (int length = str.length() - 2; length >= 0; length--) {
                    if (i > 0) {
                        String str3 = "" + str.charAt(length);
                        if (str3.equals(")")) {
                            i++;
                        } else if (str3.equals("(")) {
                            i--;
                        }
                        this.pendingExpression = a_2.n(str3).append(this.pendingExpression).toString();
                    } else if (tokenType("" + str.charAt(length)) == 1) {
                        this.pendingExpression = str.charAt(length) + this.pendingExpression;
                        return;
                    } else {
                        this.pendingExpression = "";
                    }
                }
                // If the scan reaches the start of str with the group still open or with nothing
                // before it, the field keeps what was collected.
                return;
            }
            // A trailing digit starts the operand. Earlier digits and dots join it, an operator
            // ends the scan, and any other character is skipped without being added.
            if (tokenType(str2.concat("")) == 0) {
                this.pendingExpression = str2;
                for (int length2 = str.length() - 2; length2 >= 0; length2--) {
                    String str4 = "" + str.charAt(length2);
                    if (tokenType(str4) == 0 || tokenType(str4) == 4) {
                        this.pendingExpression = a_2.n(str4).append(this.pendingExpression).toString();
                    } else if (tokenType(str4) == 1) {
                        this.pendingExpression = a_2.n(str4).append(this.pendingExpression).toString();
                        return;
                    }
                    // Reaching index 0 without meeting an operator means the text is a lone number
                    // such as "12", so there is nothing to repeat and the field is cleared. An
                    // operator at index 0 returns before this check.
                    if (length2 == 0) {
                        this.pendingExpression = "";
                    }
                }
            }
        }
    }

    /**
     * Appends the digit str according to the last character of the text. It returns false, leaving
     * the text untouched, only when that character has no known token type (tokenType -1).
     */
    public final boolean appendDigit(String str) {
        boolean z = true;
        if (this.inputView.getText().length() > 0) {
            String str2 = "" + this.inputView.getText().charAt(this.inputView.getText().length() - 1);
            int tokenType = tokenType(str2);
            // A lone "0" is replaced rather than extended, so pressing 5 on "0" gives "5", not
            // "05".
            if (this.inputView.getText().length() == 1 && tokenType == 0 && str2.equals("0")) {
                this.inputView.setText(str);
            } else if (tokenType == 2) {
                TextView textView = this.inputView;
                textView.setText(((Object) textView.getText()) + str);
            } else if (tokenType == 3 || str2.equals("%")) {
                // After ')' or '%' an explicit "x" is inserted; without it, "50%2" would be
                // rewritten by the equals handler to "50/1002". With it, "50%x2" evaluates as
                // 50/100*2 = 1.
                TextView textView2 = this.inputView;
                textView2.setText(((Object) textView2.getText()) + "x" + str);
            } else if (tokenType == 0 || tokenType == 1 || tokenType == 4) {
                // Digits follow digits, operators and dots directly. resultShown is not checked,
                // so a digit typed on a shown result extends it: result "7" then 3 gives "73".
                TextView textView3 = this.inputView;
                textView3.setText(((Object) textView3.getText()) + str);
            } else {
                z = false;
            }
        } else {
            TextView textView4 = this.inputView;
            textView4.setText(((Object) textView4.getText()) + str);
        }
        return z;
    }

    /**
     * Adds the operator str after the current text and returns true only when it was appended.
     * Empty text never takes an operator, so an expression cannot start with one.
     */
    public final boolean appendOperator(String str) {
        if (this.inputView.getText().length() > 0) {
            String str2 = "" + this.inputView.getText().charAt(this.inputView.getText().length() - 1);
            if (str2.equals("+") || str2.equals("-") || str2.equals("*") || str2.equals("x") || str2.equals("÷") || str2.equals("%")) {
                // An operator directly after another one replaces it.
                if (str.equalsIgnoreCase("+") || str.equalsIgnoreCase("-") || str.equalsIgnoreCase("x") || str.equalsIgnoreCase("÷") || str.equalsIgnoreCase("%")) {
                    TextView textView = this.inputView;
                    textView.setText(textView.getText().toString().substring(0, this.inputView.getText().toString().length() - 1) + str);
                }
                // Replacing still returns false, so the caller leaves resultShown alone; for
                // example "8+" then x gives "8x".
                return false;
            } else if (!str.equals("%") || tokenType(str2) != 0) {
                if (str.equals("%")) {
                    return false;
                }
                TextView textView2 = this.inputView;
                textView2.setText(((Object) textView2.getText()) + str);
                // A new operand is starting, so the dot may be used again, and the saved tail is
                // dropped so that the next equals recomputes it.
                this.dotEntered = false;
                this.resultShown = false;
                this.pendingExpression = "";
                return true;
            } else {
                TextView textView3 = this.inputView;
                textView3.setText(((Object) textView3.getText()) + str);
                this.dotEntered = false;
                this.resultShown = false;
                this.pendingExpression = "";
                return true;
            }
        }
        return false;
    }

    /**
     * The engine's answer with 8 decimals (HALF_UP), or "Infinity" after a division by zero, which
     * has no decimal form.
     */
    public static String toResult(Object value) {
        String text = value.toString();
        // BigDecimal parses the engine's text, so a value printing as 3.3333333333333335 becomes
        // "3.33333333". "-Infinity" also ends with "Infinity", so it is mapped the same way. "NaN"
        // (from 0÷0) makes BigDecimal throw, which the equals handler catches.
        return text.endsWith("Infinity") ? "Infinity" : new BigDecimal(text).setScale(8, 4).toPlainString();
    }

    // Classifies a token: 0 digit, 1 operator, 2 "(", 3 ")", 4 ".", -1 anything else.
    public static int tokenType(String str) {
        try {
            // Any text parseInt accepts counts as a digit; callers pass single characters here.
            Integer.parseInt(str);
            return 0;
        } catch (NumberFormatException unused) {
            if (str.equals("+") || str.equals("-") || str.equals("x") || str.equals("÷") || str.equals("%")) {
                return 1;
            }
            if (str.equals("(")) {
                return 2;
            }
            if (str.equals(")")) {
                return 3;
            }
            return str.equals(".") ? 4 : -1;
        }
    }

    /**
     * Copies the displayed expression or result to the system clipboard as plain text and confirms
     * with a message dialog. Both steps use the application context rather than this activity.
     */
    public void copy(View view) {
        String charSequence = this.inputView.getText().toString();
        int state = InvoiceHelper.state;
        ((ClipboardManager) App.appContext.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Text Copied", charSequence));
        InvoiceHelper.showMessageDialog(App.appContext, InvoiceHelper.getStringRes(R.string.Copied_to_Clipboard));
    }

    /**
     * Dispatches every button by view id. The digit and operator cases clear resultShown only when
     * the helper reports that it appended something.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String str;
        switch (view.getId()) {
            case R.id.button_addition:
                if (appendOperator("+")) {
                    this.resultShown = false;
                    return;
                }
                return;
            // Clear empties the text and resets both flags. pendingExpression is left as it is,
            // but with resultShown false the next equals recomputes it.
            case R.id.button_clear:
                this.inputView.setText("");
                this.dotEntered = false;
                this.resultShown = false;
                return;
            case R.id.button_division:
                if (appendOperator("÷")) {
                    this.resultShown = false;
                    return;
                }
                return;
            // Empty text becomes "0." and a second dot in one number is ignored. After an operator
            // "0." is added ("3+" → "3+0."), after a digit "." is added, and after anything else
            // nothing happens.
            case R.id.button_dot:
                if (this.inputView.getText().length() == 0) {
                    this.inputView.setText("0.");
                    this.dotEntered = true;
                } else if (this.dotEntered) {
                    return;
                } else {
                    if (tokenType("" + this.inputView.getText().charAt(this.inputView.getText().length() - 1)) == 1) {
                        TextView textView = this.inputView;
                        textView.setText(((Object) textView.getText()) + "0.");
                        this.dotEntered = true;
                    } else if (tokenType("" + this.inputView.getText().charAt(this.inputView.getText().length() - 1)) == 0) {
                        TextView textView2 = this.inputView;
                        textView2.setText(((Object) textView2.getText()) + ".");
                        this.dotEntered = true;
                    } else {
                        return;
                    }
                }
                this.resultShown = false;
                return;
            case R.id.button_eight:
                if (appendDigit("8")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_equal:
                if (this.inputView.getText().toString() == null || this.inputView.getText().toString().equals("")) {
                    return;
                }
                String charSequence = this.inputView.getText().toString();
                try {
                    String expression;
                    // A repeated equals on a shown result appends the saved tail to it, repeating
                    // the last operation on the new value. Otherwise the tail is first saved from
                    // the current text.
                    if (this.resultShown) {
                        expression = charSequence + this.pendingExpression;
                    } else {
                        computeLastOperand(charSequence);
                        expression = charSequence;
                    }
                    // The display symbols are turned into script syntax in this order: '%' to
                    // "/100", 'x' to '*', then every non-ASCII character, which covers '÷', to
                    // '/'. For example, "50%x8" becomes "50/100*8", giving 4, which is shown as
                    // "4".
                    str = toResult(this.scriptEngine.eval(expression.replaceAll("%", "/100").replaceAll("x", "*").replaceAll("[^\\x00-\\x7F]", "/")));
                    this.resultShown = true;
                } catch (Exception e) {
                    // A text that fails, such as "7+" with a trailing operator, is retried without
                    // its last character, giving 7. With resultShown set, the same text plus tail
                    // is retried unchanged. If the retry also fails, the first exception is shown;
                    // 0÷0 ends here because both "0÷0" (NaN) and "0÷" fail.
                    try {
                        String substring = charSequence.substring(0, charSequence.length() - 1);
                        if (this.resultShown) {
                            substring = charSequence + this.pendingExpression;
                        } else {
                            computeLastOperand(charSequence);
                        }
                        str = toResult(this.scriptEngine.eval(substring.replaceAll("%", "/100").replaceAll("x", "*").replaceAll("[^\\x00-\\x7F]", "/")));
                        this.resultShown = true;
                    } catch (Exception e1) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Wrong_Equation) + " " + e);
                        return;
                    }
                }
                // Division by zero keeps the expression on screen so it can be edited.
                if (str.equals("Infinity")) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Division_by_zero_is_not_allowed));
                    this.inputView.setText(charSequence);
                    return;
                } else if (str.contains(".")) {
                    // toResult always yields 8 decimals, so this regex strips the trailing zeros
                    // and a point left bare: "4.00000000" → "4", "2.50000000" → "2.5".
                    this.inputView.setText(str.replaceAll("\\.?0*$", ""));
                    return;
                } else {
                    return;
                }
            case R.id.button_five:
                if (appendDigit("5")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_four:
                if (appendDigit("4")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_multiplication:
                if (appendOperator("x")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_nine:
                if (appendDigit("9")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_one:
                if (appendDigit("1")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_parentheses:
                // Removes the last entered character.
                try {
                    TextView textView3 = this.inputView;
                    textView3.setText(textView3.getText().toString().substring(0, this.inputView.getText().toString().length() - 1));
                    return;
                } catch (Exception unused2) {
                    // Reached when the text is empty, where substring(0, -1) throws; the text then
                    // stays empty.
                    return;
                }
            case R.id.button_percent:
                if (appendOperator("%")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_seven:
                if (appendDigit("7")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_six:
                if (appendDigit("6")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_subtraction:
                if (appendOperator("-")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_three:
                if (appendDigit("3")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_two:
                if (appendDigit("2")) {
                    this.resultShown = false;
                    return;
                }
                return;
            case R.id.button_zero:
                if (appendDigit("0")) {
                    this.resultShown = false;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calculator);
        // The "rhino" engine comes from the rhino-engine library.
        this.scriptEngine = new ScriptEngineManager().getEngineByName("rhino");
        C().v("");
        this.zeroButton = (Button) findViewById(R.id.button_zero);
        this.oneButton = (Button) findViewById(R.id.button_one);
        this.twoButton = (Button) findViewById(R.id.button_two);
        this.threeButton = (Button) findViewById(R.id.button_three);
        this.fourButton = (Button) findViewById(R.id.button_four);
        this.fiveButton = (Button) findViewById(R.id.button_five);
        this.sixButton = (Button) findViewById(R.id.button_six);
        this.sevenButton = (Button) findViewById(R.id.button_seven);
        this.eightButton = (Button) findViewById(R.id.button_eight);
        this.nineButton = (Button) findViewById(R.id.button_nine);
        this.clearButton = (Button) findViewById(R.id.button_clear);
        this.parenthesesButton = (Button) findViewById(R.id.button_parentheses);
        this.percentButton = (Button) findViewById(R.id.button_percent);
        this.divisionButton = (Button) findViewById(R.id.button_division);
        this.multiplicationButton = (Button) findViewById(R.id.button_multiplication);
        this.subtractionButton = (Button) findViewById(R.id.button_subtraction);
        this.additionButton = (Button) findViewById(R.id.button_addition);
        this.equalButton = (Button) findViewById(R.id.button_equal);
        this.dotButton = (Button) findViewById(R.id.button_dot);
        this.inputView = (TextView) findViewById(R.id.textView_input_numbers);
        // Every button shares this activity as its click listener, routed by id in onClick. Every
        // button except equals also gets the touch tint from onTouch.
        this.zeroButton.setOnClickListener(this);
        this.oneButton.setOnClickListener(this);
        this.twoButton.setOnClickListener(this);
        this.threeButton.setOnClickListener(this);
        this.fourButton.setOnClickListener(this);
        this.fiveButton.setOnClickListener(this);
        this.sixButton.setOnClickListener(this);
        this.sevenButton.setOnClickListener(this);
        this.eightButton.setOnClickListener(this);
        this.nineButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.parenthesesButton.setOnClickListener(this);
        this.percentButton.setOnClickListener(this);
        this.divisionButton.setOnClickListener(this);
        this.multiplicationButton.setOnClickListener(this);
        this.subtractionButton.setOnClickListener(this);
        this.additionButton.setOnClickListener(this);
        this.equalButton.setOnClickListener(this);
        this.dotButton.setOnClickListener(this);
        this.zeroButton.setOnTouchListener(this);
        this.oneButton.setOnTouchListener(this);
        this.twoButton.setOnTouchListener(this);
        this.threeButton.setOnTouchListener(this);
        this.fourButton.setOnTouchListener(this);
        this.fiveButton.setOnTouchListener(this);
        this.sixButton.setOnTouchListener(this);
        this.sevenButton.setOnTouchListener(this);
        this.eightButton.setOnTouchListener(this);
        this.nineButton.setOnTouchListener(this);
        this.clearButton.setOnTouchListener(this);
        this.parenthesesButton.setOnTouchListener(this);
        this.percentButton.setOnTouchListener(this);
        this.divisionButton.setOnTouchListener(this);
        this.multiplicationButton.setOnTouchListener(this);
        this.subtractionButton.setOnTouchListener(this);
        this.additionButton.setOnTouchListener(this);
        this.dotButton.setOnTouchListener(this);
    }

    /**
     * Tints the button's background with color g4 on press (action 0) and clears the tint on
     * release (action 1). Returning false leaves the event unconsumed, so the button still reports
     * its click to onClick.
     */
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                view.getBackground().clearColorFilter();
                view.invalidate();
            }
        } else {
            view.getBackground().setColorFilter(getResources().getColor(R.color.g4), PorterDuff.Mode.SRC_ATOP);
            view.invalidate();
        }
        return false;
    }
}
