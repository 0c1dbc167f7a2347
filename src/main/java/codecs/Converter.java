/*
 * A one-method contract from one resource object to another, with both typed as Object.
 */
package codecs;

/** Turns a resource of one type into the type that was asked for. */
public interface Converter {
    Object convert(Object resource);
}
