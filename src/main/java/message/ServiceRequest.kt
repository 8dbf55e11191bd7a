package message

/**
 * The service request a notification is about: its title, detail, the step it has reached and
 * the texts of all its steps.
 */
class ServiceRequest {
    var title: String = ""
    var detail: String = ""
    var currentStep: Int = 0
    var steps: ArrayList<Step> = ArrayList()

    /** One step of the request's progress. */
    class Step {
        var text: String = ""
    }
}
