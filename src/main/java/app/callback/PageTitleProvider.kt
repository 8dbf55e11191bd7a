/*
 * A single-method contract the host calls to label each step page.
 */
package app.callback

/**
 * A step page of a stepper host: gives the title the host shows in its stepper header.
 */
interface PageTitleProvider {
    fun getPageTitle(): String
}
