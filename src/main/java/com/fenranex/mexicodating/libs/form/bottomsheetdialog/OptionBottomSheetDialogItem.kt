package com.fenranex.mexicodating.libs.form.bottomsheetdialog

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

/**
 * One option of an options bottom sheet: an icon on a tinted background and a label.
 */
class OptionBottomSheetDialogItem(
    val id: Int,
    @DrawableRes val drawableLeft: Int,
    val label: String,
    @ColorRes val drawableLeftBackgroundTintRes: Int
)
