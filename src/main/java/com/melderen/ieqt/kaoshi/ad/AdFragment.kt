package com.melderen.ieqt.kaoshi.ad

import com.melderen.ieqt.kaoshi.base.BaseFragment

/** A tab that may show an ad. Ads are a stand-in here that show nothing. */
abstract class AdFragment : BaseFragment()
