/*
 * Routes a tap on a service menu entry by its key. Stop-service goes to the stop-address module.
 * Four document or letter keys are handed back to ServicesFragment, which shows progress and
 * issues the request. Every other key launches the module of the same name. Start and stop entries
 * carry an argument bundle built by their fragment's newInstance, while all other keys pass a null
 * bundle.
 */
package services.ui

import ui.stopservice.AccountListFragment
import android.content.Context
import android.os.Bundle
import app.billing.ProgramAdapter
import app.util2.ModuleRouter
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import links.MenuItem

class ServiceActionHandler(private val context: Context, private val fragment: ServicesFragment) : ProgramAdapter.ProgramClickListener {
    override fun onProgramClick(programModel: MenuItem) {
        var uploadBundle: Bundle? = null
        if (programModel.key.equals("START_SERVICE", ignoreCase = true)) {
            uploadBundle = StartServiceFragment2.newInstance(programModel.key)
        }
        if (programModel.key.equals("STOP_SERVICE", ignoreCase = true)) {
            uploadBundle = AccountListFragment.newInstance(programModel.key)
        }

        // The START and STOP checks ignore case, but the when below matches exactly. A lower-case
        // "continuity_of_service" therefore falls to the else branch and launches a module under
        // that key.
        if (programModel.key.equals("STOP_SERVICE", ignoreCase = true)){
            ModuleRouter.launchModule(context, "STOP_SERVICE_ADDRESS", uploadBundle)
        } else {
            when (programModel.key) {
                "CONTINUITY_OF_SERVICE" -> {
                    fragment.showProgress()
                    fragment.documentType = "CSA"
                    fragment.viewModel.requestDocument("CSA")
                }
                "LETTER_OF_RESIDENCY" -> fragment.loadLetterDetail("LOR")
                "LETTER_OF_CREDIT" -> fragment.loadLetterDetail("LOC")
                "POWER_YOUR_DRIVE_SERVICE" -> {
                    fragment.showProgress()
                    fragment.documentType = "PYD"
                    fragment.viewModel.requestDocument("PYD")
                }
                else -> ModuleRouter.launchModule(context, programModel.key, uploadBundle)
            }
        }
    }
}
