/*
 * Declares a callback that turns two untyped arguments into one untyped result.
 */
package app.functional;

public interface BinaryFunction {

    Object invoke(Object param1, Object param2);

}
