/*
 * Draws a horizontal divider drawable under each RecyclerView child, loading it once at
 * construction and re-bounding the same instance for every child on each draw pass.
 */
package app.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

class DividerDecoration(context: Context, resId: Int) : RecyclerView.ItemDecoration() {

    val divider: Drawable

    init {
        // The !! throws at construction if the resource id gives no drawable, rather than failing
        // later during drawing.
        divider = ContextCompat.getDrawable(context, resId)!!
    }

    // Draws the divider right below each visible child, spanning the padded width.
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        val l: Int = parent.paddingLeft
        val r: Int = parent.width - parent.paddingRight
        val childCount: Int = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val lp: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin: bottom 200 and margin 8 give t =
            // 208, and an intrinsic height of 2 gives b = 210.
            val t: Int = child.bottom + lp.bottomMargin
            val b: Int = divider.intrinsicHeight + t
            divider.setBounds(l, t, r, b)
            divider.draw(c)
        }
    }
}
