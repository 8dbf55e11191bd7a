package app.menu

// A menu entry (key, label) stands in links.MenuItem; this name lets the importers of app.menu.MenuItem reach it.
typealias MenuItem = links.MenuItem
