package maps;

import java.util.HashMap;

/** Converter chains by the key of the types they convert between. */
public final class ConverterMap extends HashMap<Object, Object> {
}
