/*
 * Differs from HashSet only in the constructor; a negative capacity throws
 * IllegalArgumentException.
 */
package collection;

import java.util.HashSet;

/**
 * A set sized up front for the few elements it will hold. A null element is allowed.
 */
public class CompactSet<E> extends HashSet<E> {

    public CompactSet(int capacity) {
        super(capacity);
    }
}
