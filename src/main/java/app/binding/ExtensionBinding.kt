package app.binding

/**
 * The binding ExtensionBinding under the package these callers import.
 */
typealias ExtensionBinding = bindings.ExtensionBinding
