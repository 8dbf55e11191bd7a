/*
 * initViewModel and observeViewModel are fixed-order chains of empty hooks. A screen overrides
 * whichever hook names it uses, and the chain runs them in order: creation hooks first, then
 * observation hooks. If a screen overrides initViewModel or observeViewModel itself, the whole
 * chain is dropped unless it calls super.
 */
package app.click

/**
 * Set-up hooks of a BaseFragment2 screen, run from its onCreate: create the view models, then
 * start observing them. A screen without view models keeps the empty defaults. Screens override
 * these steps under several names; the default steps run those overrides in turn.
 */
interface ToolbarBinding {
    fun initViewModel() {
        createViewModel()
        createViewModels()
        initViewModels()
        setupViewModel()
    }

    /** initViewModel under the name the new-message screen overrides. */
    fun setupViewModel() {
    }

    fun observeViewModel() {
        observeData()
        observeViewModels()
        setObservers()
        initObservers()
    }

    /** initViewModel under the names some screens override. */
    fun createViewModel() {
    }

    fun createViewModels() {
    }

    fun initViewModels() {
    }

    /** observeViewModel under the names some screens override. */
    fun observeData() {
    }

    fun observeViewModels() {
    }

    fun setObservers() {
    }

    fun initObservers() {
    }
}
