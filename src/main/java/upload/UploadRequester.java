/*
 * Declares upload calls for binary, file, JSON and multipart bodies. They share a trailing
 * callback, tag string, ApiParser, int, string map and flag. uploadWithDefaults takes a shorter
 * argument list, and its static helper fills in omitted arguments from a bit mask.
 */
package upload;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import parser.ApiParser;

public interface UploadRequester {

    public static final class UploadRequesterDefaults {
        // Each bit set in i2 replaces the matching argument with its default value.
        public static void uploadWithDefaults$default(UploadRequester uploadRequester, String str, Map map, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map map2, boolean z, int i2, Object obj) {
            // Bit value 2 empties the map, 32 sets the int to 1, 64 empties the string map and 128
            // sets the flag false. With a mask of 34, map becomes empty and i becomes 1, while
            // map2 and z pass through unchanged.
            if ((i2 & 2) != 0) {
                map = Collections.EMPTY_MAP;
            }
            Map map3 = map;
            if ((i2 & 32) != 0) {
                i = 1;
            }
            uploadRequester.uploadWithDefaults(str, map3, apiCallback, str2, uploadParams, i, (i2 & 64) != 0 ? Collections.EMPTY_MAP : map2, (i2 & 128) != 0 ? false : z);
        }
    }

    void uploadBinary(String str, Map<String, ?> map, Map<String, ? extends File> map2, Map<String, ?> map3, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map<String, String> map4, boolean z);

    void uploadFile(String str, Object obj, Map<String, ? extends File> map, Map<String, ?> map2, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map<String, String> map3, boolean z);

    void uploadJson(String str, Map<String, ?> map, Map<String, ? extends File> map2, Map<String, ?> map3, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map<String, String> map4, boolean z);

    void uploadMultipart(String str, Map<String, ?> map, Map<String, ? extends File> map2, Map<String, ?> map3, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map<String, String> map4, boolean z);

    void uploadWithDefaults(String str, Map<String, ?> map, ApiCallback apiCallback, String str2, ApiParser uploadParams, int i, Map<String, String> map2, boolean z);
}
