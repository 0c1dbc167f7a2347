/*
 * Immutable record of one load path: the source, intermediate and target classes, the ordered
 * steps and a shared list pool, with a short toString for logs.
 */
package chains;

import java.util.List;

/**
 * How data of one class becomes a resource and then the requested class: the steps to try in
 * order (the first that applies wins). listPool lends the scratch lists the steps use.
 */
public final class ConverterChain {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List<ConverterStep> steps;
    public final Object listPool;

    public ConverterChain(Class dataClass, Class resourceClass, Class transcodeClass, List<ConverterStep> steps, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.steps = steps;
        this.listPool = listPool;
    }

    @Override
    public String toString() {
        // Shows only the data class's simple name and the steps, whose own toString lists their
        // decoders; the resource and transcode classes are left out.
        return "ConverterChain{dataClass=" + dataClass.getSimpleName() + ", steps=" + steps + '}';
    }
}
