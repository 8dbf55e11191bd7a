/*
 * Hands back the stream's own internal buffer rather than a copy; only the first size() bytes hold
 * written data.
 */
package app.bytes

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray {
        return super.buf
    }
}
