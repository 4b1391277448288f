/*
 * Lets the current account apply to a task. The screen shows the account's profile, a prefilled
 * message and up to three selectable tags, then posts the application. Launcher.start passes
 * userName and a serializable TaskDetailModel and waits for a result. onCreate finishes at once if
 * the model is missing; otherwise initView fills the screen and initData builds the tags. Tag
 * selection keeps selectedPositions, selectedTags and selectedTagNames in step, and submit sends
 * the names. On code 200 it returns RESULT_OK and closes.
 */
package com.rendalio.android.features.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.JsonObject
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.BaseModel
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.data.model.TaskDetailModel
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R
import app.chat.contact.AccountManager
import app.api.ApiEndpoints
import c.p.a.h.tag.adapter.TagAdapter
import app.helper.ImageUtils
import app.helper.JsonUtils
import app.net.factory.DataManager
import kotlinx.android.synthetic.main.activity_task_apply.*
import javax.inject.Inject

class ApplyTaskActivity : BaseActivity() {
    private var userName: String? = null
    private var account: AccountModel? = null

    @Inject
    lateinit var dataManager: DataManager

    override fun getLayout(): Int = R.layout.activity_task_apply

    private var taskDetail: TaskDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of the lateinit dataManager in submit.
        activityComponent().inject(this)

        userName = intent.getStringExtra("userName");
        val obj = intent.getSerializableExtra("taskDetailModel")
        // Without a task model the activity closes before any view or tag list is set up.
        if (obj == null) {
            finish()
        } else {
            taskDetail = obj as TaskDetailModel
            initView()
            initData()
        }

    }

    /**
     * Starts empty and is filled only by initData from the string array.
     */
    private var tagList: MutableList<TagModel>? = mutableListOf()
    private var selectedTags: MutableList<TagModel> = mutableListOf()
    private var selectedTagNames: MutableList<String> = mutableListOf()
    /**
     * Handed to TagAdapter as the initial selection, so it must be rebuilt before setSelectedList
     * is called in setupTagList.
     */
    private val selectedPositions: MutableSet<Int> = HashSet()
    /**
     * Mirrors the limit passed to setMaxSelectCount and is used by the click listener to warn on a
     * fourth pick.
     */
    private var maxSelect = 3
    private var tagAdapter: TagAdapter? = null
    private fun initData() {
        val tagArray = resources.getStringArray(R.array.publish_task_tag_array)
        for (index in tagArray.indices) {
            val tagModel = TagModel(0, 3, tagArray[index], 0, 0)
            tagList?.add(tagModel)
        }
        tfl_tag?.setOnTagClickListener { _, position, _ ->
            if (selectedTags.size >= maxSelect && position !in selectedPositions) com.blankj.utilcode.util.ToastUtils.showShort("最多只能选3个")
            false
        }
        // The callback delivers the whole set of selected positions, so all three collections are
        // cleared and rebuilt. Example: selecting positions {0, 2} leaves two TagModels and their
        // two names.
        tfl_tag.setOnSelectListener {
            selectedTagNames.clear()
            selectedTags.clear()
            selectedPositions.clear()
            for (index in it) {
                selectedPositions.add(index)
                selectedTags.add(tagAdapter?.getItem(index)!!)
                tagAdapter?.getItem(index)?.name?.let { it1 -> selectedTagNames.add(it1) }
            }

        }
        tfl_tag.setMaxSelectCount(3)
        setupTagList(tagList)

    }

    private fun initView() {
        account = AccountManager.getAccount()
        // Shows age and area joined into one line; missing account fields print as "null".
        tv_age.text = "${account?.age}岁丨${account?.area}"
        tv_name.text = account?.nickname
        tv_rank.text = "${account?.levelName}"
        ImageUtils.loadRoundImage(riv_avatar, account?.headerUrl)

        tv_title_middle.text = "报名申请验证"
        iv_title_left.setOnClickListener {
            finish()
        }

        ll_sub.setOnClickListener {
            if (userName != null) {
                showDialog()
            }
        }
        et_content.setText("我是" + AccountManager.getAccount()?.nickname + ",申请加入…")
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(et_content)
        tv_title_right.text = "下一步"
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
        // The title's right button is the submit path: it validates the message and posts with
        // type 0.
        tv_title_right.setOnClickListener {
            if (validateInput()) {
                submit(0)
            }

        }
    }

    private fun setupTagList(tags: List<TagModel>?) {
        if (null != tags) {
            collectTaggedTags(tags)
            // The adapter gets its own copy of the list, so later changes to tagList do not alter
            // the adapter's items.
            val tagListCopy: MutableList<TagModel> = ArrayList() // 使用 ArrayList 存储 TagModel 对象
            tagListCopy.addAll(tags) // 将 tags 中的元素添加到副本列表中
            tagAdapter = TagAdapter(this, R.layout.item_tag_task, tagListCopy)
            tfl_tag?.adapter = tagAdapter
            tagAdapter?.setSelectedList(this.selectedPositions)
        }
    }

    fun validateInput(): Boolean {
        var isValid = true
        // TextUtils.isEmpty only rejects null or zero-length text, so a message of only spaces
        // passes.
        if (TextUtils.isEmpty(et_content.text)) {
            com.blankj.utilcode.util.ToastUtils.showShort("请输入内容")
            isValid = false
        }
        return isValid

    }

    /**
     * 收集自带的标签
     */
    private fun collectTaggedTags(list: List<TagModel>?) {
        // Clears earlier picks, then preselects every item whose tagged field equals 1. Example:
        // tagged values 1,0,1 give positions {0, 2}.
        selectedTagNames.clear()
        selectedTags.clear()
        selectedPositions.clear()
        list?.forEachIndexed { index, tagModel ->
            if (tagModel.tagged == 1) {
                selectedPositions.add(index)
                selectedTags.add(tagModel)
                tagModel.name?.let { selectedTagNames.add(it) }
            }
        }
    }

    private fun showDialog(
    ) {

    }

    private fun submit(type: Int) {
        val params = JsonObject()

        params.addProperty("partyId", taskDetail?.id)
        params.addProperty("ramark", "")
        params.addProperty("type", type)

        // The chosen tag names are sent as a JSON array under userTag.
        params.add("userTag", JsonUtils.toJsonTree(selectedTagNames))

        params.addProperty("userName", userName.toString())
        // taskDetail is assigned in onCreate before initView wires the button, so a submit from
        // that button posts to party-task-user/operate.
        dataManager.post(ApiEndpoints.url(if (taskDetail!=null)"party-task-user/operate" else "party-task/add"), params).subscribe({
            try {
                // Parse failures are caught and printed here; errors from the request itself go to
                // ErrorConsumer.
                val baseModel = JsonUtils.parseBaseModel(it,
                    BaseModel::class.java)
                // On a non-200 code the server's message is shown and the screen stays open.
                if (baseModel?.code != 200) {
                    com.blankj.utilcode.util.ToastUtils.showShort(baseModel.message.toString())
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("操作成功")
                    val intent = Intent().apply {
                        putExtra("apply","apply")
                    }
                    // The "apply" extra lets the caller that started this with request code 1000
                    // see that the application succeeded.
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, ErrorConsumer)
    }

    companion object Launcher {
        fun start(context: Activity,userName:String?,taskDetailModel: TaskDetailModel?) {
            val intent = Intent(context, ApplyTaskActivity::class.java).also {
                it.putExtra("userName",userName)
                it.putExtra("taskDetailModel",taskDetailModel)
            }
            context.startActivityForResult(intent, 1000)
        }
    }
}
