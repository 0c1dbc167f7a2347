/*
 * Mutable holder for one object, one Serializable, one int and one boolean.
 */
package app.ui2;

import java.io.Serializable;

public final class ParamHolder {
    public Object payload;
    public Serializable serializable;
    public int intValue;
    public boolean flag;
}
