/*
 * An activity base that shows one module's screen and sends every other module request out through
 * ModuleRouter. onCreate sets the activity_base layout, then opens the module named in the intent
 * extras. It does this only on a first creation, so a restored activity keeps the fragments the
 * FragmentManager brings back instead of adding a second copy.
 */
package app.click

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util2.ModuleRouter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/**
 * Hosts the screen of one module in fragmentContainer, the module named by the intent's module id extra or
 * [moduleId]. Any other module id a screen asks for is passed on to ModuleRouter.launchModule.
 */
abstract class SingleModuleActivity(private val moduleId: String) : BaseActivity(), ModuleHost {

    /** The module's screen. */
    abstract fun createScreen(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // With no extras, or with no KEY_MODULE_ID extra, the module id falls back to moduleId,
        // which opens this activity's own screen.
        if (savedInstanceState == null) openModule(intent.extras?.getString("com.pelnelio.scm.KEY_MODULE_ID", moduleId) ?: moduleId, intent?.extras)
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        if (moduleId == this.moduleId) {
            // A new Bundle receives the caller's entries, so the screen does not hold the caller's
            // bundle object itself.
            val screen = createScreen().apply { arguments = Bundle().apply { bundle?.let { putAll(it) } } }
            SessionUtils.addFragment(supportFragmentManager, R.id.fragmentContainer, screen, screen.javaClass.simpleName, false, true)
        } else {
            // Ids of other modules never create a screen here.
            ModuleRouter.launchModule(this, moduleId, bundle)
        }
    }
}
