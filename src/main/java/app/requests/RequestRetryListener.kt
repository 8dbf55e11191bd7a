package app.requests

/** Retry click of an (error, screen, kind) snackbar: one class, ui.menu.MenuItemClickHandler (kinds 5, 6). */
typealias RequestRetryListener = ui.menu.MenuItemClickHandler
