/*
 * Pairs a remote PDF URL with the local path it is saved to.
 */
package pdf

data class RemotePDFData(val url: String,
                              val destinationPath: String)

typealias RemotePdfData = RemotePDFData
