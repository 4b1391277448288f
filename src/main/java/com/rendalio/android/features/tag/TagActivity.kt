/*
 * Lets the user choose tags of one kind, with tagType 1 for personal tags and any other value for
 * interests, then loads the choices through the presenter and saves the chosen set. onCreate
 * injects the presenter, attaches this view, reads the type and asks for tags. The presenter
 * answers in showTagList, and showTags pre-selects the tags the server marked and builds the
 * adapter with a trailing "其他 +" entry. Tapping that entry opens TagAddActivity for a result, and
 * the returned tag is appended and selected. Saving sends selectedTags, and showSaveResult stores
 * the server's list on the account, posts an AccountInfoHolder event and closes the screen.
 */
package com.rendalio.android.features.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.features.tag.add.TagAddActivity
import com.rendalio.android.pro.R
import app.chat.contact.AccountManager
import app.holder.AccountInfoHolder
import c.p.a.h.tag.TagPresenter
import c.p.a.h.tag.TagView
import c.p.a.h.tag.adapter.TagAdapter
import app.helper.JsonUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_tag.*
import org.greenrobot.eventbus.EventBus

class TagActivity : BaseActivity(), TagView {

    @Inject
    lateinit var tagPresenter : TagPresenter

    /**
     * 标签1个人标签 2我的兴趣
     */
    private var tagType : Int = 1

    private var tagAdapter : TagAdapter? = null

    /**
     * Holds the server list without the "其他 +" entry; onActivityResult appends newly added tags
     * here.
     */
    private var tags : MutableList<TagModel>? = mutableListOf()
    private var selectedTags : MutableList<TagModel> = mutableListOf()

    /**
     * Positions index the adapter list, in which the "其他 +" entry always sits last; they are kept
     * in step with selectedTags.
     */
    private val selectedPositions : MutableSet<Int> = HashSet()

    companion object {
        // The type goes in under "tagType", and onCreate reads it back with 1 as the default.
        fun start(context: Context, tagType: Int) {
            val intent = Intent(context, TagActivity::class.java)
            intent.putExtra("tagType", tagType)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come first because tagPresenter is lateinit, and touching it earlier
        // throws UninitializedPropertyAccessException.
        activityComponent().inject(this)
        tagPresenter.attachView(this)

        // Read before initView and loadTags, since both use tagType for the title and the request.
        tagType = intent.getIntExtra("tagType", 1)

        initView()

        loadTags()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in onCreate.
        tagPresenter.detachView()
    }

    fun loadTags(){
        val requestParams = JsonObject()
        requestParams.addProperty("tagType", tagType)

        tagPresenter.loadTags(requestParams)
    }

    fun initView() {
        tv_title_middle.text = if (tagType == 1) "我的标签" else "我的兴趣"
        iv_title_left.setOnClickListener { finish() }

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "保存"
        tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
        tv_title_right.setOnClickListener {
            val requestParams = JsonObject()
            // The body carries the selected tags serialized under "list", and the type under
            // "type".
            requestParams.add("list", JsonUtils.toJsonTree(selectedTags))
            requestParams.addProperty("type", tagType)

            tagPresenter.saveTags(requestParams)
        }

        tfl_tag?.setOnTagClickListener { view, position, parent ->
            // 最后一项为“其他 +”，点击跳转添加标签
            if (position == (tagAdapter?.count ?: 0) - 1) {
                // onActivityResult checks only resultCode, not this request code 2001.
                TagAddActivity.startForResult(this, tagType, 2001)

                // Takes this position and the last element of selectedTags out of the selection,
                // then pushes the selection back to the adapter.
                selectedPositions.remove(position)
                selectedTags.removeAt(selectedTags.size - 1)

                tagAdapter?.setSelectedList(selectedPositions)
            }

            false
        }

        tfl_tag.setOnSelectListener {
            // Both collections are rebuilt from the full set of selected positions that the layout
            // passes in.
            selectedTags.clear()
            selectedPositions.clear()

            it.forEach {
                selectedPositions.add(it)
                selectedTags.add(tagAdapter?.getItem(it)!!)
            }
        }
    }

    override fun showTagList(response: BaseModel<List<TagModel>>?) {
        // A null response or any code other than 200 leaves the current list and screen unchanged.
        if (response?.code == 200){
            tags = response.result as MutableList<TagModel>?
            showTags(tags)
        }
    }

    override fun showSaveResult(response: BaseModel<List<TagModel>>?) {
        if (response?.code == 200){
            val result = response.result
            // Each returned tag is stamped with the current type before it is stored on the
            // account.
            result?.forEach {
                it.tagType = tagType
            }

            val account = AccountManager.getAccount()
            // Type 1 replaces the account's tagList, and any other type replaces hobbyList.
            if (tagType == 1) {
                account?.tagList = result?.toMutableList()
            } else {
                account?.hobbyList = result?.toMutableList()
            }

            AccountManager.saveAccount(account)

            EventBus.getDefault().post(AccountInfoHolder(account!!))

            finish()
        }
    }

    /**
     * Selection is taken from tagged == 1. Each index matches its adapter position because the "其他
     * +" entry is added only after the data.
     */
    fun restoreSelection(data: List<TagModel>?) {
        selectedTags.clear()
        selectedPositions.clear()

        if (data != null) {
            data.forEachIndexed { index, tagModel ->
                tagModel.tagType = tagType

                if (tagModel.tagged == 1) {
                    selectedPositions.add(index)
                    selectedTags.add(tagModel)
                }
            }
        }
    }

    fun showTags(data: List<TagModel>?) {
        if (data != null) {
            restoreSelection(data)

            val temp = mutableListOf<TagModel>()
            temp.addAll(data)

            // The trailing entry has 0 as its last argument, so restoreSelection-style logic never
            // pre-selects it.
            temp.add(TagModel(null, 3, "其他 +", tagType, 0))

            tagAdapter = TagAdapter(this, R.layout.item_tag, temp)
            tfl_tag?.adapter = tagAdapter

            // The selection is applied after the adapter is set so the new adapter shows it.
            tagAdapter?.setSelectedList(selectedPositions)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
                val tag: TagModel = data?.getSerializableExtra(TagAddActivity.INTENT_STRING) as TagModel

                tags?.add(tag)
                selectedTags.add(tag)
                // The new tag is last in tags, so with 4 tags it gets index 4, and the "其他 +"
                // entry moves to 5.
                selectedPositions.add((tags?.size ?: 0) - 1)

                // This adapter is built from tags followed by the trailing "其他 +" entry.
                val temp = mutableListOf<TagModel>()
                tags?.let { temp.addAll(it) }
                temp.add(TagModel(null, 3, "其他 +", tagType, 0))
                tagAdapter = TagAdapter(this, R.layout.item_tag, temp)
                tfl_tag?.adapter = tagAdapter

                tagAdapter?.setSelectedList(selectedPositions)
        }
    }
}
