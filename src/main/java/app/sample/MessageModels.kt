/*
 * These are aliases only: Message and MessagesItem are one type, so values pass between them
 * without conversion.
 */
package app.sample

// One inbox message is Message2; the inbox answer is SampleGallery and a message's detail MessageThreadResponse.
typealias Message = Message2
typealias MessagesItem = Message2
typealias NotificationData = SampleGallery
typealias MessageDetailData = MessageThreadResponse
