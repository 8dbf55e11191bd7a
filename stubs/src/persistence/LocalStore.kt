// Stand-in for a Firebase local store (library not available; the app's R8 output moved it into
// package persistence): only the member app/widgets/TabCallbackHandler uses.
package persistence

interface LocalStore {
    fun load(): Any?
}
