/*
 * Draws a divider drawable under each visible child of a RecyclerView, spanning the parent's width
 * inside its horizontal padding. The drawable is set once at construction, either from the theme's
 * list divider attribute or from a given drawable resource.
 */
package org.fendatra.hakiki.util.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class CustomDividerItemDecoration : RecyclerView.ItemDecoration {
    private var divider: Drawable? = null

    constructor(context: Context) {
        // Reads the theme's listDivider attribute; the typed array is recycled once the drawable
        // is taken from it.
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
    }

    constructor(context: Context, resId: Int) {
        divider = ContextCompat.getDrawable(context, resId)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin and is as tall as the drawable
            // itself, e.g. a child bottom of 200 with a margin of 8 puts the divider's top at 208.
            val top: Int = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
