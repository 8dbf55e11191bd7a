package imageloader

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.selection.CancelListener
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import components.Component
import imageloading.ImageLoadCallback
import imageloading.ImageLoaderApi
import imageloading.ImageRequestListener
import registry.Registry
import report.CrashReport
import reportjson.ReportJsonTransform
import shared.SharedHolder
import v4.FlagSupplier
import v4.Flags
import v4.FlagsHolder
import v4.InvalidBufferException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException

/**
 * Each companion instance is exposed only through one of these interfaces, so most of the
 * overrides below are small and independent of one another.
 */
class ImageLoader() : ReportTransformer, SuccessContinuation<Void?, Boolean>, ImageLoaderApi, FlagSupplier, CancelListener, Component {

    constructor(registry: Registry) : this()

    /**
     * Throws ClassCastException when the input is not a CrashReport. The encoded JSON is returned
     * as UTF-8 bytes.
     */
    override fun apply(input: Any?): Any {
        val report = input as CrashReport
        return ReportJsonTransform.encoder.encode(report).toByteArray(
            Charset.forName("UTF-8")
        )
    }

    override fun loadImage(
        uri: Uri,
        imageView: AppCompatImageView,
        placeholderImage: Int,
        errorImage: Int,
        callback: ImageLoadCallback?,
        view: View?,
        defaultImage: Int,
    ) {
        var request = Glide.with(imageView.context).load(uri)
        // 1 crops to the center, 2 fits to the center
        when (defaultImage) {
            1 -> request = request.optionalCenterCrop()
            2 -> request = request.optionalFitCenter()
        }
        // Setting placeholder image if it is set
        if (placeholderImage != -1) {
            request = request.placeholder(placeholderImage)
        }
        // Setting error image if it is set
        if (errorImage != -1) {
            request = request.error(errorImage)
        }
        // The view is made visible before the request starts, so the listener can act on it when
        // the load finishes.
        view?.visibility = View.VISIBLE
        request.listener(ImageRequestListener(callback, view))
            .into(imageView)
    }

