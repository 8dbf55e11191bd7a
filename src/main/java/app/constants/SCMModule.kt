/*
 * title is looked up from ModuleResources on every read rather than stored with the module.
 */
package app.constants

import app.util2.ModuleResources

/**
 * One feature module shown as a tab or menu entry: its module id and the title shown for it.
 */
class SCMModule(val id: String) {
    val title: String
        get() = ModuleResources.getModuleTitle(id)
}
