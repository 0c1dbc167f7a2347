/*
 * Marker interface that makes implementers Cloneable without adding any methods.
 */
package app.core;

public interface Duplicable extends Cloneable {}
