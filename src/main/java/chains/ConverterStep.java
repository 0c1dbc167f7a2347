/*
 * Stores the classes, decoders, transcoder and list pool of one conversion path as given. Lists
 * are kept by reference, not copied or checked.
 */
package chains;

import java.util.List;

/**
 * One way through a converter chain: the decoders that may turn the data into a resource, and the
 * transcoder that turns that resource into the requested class.
 */
public final class ConverterStep {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    /**
     * Raw List; the decoders' type isn't fixed here.
     */
    public final List decoders;
    public final Object transcoder;
    public final Object listPool;

    public ConverterStep(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, Object transcoder, Object listPool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.listPool = listPool;
    }

    @Override
    public String toString() {
        // Unlike ConverterChain this prints the full dataClass, plus decoders and transcoder;
        // listPool and the other classes are left out.
        return "ConverterStep{dataClass=" + dataClass + ", decoders=" + decoders + ", transcoder=" + transcoder + '}';
    }
}
