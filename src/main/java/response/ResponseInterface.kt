/*
 * Both properties are mutable, so a check can set its error and later clear it.
 */
package response

/**
 * The error a failed check reports (app.result.ErrorResult); errorCode -1 means no error.
 */
interface ResponseInterface {

    var errorCode: Int

    var errorMessage: String
}
