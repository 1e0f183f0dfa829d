/*
 * Differs from HashMap only in the constructor; a negative capacity throws
 * IllegalArgumentException.
 */
package collection;

import java.util.HashMap;

/**
 * A map sized up front for the few entries it will hold. Null keys and values are allowed.
 */
public class CompactMap<K, V> extends HashMap<K, V> {

    public CompactMap(int capacity) {
        super(capacity);
    }
}
