/*
 * Hosts the messaging screens in a single container. onCreate takes a module id from the intent,
 * defaulting to "INBOX", and passes it to onModuleSelected. openModule maps three ids to the
 * inbox, message detail and new message fragments and hands any other id to ModuleRouter. The
 * toolbar always shows the inbox title.
 */
package com.pelnelio.scm.module.message.view

import android.os.Bundle
import app.click.BaseActivity
import app.click.ToolbarData
import app.messages.MessageDetailFragment
import app.messages.MessagingFragment
import app.messages.NewMessageFragment
import navigation.ModuleHost
import app.util2.ModuleRouter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class MessagingActivity : BaseActivity(), ModuleHost {

    /**
     * This default stays in place when the intent has no extras or the extras lack the module key.
     */
    private var currentModuleId: String = "INBOX"

    /**
     * Both toolbar hooks return the same inbox title, whichever module is showing.
     */
    override fun getToolbarConfig(): ToolbarData? = getToolbarData()

    override fun getToolbarData(): ToolbarData {
        return createToolbarData(SessionUtils.Helpers.getStringRes(R.string.ML_Notification_lbl_Inbox))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        intent.extras?.let {
            currentModuleId = it.getString("com.pelnelio.scm.KEY_MODULE_ID", currentModuleId)
        }
        // The id goes through the base class's onModuleSelected rather than straight to
        // openModule.
        onModuleSelected(currentModuleId, intent?.extras)
    }

    override fun openModule(moduleId: String, extras: Bundle?) {
        val fm = supportFragmentManager
        when (moduleId) {
            "INBOX" -> {
                // The inbox passes false for shouldLogActivity, while detail and new message pass
                // true.
                SessionUtils.Helpers.addFragment(
                    fm, R.id.fragmentContainer, MessagingFragment().apply {
                        // The extras are copied into a fresh Bundle, so the fragment always gets
                        // non-null arguments, empty when extras is null, and later changes to the
                        // caller's Bundle do not reach it.
                        arguments = Bundle().apply { extras?.let { putAll(it) } }
                    },
                    "MessagingFragment", false, shouldLogActivity = false
                )
            }
            "MESSAGE_DETAIL" -> {
                SessionUtils.Helpers.addFragment(
                    fm, R.id.fragmentContainer, MessageDetailFragment().apply {
                        arguments = Bundle().apply { extras?.let { putAll(it) } }
                    },
                    "MessageDetailFragment", false, true
                )
            }
            "MESSAGE_NEW" -> {
                SessionUtils.Helpers.addFragment(
                    fm, R.id.fragmentContainer, NewMessageFragment().apply {
                        arguments = Bundle().apply { extras?.let { putAll(it) } }
                    },
                    "NewMessageFragment", false, true
                )
            }
            else -> {
                // Ids not handled here are delegated, so new screens outside this activity need no
                // branch.
                ModuleRouter.launchModule(this, moduleId, extras)
            }
        }
    }

    override fun onModuleStarted() {}

    override fun onModuleStopped() {}
}
