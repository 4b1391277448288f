/*
 * Draws a group avatar as either one image or a grid of up to four, chosen by how many URLs are
 * given. The init block inflates layout_group_icon and adds it as this layout's child. setIconUrl
 * then switches between the single image riv_icon_one and the grid ll_layout_four. It loads each
 * URL into an icon slot with jmui_head_icon as the default drawable. Each branch sets the
 * visibility of every view it depends on, so repeated calls with different list sizes switch
 * layouts without leftover state from the previous call.
 */
package com.rendalio.android.features.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.helper.ImageUtils

import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R

/**
 * Only the two-argument constructor exists, so the view must be created with an AttributeSet, as
 * XML inflation does.
 */
class GroupIconLayout(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    init {
        // Inflating with attachToRoot false and then calling addView attaches the inflated root
        // exactly once.
        addView(
            LayoutInflater.from(context).inflate(
                com.rendalio.android.pro.R.layout.layout_group_icon, this, false
            )
        )
    }

    fun setIconUrl(urls: List<String>?) {
        // Null or empty shows the single image without loading anything into it, so it keeps
        // whatever image it already holds.
        if (urls == null || urls.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_layout_four).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.riv_icon_one).visibility = View.VISIBLE
        } else if (urls.size >= 4) {
            findViewById<RoundedImageView>(R.id.riv_icon_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_layout_four).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_layout_two_top).visibility = View.VISIBLE
            // riv_icon_2 is made visible again here because the three-URL and two-URL branches
            // hide it.
            findViewById<RoundedImageView>(R.id.riv_icon_2).visibility = View.VISIBLE

            findViewById<RoundedImageView>(R.id.riv_icon_1).run {
                ImageUtils.loadImageWithDefault(this, urls[0], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_2).run {
                ImageUtils.loadImageWithDefault(this, urls[1], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_3).run {
                ImageUtils.loadImageWithDefault(this, urls[2], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_4).run {
                ImageUtils.loadImageWithDefault(this, urls[3], jiguang.chat.R.drawable.jmui_head_icon)
            }
        } else if (urls.size == 3) {
            findViewById<RoundedImageView>(R.id.riv_icon_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_layout_four).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_layout_two_top).visibility = View.VISIBLE
            // With three URLs the riv_icon_2 slot is hidden, and urls[0], urls[1] and urls[2] go
            // to icons 1, 3 and 4.
            findViewById<RoundedImageView>(R.id.riv_icon_2).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.riv_icon_1).run {
                ImageUtils.loadImageWithDefault(this, urls[0], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_3).run {
                ImageUtils.loadImageWithDefault(this, urls[1], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_4).run {
                ImageUtils.loadImageWithDefault(this, urls[2], jiguang.chat.R.drawable.jmui_head_icon)
            }
        } else if (urls.size == 2) {
            findViewById<RoundedImageView>(R.id.riv_icon_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_layout_four).visibility = View.VISIBLE
            findViewById<RoundedImageView>(R.id.riv_icon_2).visibility = View.GONE
            // ll_layout_two_top is hidden here too, so the two URLs fill icons 3 and 4 only.
            findViewById<LinearLayout>(R.id.ll_layout_two_top).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.riv_icon_3).run {
                ImageUtils.loadImageWithDefault(this, urls[0], jiguang.chat.R.drawable.jmui_head_icon)
            }
            findViewById<RoundedImageView>(R.id.riv_icon_4).run {
                ImageUtils.loadImageWithDefault(this, urls[1], jiguang.chat.R.drawable.jmui_head_icon)
            }
        } else {
            // Only reached with exactly one URL, which is loaded into the single image.
            findViewById<LinearLayout>(R.id.ll_layout_four).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.riv_icon_one).visibility = View.VISIBLE
            findViewById<RoundedImageView>(R.id.riv_icon_one).run {
                ImageUtils.loadImageWithDefault(this, urls[0], jiguang.chat.R.drawable.jmui_head_icon)
            }
        }
    }
}
