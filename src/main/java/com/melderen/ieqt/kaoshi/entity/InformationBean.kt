/*
 * It is `Serializable`, so it can be put into an Intent or Bundle; `commodityImage` and
 * `previewImages` are nullable.
 */
package com.melderen.ieqt.kaoshi.entity

import java.io.Serializable

/** A resource pack (资料包) offered for download. */
class InformationBean : Serializable {
    var commodityImage: String? = null
    var commodityName = ""
    var downCount = 0
    /** The pages shown on the pack's preview screen (InformationPreviewActivity). */
    var previewImages: ArrayList<String>? = null
}
