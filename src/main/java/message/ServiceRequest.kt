/*
 * A mutable model of a tracked request: steps holds each step's text, and currentStep marks the
 * step reached. The read-only properties return these same fields under other names; items is the
 * steps list itself.
 */
package message

/**
 * The service request a notification is about: its title, detail, the step it has reached and
 * the texts of all its steps.
 */
class ServiceRequest {
    var title: String = ""
    var detail: String = ""
    /**
     * Starts at 0; nothing here keeps it within the bounds of steps.
     */
    var currentStep: Int = 0
    var steps: ArrayList<Step> = ArrayList()

    // The request under the names the dashboard message card reads.
    val description: String
        get() = detail
    val currentIndex: Int
        get() = currentStep
    val items: ArrayList<Step>
        get() = steps

    /** One step of the request's progress. */
    class Step {
        var text: String = ""

        /** The step's text, shown as the request's status. */
        val status: String
            get() = text
    }
}
