/*
 * Declares a callback that turns one untyped argument into one untyped result.
 */
package app.functional;

public interface UnaryFunction {

    Object invoke(Object parameter);
}
