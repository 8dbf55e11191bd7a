package app.selvania

// The Level Pay view model stands in app.zenvilix; this name lets SelvaNiaFragment's import reach it.
typealias SelvaNiaViewModel = app.zenvilix.SelvaNiaViewModel
