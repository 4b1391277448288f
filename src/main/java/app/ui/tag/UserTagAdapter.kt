/*
 * Adapts a list of strings for a flow layout, inflating one tag item per string and showing that
 * string as its text.
 */
package app.ui.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendalio.android.pro.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 标签适配器
 */
class UserTagAdapter(private val context: Context, data: List<String>?) : TagAdapter<String>(data) {

    override fun getView(parent: FlowLayout, position: Int, s: String): View {
        // Passing parent with attachToRoot false applies its layout params without attaching the
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_user_tag, parent, false)
        val tv = view.findViewById<View>(R.id.tv_tag) as TextView
        tv.text = s
        return view
    }
}
