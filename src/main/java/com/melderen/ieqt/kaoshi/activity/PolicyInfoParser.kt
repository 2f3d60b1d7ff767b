package com.melderen.ieqt.kaoshi.activity

import com.melderen.ieqt.kaoshi.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.d_2

class PolicyInfoParser : d_2<PolicyInfoModel>()
