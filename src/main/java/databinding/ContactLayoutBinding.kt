package databinding

/**
 * The binding ContactLayoutBinding under the package these callers import.
 */
typealias ContactLayoutBinding = app.layout.binding.ContactLayoutBinding
