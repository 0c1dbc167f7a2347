/*
 * Indexes ConverterBinding lists by string key and keeps the order in which keys were first
 * requested. bindingsFor hands back the live list for a key, creating and registering it on first
 * use, and callers add bindings to that list. findOutputs walks keys in that first-use order and
 * collects the distinct output types that can take a given input type and yield a given target
 * type. Both methods lock on the instance.
 */
package app.converters;

import java.util.List;

public final class BindingIndex {

    public java.util.HashMap bindingsByKey = new java.util.HashMap();
    /**
     * Keys in the order bindingsFor first saw them; this fixes the order of findOutputs results.
     */
    public java.util.ArrayList keyOrder = new java.util.ArrayList();

    /**
     * Returns the stored list itself, so bindings added to it are seen by later findOutputs calls.
     */
    public final synchronized List bindingsFor(String s) {
        if (!this.keyOrder.contains(s)) {
            this.keyOrder.add(s);
        }
        List arraylist2 = (List) this.bindingsByKey.get(s);
        if (arraylist2 == null) {
            arraylist2 = new java.util.ArrayList();
            this.bindingsByKey.put(s, arraylist2);
            return arraylist2;
        }
        return arraylist2;
    }

    public final synchronized java.util.ArrayList findOutputs(Class cls, Class cls1) {
        java.util.ArrayList arraylist = new java.util.ArrayList();
        for (Object str : this.keyOrder) {
            List arraylist1 = (List) this.bindingsByKey.get(((String) str));
            if (arraylist1 == null)
                continue;
            for (Object obj : arraylist1) {
                ConverterBinding converterBinding = (ConverterBinding) obj;
                // Example: a binding Object→String matches the query (String, CharSequence),
                // because Object accepts String and String is a CharSequence, so String is added
                // once.
                if (converterBinding.inputType.isAssignableFrom(cls) && cls1.isAssignableFrom(converterBinding.outputType) && !arraylist.contains(converterBinding.outputType)) {
                    arraylist.add(converterBinding.outputType);
                }
            }
        }
        return arraylist;
    }

}
