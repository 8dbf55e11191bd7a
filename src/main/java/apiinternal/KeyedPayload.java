/*
 * Extends StringUtils with the given features, readOnly flag and limit, and adds a reference to a
 * StringUtils.Callbacks host.
 */
package apiinternal;

import app.common.Feature;

public final class KeyedPayload extends StringUtils {

    public final StringUtils.Callbacks callbacks;

    public KeyedPayload(StringUtils.Callbacks host, Feature[] features, boolean readOnly, int limit) {
        super(features, readOnly, limit);
        callbacks = host;
    }

}
