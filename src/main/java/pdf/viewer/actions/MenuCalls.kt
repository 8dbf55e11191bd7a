package pdf.viewer.actions

import app.util2.FileUtils
import ui.menu.MenuItem

/** The menu entry's id, as the PDF menu handler reads it. */
val MenuItem.itemId: String
    get() = id

/** The app's FileProvider authority. */
val FileUtils.fileProviderAuthority: String
    get() = FILE_PROVIDER_AUTHORITY
