package cache;

import java.util.HashMap;

/** A plain key-value map; the font loader keeps the callbacks waiting per request key in it. */
public final class SimpleMap<K, V> extends HashMap<K, V> {
}
