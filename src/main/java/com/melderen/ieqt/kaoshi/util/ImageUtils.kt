/*
 * Turns a laid-out view into a PNG file: viewToBitmap renders it on white, and saveBitmap writes
 * the result under the app's own storage and returns the path, the form ShareUtils.shareImage
 * takes.
 */
package com.melderen.ieqt.kaoshi.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils {

    /** Draws the laid-out view (at its current size, on white) into a bitmap; null before layout. */
    fun viewToBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filled first because a new ARGB_8888 bitmap is transparent, so a view without its own
        // background would otherwise come out with transparent areas.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Saves the bitmap as a PNG in the app's Pictures folder and returns its path, or "" when it
     * cannot be written.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files folder then holds the image.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        // The millisecond time in the name makes each save a new file rather than overwriting the
        // last one.
        val file = File(dir, "poster_${System.currentTimeMillis()}.png")
        return try {
            dir.mkdirs()
            // use closes the stream even when compress throws; the quality of 100 is ignored for
            // PNG, which is lossless.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: IOException) {
            ""
        }
    }
}
