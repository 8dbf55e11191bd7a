package jobs

/**
 * A completed state that holds the exception a block ended with.
 */
class Failure(@JvmField val cause: Throwable)
