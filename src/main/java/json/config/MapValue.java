/*
 * Holder of per-config attribute maps, with a shared EMPTY instance over an empty map.
 */
package json.config;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MapValue {

    public static final class MapValueImpl extends MapValue implements Serializable {
        public static final MapValueImpl EMPTY = new MapValueImpl(Collections.emptyMap());
        public static final Object NO_VALUE = new Object();
        /**
         * Transient, so it is not serialized and comes back null after deserialization; the first
         * constructor also starts it null.
         */
        public transient Map<Object, Object> lazyMap;
        public final Map<?, ?> map;

        public MapValueImpl(Map<?, ?> map) {
            this.map = map;
            lazyMap = null;
        }

        public MapValueImpl(Map map, HashMap lazyMap) {
            this.map = map;
            this.lazyMap = lazyMap;
        }
    }
}
