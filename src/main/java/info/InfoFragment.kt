package info

/** The "Ways to save" landing screen, under the package the dispatchers of app.ui.click import it from. */
typealias InfoFragment = app.ui.jalsafen.InfoFragment
