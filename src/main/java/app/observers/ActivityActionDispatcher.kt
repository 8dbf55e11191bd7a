package app.observers

/** The session-expired dismissal action: one class, actions.ActivityActionListener (kind 16). */
typealias ActivityActionDispatcher = actions.ActivityActionListener
