package app.click

/**
 * Set-up hooks of a BaseFragment2 screen, run from its onCreate: create the view models, then
 * start observing them. A screen without view models keeps the empty defaults.
 */
interface ToolbarBinding {
    fun initViewModel() {
    }

    fun observeViewModel() {
    }
}
