package ea

/** The registration host that screens navigate through: one name for navigation.ModuleHost. */
typealias RegistrationActivityListener = navigation.ModuleHost
