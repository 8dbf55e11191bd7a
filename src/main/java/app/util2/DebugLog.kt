package app.util2

/** logging.ErrorLogger under the name the inbox imports. */
typealias DebugLog = logging.ErrorLogger
