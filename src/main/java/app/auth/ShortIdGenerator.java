package app.auth;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class ShortIdGenerator {
    // The first byte's high nibble is forced to 0111; the original first byte is copied into a 17th byte.
    public static final byte VERSION_FLAG = Byte.parseByte("01110000", 2);
    public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

    /**
     * Creates a 22-character id from a random UUID, encoded as URL-safe Base64
     * without padding or line wrapping.
     *
     * @return String - the generated id
     */
    public String generate() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytes = byteBuffer.array();
        bytes[16] = bytes[0];
        // Only the high nibble changes; the whole original byte was copied into bytes[16] first,
        // so no UUID bit is lost.
        bytes[0] = (byte) ((bytes[0] & LOW_NIBBLE_MASK) | VERSION_FLAG);
        // 11 is URL_SAFE|NO_WRAP|NO_PADDING. 17 bytes encode to 23 characters; the 22 kept drop
        // only the low nibble of bytes[16], a copy of the one still in bytes[0].
        return new String(Base64.encode(bytes, 11), Charset.defaultCharset()).substring(0, 22);
    }

}
