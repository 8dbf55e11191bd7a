/*
 * Scrolls FilterDialog's address list to the stored position when run.
 */
package app.draletro

class ScrollToPositionRunnable(
    private val fragment: FilterDialog,
    private val position: Int
) : Runnable {

    override fun run() {
        fragment.binding.recyclerView.scrollToPosition(position)
    }
}
