/*
 * Declares four abstract step moves. The default methods are aliases that forward to onBack or
 * goNext, so overriding goNext changes all five of its names.
 */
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

    /** onBack under the name the text-to-pay cancel button calls. */
    fun onAction() = onBack()

    /** goNext under the names the step screens' dispatcher branches call. */
    fun handle() = goNext()

    fun onNextStep() = goNext()

    fun execute() = goNext()

    fun proceed() = goNext()
}
