/*
 * Process-wide static state: a concurrent String map plus a plain ArrayList of keys, which needs
 * outside locking across threads; INSTANCE is final and null.
 */
package app.cache;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceCache {

    public static final java.util.concurrent.ConcurrentHashMap<String, String> entryCache = new java.util.concurrent.ConcurrentHashMap<>();
    public static final java.util.ArrayList<String> recentKeys;
    public static final app.cache.ServiceCache INSTANCE = null;

    static {
        new ConcurrentHashMap<>();
        new ArrayList<>();
        recentKeys = new ArrayList<>();
    }
}
