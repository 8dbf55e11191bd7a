package app.adapter

/**
 * Marker for a row model shown through a DelegateAdapter.
 */
interface DelegateItem
