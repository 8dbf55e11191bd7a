/*
 * Plain aliases: each name and its app.account3 class are one type and are interchangeable without
 * conversion.
 */
package app.notifications

// The notification-preference models stand in app.account3; these names let this package's importers reach them.
typealias NotificationPreferenceData = app.account3.NotificationPreferenceData
typealias PrefListItem = app.account3.PrefListItem
