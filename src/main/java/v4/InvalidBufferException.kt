/*
 * IOException subtype for undecodable buffer bytes; invalidUtf8 builds one with a fixed UTF-8
 * message.
 */
package v4

import java.io.IOException

/**
 * Thrown when bytes read from a buffer are not a valid encoding.
 */
class InvalidBufferException(message: String) : IOException(message) {
    companion object {
        @JvmStatic
        fun invalidUtf8(): InvalidBufferException = InvalidBufferException("Protocol message had invalid UTF-8.")
    }
}
