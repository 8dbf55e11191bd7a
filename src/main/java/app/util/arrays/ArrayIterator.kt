package app.util.arrays

/**
 * Read-only iterator over the elements of an array.
 */
class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    var index = 0
    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            // The index is advanced before the read fails, so it is stepped back to keep hasNext
            // consistent after the exception.
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
