/*
 * A comparator over EnrolmentRate that compares parsed ints.
 */
package app.billing4

/**
 * Orders compared rate plans by their overall-savings sequence (OvSaveSeq, 1 first); plans without a
 * numeric sequence go last, in their original order.
 */
class ServiceComparator : Comparator<EnrolmentRate> {
    /**
     * Compares numerically, so "2" sorts before "10", and " 3 " is trimmed to 3. A blank or
     * non-numeric value counts as Int.MAX_VALUE.
     */
    override fun compare(first: EnrolmentRate, second: EnrolmentRate): Int =
        (first.ovSaveSeq.trim().toIntOrNull() ?: Int.MAX_VALUE).compareTo(second.ovSaveSeq.trim().toIntOrNull() ?: Int.MAX_VALUE)
}
