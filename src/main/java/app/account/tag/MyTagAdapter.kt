/*
 * FlowLayout tag adapter for the user's own tags: each TagModel inflates item_my_tag, and its name
 * fills tv_tag.
 */
package app.account.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.pro.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Describe:个人标签的adapter
 */
class MyTagAdapter(var context: Context, datas: List<TagModel>?) : TagAdapter<TagModel>(datas) {
    /**
     * Inflates without attaching to parent, so the caller places the returned view; a null tag
     * gives an empty label.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: TagModel?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_tag, parent, false)
        val textView = view.findViewById<View>(R.id.tv_tag) as TextView
        textView.text = t?.name
        return view
    }
}