    override fun then(p1: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    override fun get(): Any {
        // The long flag value is narrowed to Int, so only its low 32 bits are kept.
        return (FlagsHolder.supplier.get() as Flags).longValue().toInt()
    }

    override fun onCancel() {}

    companion object {

        /**
         * Loads uri into imageView with the shared loader; scaleType is the loader's defaultImage
         * code (1 crops to the center, 2 fits to the center).
         */
        fun loadImage(uri: Uri, imageView: AppCompatImageView, scaleType: Int = 0) =
            instance.loadImage(uri, imageView, defaultImage = scaleType)

        @JvmField
        var sharedHolder: SharedHolder? = null

        @JvmField
        val transformer: ReportTransformer = ImageLoader()

        @JvmField
        val animationAttrs: IntArray = intArrayOf(
            android.R.attr.dither,
            android.R.attr.visible,
            android.R.attr.variablePadding,
            android.R.attr.constantSize,
            android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration
        )

        @JvmField
        val idDrawableAttrs: IntArray = intArrayOf(android.R.attr.id, android.R.attr.drawable)

        @JvmField
        val transitionAttrs: IntArray = intArrayOf(
            android.R.attr.drawable,
            android.R.attr.toId,
            android.R.attr.fromId,
            android.R.attr.reversible
        )

        @JvmField
        val instance: ImageLoader = ImageLoader()

        @JvmField
        val flagSupplier: FlagSupplier = ImageLoader()

        @JvmField
        val defaultInstance: ImageLoader = ImageLoader()

        /** Decodes a four-byte UTF-8 sequence into a surrogate pair at [i] and [i] + 1. */
        @JvmStatic
        @Throws(InvalidBufferException::class)
        fun writeSupplementary(b: Byte, b2: Byte, b3: Byte, b4: Byte, cArr: CharArray, i: Int) {
            // Continuation bytes must be 0x80..0xBF. The shift test rejects lead and second-byte
            // combinations that give a code point above U+10FFFF or an overlong form.
            if (isNotTrailByte(b2) || ((b.toInt() shl 28) + (b2 + 112)) shr 30 != 0 || isNotTrailByte(
                    b3
                )
                || isNotTrailByte(b4)
            ) {
                throw InvalidBufferException.invalidUtf8()
            }
            // Three bits from the lead byte and six from each trail byte give a 21-bit code point.
            val codePoint: Int =
                b.toInt() and 7 shl 18 or (b2.toInt() and 63 shl 12) or (b3.toInt() and
                        63 shl 6) or (b4.toInt() and 63)
            // The high surrogate is (cp >> 10) + 0xD7C0, which equals 0xD800 + ((cp - 0x10000) >>
            // 10). For U+1F600 this gives 0xD83D.
            cArr[i] = ((codePoint ushr 10) + 55232).toChar()
            // The low surrogate is 0xDC00 plus the low ten bits. For U+1F600 this gives 0xDE00.
            cArr[i + 1] = ((codePoint and 1023) + 56320).toChar()
        }

        /** Decodes a three-byte UTF-8 sequence into the char at [i]. */
        @JvmStatic
        @Throws(InvalidBufferException::class)
        fun writeThreeByte(b: Byte, b2: Byte, b3: Byte, cArr: CharArray, i: Int) {
            // E0 followed by a byte below A0 is overlong. ED followed by A0 or above would encode
            // a surrogate (U+D800..U+DFFF).
            if (isNotTrailByte(b2)
                || b.toInt() == -32 && b2 < -96
                || (b.toInt() == -19 && b2 >= -96)
                || isNotTrailByte(b3)
            ) {
                throw InvalidBufferException.invalidUtf8()
            }
            cArr[i] =
                ((b.toInt() and 15 shl 12) or (b2.toInt() and 63 shl 6) or (b3.toInt() and 63)).toChar()
        }

        /** Decodes a two-byte UTF-8 sequence into the char at [i]. */
        @JvmStatic
        @Throws(InvalidBufferException::class)
        fun writeTwoByte(b: Byte, b2: Byte, cArr: CharArray, i: Int) {
            // Lead bytes C0 and C1 (below -62 as signed) would only encode overlong ASCII.
            if (b < -62 || isNotTrailByte(b2)) {
                throw InvalidBufferException.invalidUtf8()
            }
            cArr[i] = ((b.toInt() and 31 shl 6) or (b2.toInt() and 63)).toChar()
        }

        /**
         * Concatenates the given byte arrays
         *
         * @param arrays - the variable number of byte arrays to concatenate in the given order
         * @return the concatenated byte array
         * @throws GeneralSecurityException when the total size of the concatenated arrays exceeds Integer.MAX_VALUE
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun concat(vararg arrays: ByteArray): ByteArray {
            var currSize = 0
            for (array: ByteArray in arrays) {
                // The check is written as a subtraction so the running total cannot overflow Int
                // before it is compared.
                if (currSize > Int.MAX_VALUE - array.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                currSize += array.size
            }
            val result = ByteArray(currSize)
            var pos = 0
            for (array: ByteArray in arrays) {
                System.arraycopy(array, 0, result, pos, array.size)
                pos += array.size
            }
            return result
        }

        /**
         * Returns true if these two byte arrays have the same length and if their contents are
         * identical. This is a constant-time version of [java.util.Arrays.equals].
         */
        @JvmStatic
        fun constantTimeEquals(x: ByteArray?, y: ByteArray?): Boolean {
            if (x == null || y == null) {
                return false
            }
            // A length mismatch returns early, so only the length, not the contents, affects
            // timing here.
            if (x.size != y.size) {
                return false
            }
            var result = 0
            // Every byte pair is OR-ed into the result with no early exit, so the running time
            // does not depend on where the arrays first differ.
            for (i in x.indices) {
                result = result or (x[i].toInt() xor y[i].toInt())
            }
            return result == 0
        }

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
        }

        /** Returns true if both dimensions are known and fit within 512 x 384. */
        @JvmStatic
        fun isValidSize(width: Int, height: Int): Boolean {
            // Int.MIN_VALUE marks an unknown dimension and makes the size invalid. There is no
            // lower bound, so 0 or negative sizes pass.
            return width != Int.MIN_VALUE &&
                    height != Int.MIN_VALUE &&
                    width <= 512 &&
                    height <= 384
        }

        /** Writes the xor of [x] and [y] into [output], reading and writing [len] bytes. */
        @JvmStatic
        fun xorInto(output: ByteBuffer, x: ByteBuffer, y: ByteBuffer, len: Int) {
            // Every buffer's position advances by len, and the output is written at its current
            // position.
            if (len < 0 || x.remaining() < len || y.remaining() < len || output.remaining() < len) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            for (i in 0 until len) {
                output.put((x.get().toInt() xor y.get().toInt()).toByte())
            }
        }

        /** Computes the xor of [len] bytes of [x] and [y], starting at the given offsets. */
        @JvmStatic
        fun xorRange(x: ByteArray, xOffset: Int, y: ByteArray, yOffset: Int, len: Int): ByteArray {
            // The offsets are compared after subtracting len, which avoids overflow in offset +
            // len. Negative offsets are not rejected here.
            if (len < 0 || x.size - len < xOffset || y.size - len < yOffset) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            val res = ByteArray(len)
            for (i in 0 until len) {
                res[i] = (x[i + xOffset].toInt() xor y[i + yOffset].toInt()).toByte()
            }
            return res
        }

        /**
         * Computes the xor of `x` and `y`.
         * @throws IllegalArgumentException if `x.length != y.length`.
         */
        @JvmStatic
        fun xor(x: ByteArray, y: ByteArray): ByteArray {
            if (x.size != y.size) {
                throw IllegalArgumentException("The lengths of x and y should match.")
            }
            return xorRange(x, 0, y, 0, x.size)
        }

        @JvmStatic
        fun isAscii(b: Byte): Boolean {
            // In signed bytes, values 0..127 are exactly the single-byte ASCII range.
            return b.toInt() >= 0
        }

        @JvmStatic
        fun granularityName(i: Int): String {
            return when {
                i == 0 -> "GRANULARITY_PERMISSION_LEVEL"
                i == 1 -> "GRANULARITY_COARSE"
                i == 2 -> "GRANULARITY_FINE"
                else -> throw IllegalArgumentException()
            }
        }

        /** Returns true if the byte is not a UTF-8 continuation byte. */
        @JvmStatic
        fun isNotTrailByte(b: Byte): Boolean {
            // -65 is 0xBF signed, so any byte above it, including every non-negative byte, is not
            // a continuation byte (0x80..0xBF).
            return b > -65
        }
    }
}
