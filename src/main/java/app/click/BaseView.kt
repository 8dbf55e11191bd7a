package app.click

/**
 * Marks a screen host (BaseActivity).
 */
interface BaseView
