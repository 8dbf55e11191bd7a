/*
 * Mutable holder for a single on/off flag, false until set.
 */
package app.flags;

public final class FeatureFlag {

    public boolean enabled;
}
