/*
 * Pairs a model class with the Binder that handles it.
 */
package app.converters;

import codecs.Binder;

public final class ModelBinding {

    public final Class type;
    public final Binder binder;

    public ModelBinding(Class cls, Binder binder) {
        this.type = cls;
        this.binder = binder;
    }
}
