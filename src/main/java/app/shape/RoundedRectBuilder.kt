/*
 * Builds a closed Path for a rectangle whose four corners each have their own radius. Radii are
 * first clamped to the range zero to half the shorter side. A square with all radii at that cap
 * becomes a circle.
 */
package app.shape

import android.graphics.Path
import kotlin.math.min

object RoundedRectBuilder {
    fun roundedRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float
    ): Path {
        var rtl = topLeftRadius
        var rtr = topRightRadius
        var rbr = bottomRightRadius
        var rbl = bottomLeftRadius
        if (rtl < 0.0F) rtl = 0.0F
        if (rtr < 0.0F) rtr = 0.0F
        if (rbr < 0.0F) rbr = 0.0F
        if (rbl < 0.0F) rbl = 0.0F

        var width = right - left
        var height = bottom - top
        // Capping each radius at half the shorter side keeps opposite corner curves from
        // overlapping; for example, a 100 by 40 rect with radius 30 gets radius 20.
        val maxRadius = min(width, height) / 2
        if (rtl > maxRadius) rtl = maxRadius
        if (rtr > maxRadius) rtr = maxRadius
        if (rbr > maxRadius) rbr = maxRadius
        if (rbl > maxRadius) rbl = maxRadius

        val path = Path()
        // When the rect is square and all four radii reach the cap, a circle is drawn instead, with
        // diameter equal to the shorter side, anchored at the top-left.
        if ((width == height) && (rtl == rtr) && (rtr == rbr) && (rbr == rbl) && (rtl == maxRadius)) {
            val radius = min(width, height) / 2
            path.addCircle(left + radius, top + radius, radius.toFloat(), Path.Direction.CW)
        } else {
            // The outline starts on the right edge just below the top-right corner. It runs right
            // to left along the top, down the left side, left to right along the bottom, then up
            // the right side.
            path.moveTo(right, top + rtr)
            // Each corner is a quadratic curve whose control point is the rect's true corner,
            // giving an approximate quarter circle.
            if (rtr > 0) {
                // Top right corner
                path.rQuadTo(0F, -rtr, -rtr, -rtr)
            } else {
                // Here the radius is exactly zero after clamping, so both relative moves have zero
                // length and the corner stays square.
                path.rLineTo(0F, -rtr)
                path.rLineTo(-rtr, 0F)
            }
            // Top
            path.rLineTo(-(width - rtr - rtl), 0F)

            if (rtl > 0) {
                // Top left corner
                path.rQuadTo(-rtl, 0F, -rtl, rtl)
            } else {
                path.rLineTo(-rtl, 0F)
                path.rLineTo(0F, rtl)
            }
            // Left
            path.rLineTo(0F, (height - rtl - rbl))

            if (rbl > 0) {
                // Bottom left corner
                path.rQuadTo(0F, rbl, rbl, rbl)
            } else {
                path.rLineTo(0F, rbl)
                path.rLineTo(rbl, 0F)
            }

            // Bottom
            path.rLineTo((width - rbl - rbr), 0F)

            if (rbr > 0) {
                // Bottom right corner
                path.rQuadTo(rbr, 0F, rbr, -rbr)
            } else {
                path.rLineTo(rbr, 0F)
                path.rLineTo(0F, -rbr)
            }
            // Right
            path.rLineTo(0F, -(height - rbr - rtr))
            // close joins the path back to the starting point, which the right edge has already
            // reached.
            path.close()
        }
        return path
    }
}
