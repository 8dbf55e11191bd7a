package report

/**
 * A crash report as sent to the crash reporting backend.
 */
open class CrashReport
