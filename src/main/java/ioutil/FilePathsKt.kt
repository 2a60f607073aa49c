/*
 * Measures a path's root prefix so that isRooted can tell absolute and drive-style paths from
 * relative ones.
 */
package ioutil

import java.io.File

/**
 * Returns the length of the root prefix of [path], or 0 if [path] has no root.
 */
private fun rootLength(path: String): Int {
    val first = path.indexOf(File.separatorChar)
    if(first == 0) {
        // Two leading separators start a network root that ends after the second name, so
        // //host/share/x gives 13. //host alone gives 1.
        if(path.length > 1 && path[1] == File.separatorChar) {
            val index = path.indexOf(File.separatorChar, startIndex = 2)
            if(index >= 0) {
                val netNameEnd = path.indexOf(File.separatorChar, startIndex = index +1)
                return if(netNameEnd >= 0) {
                    netNameEnd +1
                } else {
                    path.length
                }
            }
        }
        return 1
    }

    // In C:/x the root is C:/, which gives 3. A bare C: counts wholly as root.
    if(first > 0 && path[first -1] == ':') {
        return first +1
    }
    if(first == -1 && path.endsWith(':')) {
        return path.length
    }
    return 0
}

val File.isRooted: Boolean
    get() = rootLength(this.path) > 0
