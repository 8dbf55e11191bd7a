/*
 * range(3) gives [1, 2, 3], and range(0) gives an empty array.
 */
package arrays

/**
 * The value lists of int-coded states: states are numbered from 1, so range(n) holds 1..n in order.
 */
object IntArrays {
    @JvmStatic
    fun range(count: Int): IntArray = IntArray(count) { it + 1 }
}
