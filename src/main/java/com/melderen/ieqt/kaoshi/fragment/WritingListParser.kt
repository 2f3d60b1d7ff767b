/*
 * Parses a paper-list response into a Model holding a WritingModel list.
 */
package com.melderen.ieqt.kaoshi.fragment

import com.melderen.ieqt.kaoshi.entity.Model
import com.melderen.ieqt.kaoshi.entity.WritingModel
import rxhttp.wrapper.parse.SimpleParser

class WritingListParser : SimpleParser<Model<List<WritingModel>>>() {}
