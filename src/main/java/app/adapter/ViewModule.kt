package app.adapter

/**
 * Base of the holders of a delegate's row views (the "module" each delegate fills in its view
 * holder).
 */
abstract class ViewModule
