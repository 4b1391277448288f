/*
 * FlowLayout tag adapter for the tag-editing screen: each TagModel inflates item_modify_tag and
 * shows its name in tv_tag.
 */
package app.tag.modify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.pro.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * Describe:用户个人修改标签的adapter
 */

class ModifyTagAdapter(var context: Context, datas: List<TagModel>?) : TagAdapter<TagModel>(datas) {
    /**
     * Inflates a fresh view on every call without attaching it to parent, so the caller places it;
     * a null tag leaves tv_tag empty.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: TagModel?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_modify_tag, parent, false)
        //edit时，初始化数据
        val textView = view.findViewById<View>(R.id.tv_tag) as TextView
        textView.text = t?.name
        return view
    }
}
