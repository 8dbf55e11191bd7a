// Stand-in for Firebase's component registrar (firebase-components, not available; the app's R8
// output moved it into package app.components as ExecutorProvider): only the member
// app/observers/AutoPayUiHelpers implements.
package app.components

import registry.ComponentRegistry

interface ExecutorProvider {
    /** Gives the component this registrar provides, built with the given registry. */
    fun create(registry: ComponentRegistry): Any
}
