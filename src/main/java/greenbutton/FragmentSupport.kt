package greenbutton

import app.click.BaseFragment2
import navigation.ModuleHost

/** The host (parent fragment or activity) a screen asks to open the next module. */
val BaseFragment2.commCallback: ModuleHost?
    get() = getCommCallback()
