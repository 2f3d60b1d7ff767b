/*
 * Parses a policy-info response into PolicyInfoModel for RxHttp's asParser.
 */
package com.melderen.ieqt.kaoshi.activity

import com.melderen.ieqt.kaoshi.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.SimpleParser

class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
