/*
 * Read-only List base that subclasses back with size() and get(int); every mutator throws
 * UnsupportedOperationException. Iteration goes through listIterator, which returns one shared
 * empty iterator for empty lists and an IndexedListIterator otherwise. equals, hashCode, indexOf
 * and lastIndexOf are computed element by element from get and assume no element is null. subList
 * returns this list, the shared empty list, or an ImmutableSubList.
 */
package app.location;

import androidx.biometric.b0;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

@SuppressWarnings("serial")
public abstract class ImmutableList<E> extends ImmutableCollection<E>
        implements List<E>, RandomAccess {

    /**
     * Shared iterator over the empty list, returned for every empty ImmutableList whatever its
     * element type.
     */
    public static final ImmutableListIterator<Object> EMPTY_ITERATOR =
            new IndexedListIterator<Object>(RegularImmutableList.EMPTY, 0);

    @SuppressWarnings("unchecked")
    @Override
    public final ImmutableListIterator<E> listIterator(int index) {
        int size = this.size();
        // The index may equal size, the position after the last element. For size 3, indexes 0 to
        // 3 are accepted and 4 throws IndexOutOfBoundsException.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(
                    b0.e(index, size, "index"));
        }
        // An empty list can only get here with index 0, so the shared empty iterator is always
        // right for it.
        return this.isEmpty()
                ? (ImmutableListIterator<E>) EMPTY_ITERATOR
                : new IndexedListIterator<E>(this, index);
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = this.get(i);
        }
        return size;
    }

    /** @deprecated Unsupported operation. */
    @Deprecated
    @Override
    public final void add(int index, E e) {
        throw new UnsupportedOperationException();
    }

    /** @deprecated Unsupported operation. */
    @Deprecated
    @Override
    public final boolean addAll(int index, Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List<?> that = (List<?>) obj;
        int size = this.size();
        if (size != that.size()) {
            return false;
        }
        // Random-access lists are compared by index. Other lists are compared by walking both
        // iterators, and either one running out first means the lists are unequal.
        if (that instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!ObjectUtils.equal(this.get(i), that.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            Iterator<E> iterator = this.iterator();
            Iterator<?> thatIterator = that.iterator();
            while (iterator.hasNext()) {
                if (!thatIterator.hasNext()) {
                    return false;
                }
                if (!ObjectUtils.equal(iterator.next(), thatIterator.next())) {
                    return false;
                }
            }
            return !thatIterator.hasNext();
        }
    }

    @Deprecated
    @Override
    public final ImmutableList<E> asImmutableList() {
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = 1;
        int size = size();
        for (int i = 0; i < size; i++) {
            // Follows the List hash rule of 31 times the running hash plus each element's hash. A
            // single element with hash 5 gives 31*1+5 = 36. Elements must be non-null here.
            hashCode = 31 * hashCode + this.get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final ImmutableListIterator<E> defaultIterator() {
        return listIterator(0);
    }

    @Override public final int indexOf(@CheckForNull Object object) {
        // Stored elements are never null, so a null lookup returns -1 without scanning; contains
        // depends on this.
        if (object == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (object.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator<E> iterator() {
        return listIterator(0);
    }

    @Override public final int lastIndexOf(@CheckForNull Object object) {
        if (object == null) {
            return -1;
        }
        // Scans from the end, so the highest matching index is returned.
        for (int i = size() - 1; i >= 0; i--) {
            if (object.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImmutableList<E> subList(int fromIndex, int toIndex) {
        b0.d(fromIndex, toIndex, size());
        int numberOfElements = toIndex - fromIndex;
        // A range covering the whole list returns this list itself, and an empty range returns the
        // shared EMPTY. Any other range, such as (1, 3) on a list of 5, becomes an
        // ImmutableSubList with fromIndex 1 and numberOfElements 2.
        if (numberOfElements == size()) {
            return this;
        } else {
            switch (numberOfElements) {
                case 0:
                    return (ImmutableList<E>) RegularImmutableList.EMPTY;
                default:
                    return new ImmutableSubList<E>(this, fromIndex, numberOfElements);
            }
        }
    }

    /** @deprecated Unsupported operation. */
    @Deprecated
    @Override
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    /** @deprecated Unsupported operation. */
    @Deprecated
    @Override
    public final E set(int index, E element) {
        throw new UnsupportedOperationException();
    }
}
