/*
 * Checks LinkedMap, an insertion-ordered map, and HashedLinkedMap. The cases are the order and
 * value kept on repeated keys, equality and hashing that depend on order, iterators that keep
 * working while entries are removed or added, and the hashed map's getEntry and contains.
 */
package app.linkedmap;

import org.junit.Test;

import java.util.Iterator;
import java.util.Map.Entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LinkedMapTest {

    /**
     * Drains the iterator and joins its keys: an iterator over a, b and c gives abc.
     */
    private static String keys(Iterator<Entry<String, Integer>> iterator) {
        StringBuilder keys = new StringBuilder();
        while (iterator.hasNext()) {
            keys.append(iterator.next().getKey());
        }
        return keys.toString();
    }

    /**
     * Puts each character of keys as its own key, with its index as the value, so abc gives a=0,
     * b=1, c=2; returns the same map with its own type.
     */
    private static <M extends LinkedMap<String, Integer>> M fill(M map, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            map.put(keys.substring(i, i + 1), i);
        }
        return map;
    }

    @Test
    public void entriesKeepInsertionOrderAndTheirFirstValue() {
        LinkedMap<String, Integer> map = fill(new LinkedMap<String, Integer>(), "abc");
        // put on a present key returns the current value 1, and the next line shows the key keeps
        // both that value and its position.
        assertEquals(Integer.valueOf(1), map.put("b", 9));
        assertEquals("[a=0, b=1, c=2]", map.toString());
        assertEquals("cba", keys(map.descendingIterator()));
        assertEquals("a", map.first().getKey());
        assertEquals("c", map.last().getKey());
        // Equality and hash codes follow the entries in order: the same entries in another order,
        // or one entry fewer, are unequal.
        assertEquals(fill(new LinkedMap<String, Integer>(), "abc"), map);
        assertEquals(fill(new LinkedMap<String, Integer>(), "abc").hashCode(), map.hashCode());
        assertNotEquals(fill(new LinkedMap<String, Integer>(), "acb"), map);
        assertNotEquals(fill(new LinkedMap<String, Integer>(), "ab"), map);
    }

    @Test
    public void iteratorsSurviveRemovalWhileIterating() {
        LinkedMap<String, Integer> map = fill(new LinkedMap<String, Integer>(), "abcd");
        // All three iterators exist before the removals below, and each has already returned one
        // entry.
        Iterator<Entry<String, Integer>> ascending = map.iterator();
        Iterator<Entry<String, Integer>> descending = map.descendingIterator();
        Iterator<Entry<String, Integer>> forward = map.forwardIterator();
        assertEquals("a", ascending.next().getKey());
        assertEquals("d", descending.next().getKey());
        assertEquals("a", forward.next().getKey());

        assertEquals(Integer.valueOf(1), map.remove("b"));
        assertEquals(Integer.valueOf(0), map.remove("a"));
        assertNull(map.remove("a"));
        map.put("e", 4);

        // The ascending iterator skips the removed b and stops at d, without the e put afterwards,
        // while the forward one goes on to e.
        assertEquals("cd", keys(ascending));
        // The descending iterator, already past d, finds only c, since b and a are gone.
        assertEquals("c", keys(descending));
        assertEquals("cde", keys(forward));
        assertEquals(3, map.size());

        LinkedMap<String, Integer> single = fill(new LinkedMap<String, Integer>(), "a");
        Iterator<Entry<String, Integer>> iterator = single.iterator();
        single.remove("a");
        // An iterator whose only remaining entry was removed reports no next, and first on an
        // empty map is null.
        assertFalse(iterator.hasNext());
        assertNull(single.first());
    }

    @Test
    public void hashedLinkedMapIndexesItsEntries() {
        HashedLinkedMap<String, Integer> map = fill(new HashedLinkedMap<String, Integer>(), "abc");
        assertEquals(Integer.valueOf(0), map.put("a", 5));
        // getEntry gives the entry before the key: for b that is a, the first key a has none, and
        // an absent key gives null.
        assertEquals("a", map.getEntry("b").getKey());
        assertNull(map.getEntry("a"));
        assertNull(map.getEntry("x"));

        Iterator<Entry<String, Integer>> iterator = map.iterator();
        iterator.next();
        // After removing b, the iterator that already returned a continues with c, and the entry
        // before c becomes a.
        assertEquals(Integer.valueOf(1), map.remove("b"));
        assertFalse(map.contains("b"));
        assertEquals("c", keys(iterator));
        assertEquals("a", map.getEntry("c").getKey());
        assertTrue(map.contains("c"));
        // Key a keeps its first value 0 despite the put of 5.
        assertEquals("[a=0, c=2]", map.toString());
    }
}
