package app.resources

/** DimenUtils under the name the CCA header code imports. */
typealias ResourceUtils = DimenUtils
