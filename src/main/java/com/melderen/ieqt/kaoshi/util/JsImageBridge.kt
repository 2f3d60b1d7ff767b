/*
 * Exposes openImage to a WebView's JavaScript, logging each URL and passing it to imageClick.
 */
package com.melderen.ieqt.kaoshi.util

import android.util.Log
import android.webkit.JavascriptInterface

class JsImageBridge(private val imageClick: (String) -> Unit) {

   @JavascriptInterface
   fun openImage(url: String) {
       Log.d("openImage", "openImage: $url")
      imageClick(url)
   }

}
