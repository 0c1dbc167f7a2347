/*
 * Holds an input type, an output type and the Converter between them; BindingIndex.findOutputs
 * matches bindings by the two types.
 */
package app.converters;

import codecs.Converter;

public final class ConverterBinding {

    public final Class inputType;
    public final Class outputType;
    public final Converter converter;

    public ConverterBinding(Class cls, Class cls1, Converter converter) {
        this.inputType = cls;
        this.outputType = cls1;
        this.converter = converter;
    }
}
