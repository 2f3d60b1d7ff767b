package com.melderen.ieqt.kaoshi.entity

/** A subject inside a certificate type: the same fields as [CertTypeModel]. */
typealias ChildData = CertTypeModel
