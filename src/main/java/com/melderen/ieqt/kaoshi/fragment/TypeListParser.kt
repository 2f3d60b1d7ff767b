/*
 * Parses a subject-list response into a Model holding a TypeModel list.
 */
package com.melderen.ieqt.kaoshi.fragment

import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.TypeModel
import rxhttp.wrapper.parse.SimpleParser

class TypeListParser :  SimpleParser<Model<List<TypeModel>>>() {}
