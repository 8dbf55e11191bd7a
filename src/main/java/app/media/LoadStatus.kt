/*
 * Three stateless objects, so a status carries no data and is matched by identity.
 */
package app.media

/**
 * Load state of the media picker's list.
 */
sealed class LoadStatus {
    object Initial : LoadStatus()
    object Loading : LoadStatus()
    object Loaded : LoadStatus()
}
