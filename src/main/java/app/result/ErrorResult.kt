/*
 * Base error result: isError is true once errorCode is set to anything but -1. errorMessage reads
 * and writes errorString, which defaults to "Invalid input".
 */
package app.result

import response.ResponseInterface
import response.ResultInterface

abstract class ErrorResult(var errorString: String = "Invalid input") : ResultInterface, ResponseInterface {
    override var errorCode = -1
    override fun isError() = errorCode != -1
    override var errorMessage: String
        get() = errorString
        set(value) {
            errorString = value
        }
}
