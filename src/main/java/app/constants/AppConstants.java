/*
 * Holds one shared ConstantValue instance, constructed with 25, as an interface constant.
 */
package app.constants;

import app.core.ConstantValue;

public interface AppConstants {

    ConstantValue constant=new ConstantValue(25);
}
