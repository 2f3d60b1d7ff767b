/*
 * Small file helpers: the suffix of a URL or file name, making folders, and copying with
 * overwrite.
 */
package com.melderen.ieqt.kaoshi.util

import java.io.File
import java.io.IOException

object FileUtils {

    /** The extension of a file URL or name with its dot, e.g. ".pdf"; "" when it has none. */
    fun getFileSuffix(url: String?): String {
        val name = url?.substringBefore('?')?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot >= 0) name.substring(dot) else ""
    }

    /** Makes the folder (and its parents) if it is not there. */
    fun ensureDir(path: String): Boolean {
        val dir = File(path)
        // An existing folder counts as success without calling mkdirs; mkdirs returns false when a
        // plain file already sits at the path.
        return dir.isDirectory || dir.mkdirs()
    }

    /** Copies src over dst; false when src cannot be read or dst cannot be written. */
    fun copyFile(src: String, dst: String): Boolean {
        return try {
            File(src).copyTo(File(dst), overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }
}
