package app.ui.listeners

/**
 * The click dispatcher of app.ui.click under the name the usage-alert consent dialog uses (its
 * kind 8 saves the usage alert settings).
 */
typealias ActionClickDispatcher = app.ui.click.ClickDispatcher
