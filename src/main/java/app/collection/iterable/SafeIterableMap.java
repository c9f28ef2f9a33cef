/*
 * An insertion-ordered map stored as a doubly linked list of Node entries, with keys looked up by
 * a linear scan. Each iterator it hands out is registered in a weak-keyed listener map, and
 * remove() notifies every one of them before unlinking the node. This lets an iterator step past
 * or back off the removed node instead of following stale links. AscendingIterator and
 * DescendingIterator cover the head-to-tail range fixed when they are created, so entries appended
 * later are not visited. ForwardIterator reads head and next live, so it also reaches additions.
 */
package app.collection.iterable;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LinkedHashMap类似，允许在遍历中插入或删除数据
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    // 双向链表
    private Node<K, V> head;
    private Node<K, V> tail;
    // 记录所有正在遍历的iterator
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners;
    private int size = 0;

    // 构造函数,初始化多播
    public SafeIterableMap() {
        listeners = new WeakHashMap<>();
    }

    /**
     * Appends at the tail without checking for an existing key, so callers must check first, as
     * putIfAbsent does. On an empty list the node becomes both head and tail.
     */
    protected Node<K, V> pushNode(@NonNull K key, @NonNull V v) {
        Node<K, V> node = new Node<>(key, v);
        size++;
        if (tail == null) {
            head = node;
            tail = head;
            return node;
        }

        tail.next = node;
        node.prev = tail;
        tail = node;
        return node;
    }

    /**
     * Compares the stored keys with equals, which is O(n) per lookup. A null key matches nothing
     * because the comparison is made on the stored key.
     */
    protected Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(key)) {
                return node;
            }
            node = node.next;
        }
        return null;
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    @NonNull
    public Iterator<Map.Entry<K, V>> iterator() {
        // The range is fixed to the current head and tail. On an empty map both are null, so
        // hasNext is false at once.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        listeners.put(iterator, false);
        return iterator;
    }

    // 遍历过程中如果发生值增加，该值也会被遍历到
    public SafeIterableMap<K, V>.ForwardIterator iteratorWithAdditions() {
        ForwardIterator iterator = new ForwardIterator();
        listeners.put(iterator, false);
        return iterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        listeners.put(iterator, false);
        return iterator;
    }

    public int size() {
        return size;
    }

    /**
     * An existing value is returned and left unchanged. A null return means the pair was just
     * inserted.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = findNode(key);
        if (current != null) {
            return current.value;
        }
        pushNode(key, v);
        return null;
    }

    public V remove(@NonNull K key) {
        Node<K, V> v = findNode(key);
        if (v == null) {
            return null;
        }
        size--;
        // Listeners run while the node still holds its prev and next links, so iterators can use
        // them to step around it.
        if (!listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : listeners.keySet()) {
                iter.onNodeRemoved(v);
            }
        }

        // Unlinks the node, moving head or tail when it sits at either end.
        if (v.prev != null) {
            v.prev.next = v.next;
        } else {
            head = v.next;
        }
        if (v.next != null) {
            v.next.prev = v.prev;
        } else {
            tail = v.prev;
        }
        // The detached node keeps no links into the list.
        v.next = null;
        v.prev = null;
        return v.value;
    }

    interface NodeRemovalListener<K, V> {

        /**
         * 对状态信息进行维护，从而在遍历过程中进行up data
         *
         * @param toBeRemoved 从map中移除的数据
         */
        void onNodeRemoved(@NonNull Node<K, V> toBeRemoved);
    }

    /**
     * 开放的双向链表结点
     */
    static class Node<K, V> implements Map.Entry<K, V> {

        @NonNull
        final K key;
        @NonNull
        final V value;

        Node<K, V> next;
        Node<K, V> prev;

        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return key.equals(node.key) && value.equals(node.value);
        }

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * iter for left -> right & right -> left
     */
    private abstract static class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        /**
         * stop is the last node this iterator will return, and cursor is the next one to return.
         * Both become null when the range is closed.
         */
        Node<K, V> stop;
        Node<K, V> cursor;

        LinkedIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.stop = expectedEnd;
            this.cursor = start;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = advance();
            return result;
        }

        // 到达stop后结束，否则前进一步
        private Node<K, V> advance() {
            // The stop test comes before moving, so the stop node itself is still returned.
            // Iteration then ends even if newer nodes follow it.
            if (cursor == stop || stop == null)
                return null;

            return forward(cursor);
        }

        abstract Node<K, V> backward(Node<K, V> node);

        abstract Node<K, V> forward(Node<K, V> node);

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // This closes the range. Example: list A B C D, where D was added after creation, so
            // stop = C, and cursor is also C. If C is removed without this branch, stop retreats
            // to B and cursor advances to D. The cursor would then never meet stop and would run
            // past the range.
            if (this.stop == node && node == cursor) {
                // when remove a node witch stop == cursor come to be a invalid range
                // so close the range first
                cursor = null;
                stop = null;
            }

            // 如果要remove节点是stop, stop 退回到前一个节点
            if (stop == node) {
                // Pulling stop back keeps the range end on a node that is still in the list.
                stop = backward(stop);
            }
            // 如果要remove节点是cursor, cursor上移到下一个节点
            if (cursor == node) {
                // advance() sees the stop already adjusted above. Example: cursor = B, stop = C
                // and B is removed, so cursor moves to C.
                cursor = advance();
            }
        }
    }

    static class AscendingIterator<K, V> extends LinkedIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Runs tail to head by swapping the link directions that forward and backward follow.
     */
    private static class DescendingIterator<K, V> extends LinkedIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }
    }

    // 遍历器
    private class ForwardIterator implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        /**
         * current is the node returned last. beforeStart stays true until the first next(), or
         * after the first node is removed out from under it.
         */
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onNodeRemoved(@NonNull Node<K, V> node) {
            // Stepping back to the predecessor makes the next next() land on the removed node's
            // successor. With no predecessor, iteration restarts from head, which by then is that
            // successor.
            if (node == current) {
                current = current.prev;
                // 发现时刻刚好在begin, 所以标志为beforeStart
                // 通常在回退时发生这件事
                beforeStart = current == null;
            }
        }

        /**
         * Before the start, any head means there is more. Afterwards, only a live successor of
         * current counts.
         */
        @Override
        public boolean hasNext() {
            // 1.从头开始 < 2. 从中间开始
            return beforeStart
                    ? head != null
                    : current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                // Once current is null, next() keeps returning null instead of throwing.
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * @return {@code true} if the {@param obj} is the instance of {@link SafeIterableMap} and contains the
     * {@code Entry<K,V>} in the respective order, or if fields are equal to the fields in this instance,
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Sizes are compared first, then entries pairwise in order using Node.equals on key and
        // value. The iterators made here register as listeners like any others.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        // 匹配
        Iterator<Map.Entry<K, V>> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // Both iterators must run out together. Sizes already match, so this fails only if an
        // entry pair differed.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public String toString() {
        // Produces text such as [a=1, b=2] in insertion order.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
