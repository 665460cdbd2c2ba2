package com.valmeza.android.utils.models

import androidx.annotation.DrawableRes

/**
 * One entry of the attach options list: the option type, its title and its icon.
 */
class AttachmentOptionModel(val type: String, val title: String, @DrawableRes val icon: Int)
