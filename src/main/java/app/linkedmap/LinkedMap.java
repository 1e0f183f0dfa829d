/*
 * Keeps key-value entries in insertion order as a doubly linked list, finding keys by a linear
 * walk from head. put never replaces a value: an existing key keeps its first one. Each iterator
 * handed out is recorded in a WeakHashMap, and remove notifies all of them before unlinking a node
 * so each can step past it. Iterators that are no longer referenced elsewhere leave the map on
 * their own.
 */
package app.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedMap<K, V>
                implements     Iterable< Map.Entry< K,V > > {
    
    private int 
                            size;
    private Node<K, V>
                            tail;
    Node<K, V>
                            head;
    /**
     * Weak keys with unused Boolean values act as a set of live iterators, each one distinct by
     * identity.
     */
    private WeakHashMap< RemovalListener< K,V >,Boolean > 
                            iterators;
    
    
    /**
     * Receives a node that is still linked, so a listener can read its prev and next.
     */
    interface RemovalListener< K,V > {
        
        public void onRemoved( Node<K, V> entry );
        
    }
    
    /**
     * Entries are immutable: key and value are final and setValue throws. equals accepts only
     * another Node with equal key and value, and hashCode XORs the key and value hashes, so
     * neither may be null.
     */
    static class Node< K,V >
                    implements  Entry< K,V > {
        
        final K
                key;
        final V
                value;
        
        Node<K,V>
                next,prev;
        
        Node( K Key,V Value ) {
            key = Key;
            value = Value;
        }

        @Override
        public boolean equals( Object o ) {
            if( o == this ) {
                return true;
            } if( !( o instanceof Node ) ) {
                return false;
            } final Node<?,?> 
                                that = ( Node<?,?> )o; 
            return this.key.equals( that.key ) && this.value.equals( that.value );
        }
        
        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue( V Value ) {
            throw new UnsupportedOperationException( "An entry modification is not supported" );
        }
        
        @Override
        public String toString() {
            return ( key + "=" + value );
        }
        
    }
    
    public LinkedMap() {
        iterators = new WeakHashMap< RemovalListener< K,V >,Boolean >();
        size = 0;
    }
    
    /**
     * Walks next links from head toward tail; stepBack goes to prev.
     */
    static class AscendingIterator< K,V > 
                    extends      BaseIterator< K,V > {

        AscendingIterator( Node<K,V> Next,Node<K,V> End ) {
            super( Next,End );
        }

        @Override
        Node< K,V > stepBack( Node< K,V > node ) {
            return node.prev;
        }

        @Override
        Node< K,V > stepAhead( Node< K,V > node ) {
            return node.next;
        }

    } 
    
    private abstract static class BaseIterator< K,V > 
                    implements    Iterator< Entry< K,V > >,
                                  RemovalListener< K,V > {

        /**
         * next is the node to return and end the last one to visit. Both are fixed at creation, so
         * entries appended later lie past end and are not visited.
         */
        Node< K,V >
                next,end;
        
        BaseIterator( Node<K,V> Next,Node<K,V> End ) {
            this.end = End;
            this.next = Next;
        }
        
        /**
         * Once next reaches end, or when end is null because the map is empty, there is no
         * following node.
         */
        private Node< K,V > computeNext() {
            if( ( this.next != this.end ) && ( this.end != null ) ) {
                return this.stepAhead( this.next );
            } else {
                return null;
            }
        }
        
        abstract Node< K,V > stepAhead( Node<K,V> node );
        abstract Node< K,V > stepBack( Node<K,V> node );

        @Override
        public Entry< K, V > next() {
            // Returns null rather than throwing when iteration is exhausted.
            final Node< K,V >
                                result;
            result = next;
            this.next = this.computeNext();
            return result;
        }

        @Override
        public boolean hasNext() {
            return ( next != null );
        }

        @Override
        public void onRemoved( Node< K,V > removed ) {
            // Removing the only remaining node ends iteration; removing end pulls end back one
            // node; removing next advances it while its links are still intact. For example, with
            // A, B, C and next at B, removing B makes next C.
            if( end == removed && ( removed == next ) ) {
                next = end = null;
            } if( end == removed ) {
                this.end = this.stepBack( end );
            } if( next == removed ) {
                this.next = this.computeNext();
            }
        }
        
    }
   
    /**
     * Mirror of AscendingIterator: it starts at tail, advances through prev and stops at head.
     */
    private static class DescendingIterator< K,V > 
                    extends      BaseIterator< K,V > {

        DescendingIterator( Node< K,V > Next,Node< K,V > End ) {
            super( Next,End );
        }
        
        @Override
        Node< K,V > stepBack( Node< K,V > node ) {
            return node.next;
        }

        @Override
        Node< K,V > stepAhead( Node< K,V > node ) {
            return node.prev;
        }
        
    }
  
    public Iterator< Entry< K, V> > descendingIterator() {
        final DescendingIterator< K,V >
                            result;
        result = new DescendingIterator< K,V >( tail,head );
        iterators.put( result,Boolean.FALSE );
        return result;
    }
    
    /**
     * Unlike the base iterators, it follows next links live, so it also returns entries appended
     * after it was created.
     */
    private class ForwardIterator
                    implements  Iterator< Entry< K,V > >,
                                RemovalListener< K,V > { 
        
        /**
         * current is the node last returned. atStart means the next call returns head.
         */
        private Node< K,V >
                            current;
        private boolean
                            atStart = true;

        @Override
        public void onRemoved( Node< K, V > node ) {
            // Moving current back to the predecessor makes the following next() return the node
            // after the removed one. When head is removed, atStart is set, so next() starts from
            // the new head.
            if( node == current ) {
                current = current.prev;
                atStart = ( current == null );
            }
        }
        
        @Override
        public Entry< K,V > next() {
            if( atStart ) {
                atStart = false;
                current = head;
            } else {
                // Returns null rather than throwing once the list is exhausted.
                current = ( current != null )? current.next : null;
            }
            return current;
        }
        
        @Override
        public boolean hasNext() {
            if( atStart ) {
                return ( head != null );
            } else {
                return ( current != null ) && ( current.next != null );
            }
        }
        
    }

    /**
     * put and remove both look keys up through this method; a subclass can replace it with a
     * faster index.
     */
    protected Node<K, V> findNode( K key ) {
        Node< K, V >
                            iter;
        iter = head;
        while( iter != null && !iter.key.equals( key ) ) {
            iter = iter.next;
        }
        return iter;
    }

    public ForwardIterator  forwardIterator() {
        final ForwardIterator
                            result;
        result = new ForwardIterator();
        iterators.put( result,Boolean.FALSE );
        return result;
    }

    /**
     * Sums the entry hashes, so the result ignores order, while equals does not.
     */
    @Override
    public int hashCode() {
        int                 
                            result = 0;
        for( Entry< K, V > iter:this ) {
            result += iter.hashCode();
        } return result;
    }
    
    public Entry< K, V > first() {
        return head;
    }
    
    /**
     * Equal only to another LinkedMap of the same size whose entries match pairwise in the same
     * order.
     */
    @Override
    public boolean equals( Object o ) {
        if( o == this ) {
            return true;
        } if( o instanceof LinkedMap ) {
        final LinkedMap< ?,? > that = ( LinkedMap< ?,? > )o; if( this.size() != that.size() ) { return false; }
        final Iterator< Entry< K,V > > iter1;
        final Iterator< ? > iter2;        
        iter1 = this.iterator();
        iter2 = that.iterator();
        while( iter1.hasNext() && iter2.hasNext() ) { final Entry< K,V > e = iter1.next();
            final Object o2 = iter2.next();
            if(  ( e == null && o2 != null ) || ( e != null && !e.equals( o2 ) ) ) {
                return false;
            }
        } return ( !iter1.hasNext() && !iter2.hasNext() );
        }
        return false;
    }

    public Entry< K, V > last() {
        return tail;
    }

    /**
     * Links a new node after tail without checking for duplicates; callers check with findNode
     * first, as both put methods do.
     */
    protected Node< K,V > appendEntry( K key,V value ) {
        final Node< K,V > 
                            result = new Node< K,V >( key,value );
        size += 1;
        if( tail == null ) {
            head = result;
        } else { tail.next = result;
            result.prev = tail;
        } tail = result;
        return result;
    }
    
    @Override
    public Iterator< Entry< K, V > > iterator() {
        final AscendingIterator< K,V > 
                            result;
        result = new AscendingIterator< K,V >( head,tail );
        iterators.put( result,Boolean.FALSE );
        return result;
    }

    /**
     * Returns the existing value and leaves the map unchanged when the key is present; returns
     * null after appending a new entry.
     */
    public V put( K key,V value ) {
        final Node<K, V> entry;         
        entry = findNode( key );
        if( entry != null ) {
            return entry.value;
        } else { appendEntry( key,value );
        } return null;
    }

    public V remove( K key ) {
        final Node<K,V> node;
        node = findNode( key );
        // An absent key returns null and notifies no iterator.
        if( node == null ) { 
            return null;
        } size -= 1;
        // Listeners run before unlinking, because the iterators step past the node through its
        // prev and next links, which are cleared below.
        if( !iterators.isEmpty() ) {
            for( final RemovalListener< K, V > i : iterators.keySet() ) {
                 i.onRemoved( node );
            }
        }       
        Node< K, V > prev = node.prev;
        Node< K, V > next = node.next;
        if(prev != null) {
           prev.next = next;
        } else {
           head = next;
        }
        // Covers a middle node, head, tail, and a lone node, which leaves both head and tail null.
        if(node.next != null) {
           node.next.prev = prev;
        } else {
           tail = prev;
        }
        node.next = null;
        node.prev = null;
        return node.value;
    }

    public int size() {
        return size;
    }
    
    @Override
    public String toString() {
        final StringBuilder 
                            actual;
        actual = new StringBuilder();
        // Produces [k1=v1, k2=v2] in insertion order.
        actual.append( "[" );
        for( Iterator< Entry< K, V> > iter = iterator(); iter.hasNext(); ) {
            actual.append( iter.next().toString() );
            if( iter.hasNext() ) {
                actual.append( ", " );
}
        } return actual.append( "]" ).toString();
    }
    
}
