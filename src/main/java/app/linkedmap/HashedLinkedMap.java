/*
 * Adds a HashMap from key to list node on top of LinkedMap, so lookups, contains and remove find
 * nodes without walking the list, while iteration keeps insertion order.
 */
package app.linkedmap;

import java.util.HashMap;
import java.util.Map;

public class HashedLinkedMap< K,V >         
                    extends   LinkedMap< K,V > {
    
    private HashMap< K,Node<K, V> >
                            index;

    public HashedLinkedMap() {
        super();
        index = new HashMap< K,Node<K,V> >();
    }
    
    public boolean contains( K key ) {
        return index.containsKey( key );
    }

    @Override
    protected Node<K, V> findNode( K key ) {
        return index.get( key );
    }
    
    @Override
    public V put( K key,V value ) {
        final Node<K, V> entry;
        entry = this.findNode( key );
        if( entry != null ) {
            return entry.value;
        } else { index.put( key,this.appendEntry( key,value ) );
        } return null;
    }

    @Override
    public V remove( K key ) {
        final V
                            result;
        // super.remove finds the node through the overridden findNode, so the index entry may be
        // dropped only afterwards.
        result = super.remove( key );
        index.remove( key );
        return result;
    }
    
    // Returns the entry added just before the one stored under the key
    public Map.Entry< K,V > getEntry( K key ) {
        if( this.contains( key ) ) {
            return index.get( key ).prev;
        } return null;
    }

}
