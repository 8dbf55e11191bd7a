// Stand-in for Firebase's LibraryVersionComponent (firebase-common, not on Maven Central), which the
// app's merged build moved to versioninfo.VersionComponent: only the extractor interface that
// app.click.TextBuilder implements to report the device type.
package versioninfo

class VersionComponent {
    /** Gives a library-version value (here the device type) read from the given context. */
    interface DeviceTypeResolver {
        fun resolve(ctx: Any?): String
    }
}
