/*
 * Every property read runs the reflection again; only the Class lookup is cached, lazily, on first
 * use. A missing class, field or method throws at the first read that needs it.
 */
package rootcheck

/**
 * The root-check lists of the RootBeer library (com.scottyab.rootbeer.Const): package names of
 * root managers and of apps that need root, system paths that must never be mounted read-write,
 * and the folders searched for the su binary (each ending in a path separator). Const is
 * package-private in RootBeer, so its fields are read by reflection.
 */
object ViewFinder {

    private val constants: Class<*> by lazy { Class.forName("com.scottyab.rootbeer.Const") }

    @Suppress("UNCHECKED_CAST")
    private fun field(name: String): Array<String> {
        val field = constants.getDeclaredField(name)
        // Making the field accessible lifts the package-private restriction. get(null) then reads
        // it as a static field.
        field.isAccessible = true
        // The unchecked cast assumes a String array; any other type fails with ClassCastException.
        return field.get(null) as Array<String>
    }

    val rootAppPackages: Array<String>
        get() = field("knownRootAppsPackages")

    val dangerousAppPackages: Array<String>
        get() = field("knownDangerousAppsPackages")

    val nonWritablePaths: Array<String>
        get() = field("pathsThatShouldNotBeWritable")

    @Suppress("UNCHECKED_CAST")
    fun suSearchPaths(): Array<String> {
        // getPaths is static, so invoke is given a null receiver, and the list is whatever the
        // method returns at call time.
        val method = constants.getDeclaredMethod("getPaths")
        method.isAccessible = true
        return method.invoke(null) as Array<String>
    }
}
