/*
 * Builds the page a question's WebView loads: wrapHtml puts the question's HTML fragment inside a
 * fixed head with a device-width viewport and styles. The two script strings are evaluated in the
 * loaded page, one wiring image taps to the imagelistner bridge and one resizing images.
 */
package com.melderen.ieqt.kaoshi.util

/**
 * The HTML a question's WebView shows. Images fit the width, and after the page loads the scripts
 * send a tap on an image to the "imagelistner" bridge (JsImageBridge.openImage).
 * No '#' or '%' here: WebView.loadData would take them for URL syntax.
 */
object HtmlHelper {

    @JvmStatic
    fun wrapHtml(content: String?): String =
        "<html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">" +
            "<style>body{margin:0;padding:0;word-wrap:break-word;font-size:16px;color:rgb(45,45,45)}" +
            "img{max-width:100vw;height:auto}p{margin:4px 0}</style></head><body>" +
            (content ?: "") + "</body></html>"

    /** Binds every image's tap to window.imagelistner.openImage(src). */
    @JvmStatic
    fun primaryScript(): String =
        "(function(){var imgs=document.getElementsByTagName('img');" +
            "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);};}})()"

    /** Keeps images that load late inside the page width. */
    @JvmStatic
    fun secondaryScript(): String =
        "(function(){var imgs=document.getElementsByTagName('img');" +
            "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100vw';imgs[i].style.height='auto';}})()"
}
