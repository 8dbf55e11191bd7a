package app.smarthome.ui

import app.click.BaseFragment2
import navigation.ModuleHost

/** The host (parent fragment or activity) this screen reports its actions to. */
fun BaseFragment2.findFragmentCallback(): ModuleHost? = getCommCallback()
