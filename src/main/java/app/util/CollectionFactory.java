/*
 * Builds unmodifiable lists, maps and sets from fixed arguments or arrays, using the Collections
 * empty and singleton forms for zero or one element. Larger maps and sets are filled through
 * newMapWithCapacity or newSetWithCapacity, which pick a compact implementation up to 256 entries
 * and a hash-based one above, and are then wrapped in Collections unmodifiable views.
 */
package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collection.CompactMap;
import collection.CompactSet;

/**
 * Factory methods that create immutable collections. Small collections are backed by
 * memory efficient implementations.
 */
public final class CollectionFactory {

  /**
   * Return an immutable empty list.
   */
  @Deprecated
  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  /**
   * Return an immutable singleton list.
   */
  @Deprecated
  public static <T> List<T> singletonList(T element) {
    return Collections.singletonList(element);
  }

  /**
   * Return an immutable list containing all of the specified elements.
   */
  @Deprecated
  public static <T> List<T> listOf(T... elements) {
    switch (elements.length) {
      case 0:
        return emptyList();
      case 1:
        return singletonList(elements[0]);
      default: {
        // Arrays.asList is backed by the elements array itself, so later writes into that array
        // show through the returned list.
        return Collections.unmodifiableList(Arrays.asList(elements));
      }
    }
  }

  /**
   * Return an immutable map containing the given entries.
   */
  public static <K, V> Map<K, V> mapOfThree(K key1, V value1, K key2, V value2,
      K key3, V value3) {
    // A repeated key replaces the earlier value, so the result may hold fewer than three entries.
    Map<K, V> map = newMapWithCapacity(3, false);
    map.put(key1, value1);
    map.put(key2, value2);
    map.put(key3, value3);
    return Collections.unmodifiableMap(map);
  }

  /**
   * Return an immutable map containing the given entries.
   */
  public static <K, V> Map<K, V> mapOfArrays(K[] keys, V[] values) {
    int keysLength = keys.length;
    int valuesLength = values.length;
    // The lengths are checked before anything is built; three keys and two values throw with the
    // message ending "3 != 2".
    if (keysLength != valuesLength) {
      throw new IllegalArgumentException("Key and values array lengths not equal: "
      + keysLength + " != " + valuesLength);
    }
    switch (keysLength) {
      case 0:
        return Collections.emptyMap();
      case 1:
        return Collections.singletonMap(keys[0], values[0]);
      default: {
        Map<K, V> map = newMapWithCapacity(keysLength, false);
        for (int i = 0; i < keys.length; i++) {
          // When keys repeat, the value at the highest index wins.
          map.put(keys[i], values[i]);
        }
        return Collections.unmodifiableMap(map);
      }
    }
  }

  /**
   * Return an immutable set containing three unique elements.
   */
  @Deprecated
  public static <T> Set<T> setOfThree(T element1, T element2, T element3) {
    // Equal elements collapse, so setOfThree(a, a, b) yields a set of two.
    Set<T> set = newSetWithCapacity(3, false);
    set.add(element1);
    set.add(element2);
    set.add(element3);
    return Collections.unmodifiableSet(set);
  }

  /**
   * Return an immutable set containing the given elements.
   */
  @Deprecated
  public static <T> Set<T> setOf(T... elements) {
    switch (elements.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(elements[0]);
      case 2: {
        Set<T> set = newSetWithCapacity(2, false);
        set.add(elements[0]);
        set.add(elements[1]);
        return Collections.unmodifiableSet(set);
      }
      case 3:
        return setOfThree(elements[0], elements[1], elements[2]);
      case 4: {
        Set<T> set = newSetWithCapacity(4, false);
        set.add(elements[0]);
        set.add(elements[1]);
        set.add(elements[2]);
        set.add(elements[3]);
        return Collections.unmodifiableSet(set);
      }
      default: {
        // Capacity is the array length even when duplicates make the set smaller.
        Set<T> set = newSetWithCapacity(elements.length, false);
        Collections.addAll(set, elements);
        return Collections.unmodifiableSet(set);
      }
    }
  }

  private static <K, V> Map<K, V> newMapWithCapacity(int size, boolean large) {
    // The large flag has no effect here; 256 entries give a CompactMap and 257 give a HashMap with
    // load factor 1.0.
    return (size <= 256)
        ? new CompactMap<K, V>(size) : new HashMap<K, V>(size, 1.0f);
  }

  private static <E> Set<E> newSetWithCapacity(int size, boolean large) {
    // Every caller here passes false, giving a limit of 256 and load factor 1.0; true would lower
    // these to 128 and 0.75.
    float load = !large ? 1.0f : 0.75f;
    return (size <= (!large ? 256 : 128))
        ? new CompactSet<E>(size) : new HashSet<E>(size, load);
  }
}
