package navigation

import android.os.Bundle

/**
 * A screen host (activity, or a fragment holding tabs) that fragments ask to open another module
 * by its id.
 */
interface ModuleHost {
    fun openModule(moduleId: String, bundle: Bundle?)

    fun onModuleStarted() {}

    fun onModuleStopped() {}
}
