/*
 * Resolves a color resource to its ARGB value through the Application instance, so callers need no
 * Context of their own.
 */
package com.fenranex.mexicodating.libs

import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.fenranex.mexicodating.base.Application

/**
 * Resource helpers for views.
 */
object ViewHelper {

    @ColorInt
    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(Application.getInstance(), colorRes)
}
