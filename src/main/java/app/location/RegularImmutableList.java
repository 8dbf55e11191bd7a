/*
 * Array-backed ImmutableList whose elements are the first length entries of the given array. It
 * never reports itself as a partial view, so ClientIdentity keeps it without copying.
 */
package app.location;

import androidx.biometric.b0;

import java.util.Objects;

public final class RegularImmutableList<E> extends ImmutableList<E> {

    /**
     * Shared empty instance that zero-length results use instead of new empty lists.
     */
    public static final ImmutableList<Object> EMPTY = new RegularImmutableList<>(new Object[0], 0);

    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    /**
     * Copies the elements to the start of dst with System.arraycopy; dst must hold at least length
     * slots, or an exception is thrown.
     */
    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(this.elements, 0, dst, 0, length);
        return length;
    }

    @Override
    public final int internalArrayEnd() {
        return length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final E get(int index) {
        b0.a(index, this.length, "index");
        E e = (E) elements[index];
        // Elements are expected to be non-null; a null entry throws NullPointerException here
        // rather than being returned.
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int size() {
        return length;
    }
}
