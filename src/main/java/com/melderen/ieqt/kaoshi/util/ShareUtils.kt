/*
 * Opens the system share sheet for a saved PNG image.
 */
package com.melderen.ieqt.kaoshi.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object ShareUtils {

    /** Offers the image file to other apps (share sheet) through the app's FileProvider. */
    fun shareImage(activity: Activity, path: String) {
        // The authority must match a FileProvider declared as packageName plus ".fileprovider",
        // and the file must lie under one of its paths, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        // The read-grant flag lets the chosen app open the content URI without any storage
        // permission.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享海报"))
    }
}
