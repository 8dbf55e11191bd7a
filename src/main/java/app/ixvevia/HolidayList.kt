/*
 * Collects the holidays in one fixed list that is never null and that callers fill.
 */
package app.ixvevia

/**
 * The holidays listed with the appointment windows, in reply order.
 */
class HolidayList {
    val items = ArrayList<Holiday>()
}
