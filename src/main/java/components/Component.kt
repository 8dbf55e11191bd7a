package components

/**
 * Marks a class that is registered as a component of the app.
 */
interface Component
