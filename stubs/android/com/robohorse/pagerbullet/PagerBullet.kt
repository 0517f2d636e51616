/*
 * Stand-in for the PagerBullet view library (not served by any registry here): a ViewPager over a
 * row of bullets, one per page, the current page's bullet in the selected tint.
 */
package com.robohorse.pagerbullet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class PagerBullet(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val viewPager = ViewPager(context)

    private val bullets = LinearLayout(context)

    private var unselectedColor = Color.LTGRAY
    private var selectedColor = Color.DKGRAY

    init {
        orientation = VERTICAL
        viewPager.id = View.generateViewId()
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        bullets.gravity = Gravity.CENTER
        addView(bullets, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = tintBullets()
        })
    }

    fun setIndicatorTintColorScheme(unselectedColor: Int, selectedColor: Int) {
        this.unselectedColor = unselectedColor
        this.selectedColor = selectedColor
        tintBullets()
    }

    /** Makes one bullet for each page of the pager's adapter */
    fun invalidateBullets() {
        bullets.removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(viewPager.adapter?.count ?: 0) {
            bullets.addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, size, size / 2, size) })
        }
        tintBullets()
    }

    private fun tintBullets() {
        for (i in 0 until bullets.childCount) {
            bullets.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == viewPager.currentItem) selectedColor else unselectedColor)
            }
        }
    }
}
