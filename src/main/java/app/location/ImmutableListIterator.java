/*
 * Base for list iterators that cannot change their list: remove, set and add all throw
 * UnsupportedOperationException, so subclasses supply only movement and reading.
 */
package app.location;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class ImmutableListIterator<E> implements ListIterator<E>, Iterator<E> {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
