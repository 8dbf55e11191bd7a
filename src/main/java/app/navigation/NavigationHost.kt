package app.navigation

/** The screen host that registration steps navigate through: one name for navigation.ModuleHost. */
typealias NavigationHost = navigation.ModuleHost
