package app.callback

/**
 * Step flow host (parent fragment or activity) that a step fragment reaches through
 * BaseFragment2.getChangePageCallback to move between steps.
 */
interface ActionHandler {
    fun goNext()

    fun onSkip()

    fun onReset()

    fun onBack()
}
