// Stand-in for the R8-renamed RxJava 2 object that registry/ComponentRegistry reads as
// providers.ProviderFlags.INSTANCE; only that member.
package providers;

public final class ProviderFlags {
    public static final ProviderFlags INSTANCE = new ProviderFlags();

    private ProviderFlags() {
    }
}
