/*
 * Reads a file name's extension and joins a relative path onto a base File.
 */
package ioutil

import java.io.File

val File.extension: String
    get() = name.substringAfterLast('.', "")

fun File.resolve(relative: File): File {
    if(relative.isRooted) {
        return relative
    }

    val baseName = this.toString()
    // A separator is added only when the base is non-empty and lacks one at its end. So /data plus
    // a.png gives /data/a.png, and an empty base gives a.png.
    val result = if(baseName.isEmpty() || baseName.endsWith(File.separatorChar)) {
        File("$baseName$relative")
    } else {
        File("$baseName${File.separatorChar}$relative")
    }
    return result
}

fun File.resolve(relative: String): File = resolve(File(relative))
