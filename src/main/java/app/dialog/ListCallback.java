/*
 * One-method callback that receives a raw, untyped ArrayList and returns nothing.
 */
package app.dialog;

import java.util.ArrayList;

public interface ListCallback {
    void setItems(ArrayList arrayList);
}
