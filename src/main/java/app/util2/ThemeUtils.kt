package app.util2

/** ThemeColors under the name the Level Pay screen imports. */
typealias ThemeUtils = ThemeColors
