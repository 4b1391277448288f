/*
 * Adapts TagModel items to a FlowLayout, inflating the given layout once for each tag and showing
 * the tag's name in it.
 */
package c.p.a.h.tag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.pro.R
import com.zhy.view.flowlayout.FlowLayout

/**
 * 标签
 */

public class TagAdapter(var context: Context, var layoutId: Int, list: List<TagModel>?) : com.zhy.view.flowlayout.TagAdapter<TagModel>(list) {

    /**
     * Inflates without attaching and lets FlowLayout add the view. layoutId must contain a
     * TextView with id tv_tag, and a null tag leaves its text empty.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: TagModel?): View {
        val tv = LayoutInflater.from(context).inflate(layoutId, parent, false)
        val caw = tv.findViewById(R.id.tv_tag) as TextView
        caw.text = t?.name
        return tv
    }
}
