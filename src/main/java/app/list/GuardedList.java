/*
 * Wraps ArrayList so that each overridden mutator first calls the subclass's checkMutable hook and
 * only then delegates to ArrayList. A subclass can veto a change by throwing from that hook, and a
 * rejected call leaves the contents untouched. The hook runs even when the call would change
 * nothing, such as clearing an empty list.
 */
package app.list;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedList<E> extends ArrayList<E> {

    /**
     * Capacity only presizes the backing array, so the list starts empty. ArrayList rejects a
     * negative value.
     */
    public GuardedList(int initialCapacity) {
        super(initialCapacity);
    }

    // Called before every modification of the list.
    public abstract void checkMutable();

    @Override
    public void add(int index, E element) {
        checkMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E e) {
        checkMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        checkMutable();
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        checkMutable();
        return super.addAll(c);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        checkMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        checkMutable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        checkMutable();
        return super.removeAll(c);
    }

    /**
     * Makes ArrayList's protected removeRange public. toIndex is exclusive, so (1, 3) removes two
     * elements.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        checkMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        checkMutable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        checkMutable();
        return super.set(index, element);
    }

}
