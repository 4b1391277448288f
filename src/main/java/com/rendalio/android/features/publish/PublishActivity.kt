/*
 * Lets the user write text and attach images or one video, then hands the content to
 * PublishService and closes. The photo list starts with a placeholder item whose href is "add".
 * Picked media are inserted just before it, so it stays last. Tapping the placeholder opens
 * MediaPicker with a limit worked out from the list size. Publishing is enabled only while the
 * text box is non-empty. On publish, the placeholder is cut off and the rest goes into a
 * ContentModel; an IntegerEvent(0) is then posted before the activity finishes.
 */
package com.rendalio.android.features.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.matisse.utils.PathUtils
import app.helper.MediaPicker
import app.holder.IntegerHolderC as IntegerEvent
import com.matisse.Matisse
import app.util.ToastUtils

import c.p.a.h.home.HomePresenter
import c.p.a.h.home.HomeView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.data.model.ItemMediaBean
import com.rendalio.android.features.publish.adapter.PhotoAdapter
import com.rendalio.android.features.view.LinearEdgeDecoration
import com.rendalio.android.pro.R
import com.rendalio.android.service.PublishService

import kotlinx.android.synthetic.main.activity_publish.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

import org.greenrobot.eventbus.EventBus as EventDispatcher

import java.util.ArrayList
import javax.inject.Inject

/**
 * 发布界面
 */

class PublishActivity : BaseActivity(), HomeView {

    companion object {
        fun start(context: Context) {
            val i = Intent(context, PublishActivity::class.java)
            context.startActivity(i)
        }
    }

    @Inject
    lateinit var publishPresenter: HomePresenter

    private val items = ArrayList<ItemMediaBean>()
    private var photoAdapter: PhotoAdapter? = null

    override fun getLayout(): Int {
        return R.layout.activity_publish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because publishPresenter is lateinit and reading
        // it first would throw.
        activityComponent().inject(this)
        publishPresenter.attachView(this)
        initView()
        setupPhotoList()
    }

    override fun onDestroy() {
        super.onDestroy()
        publishPresenter.detachView()
    }

    private fun initView() {
        tv_title_middle.text = ""
        iv_title_left.setOnClickListener {
            finish()
        }
        iv_title_left.setImageResource(R.mipmap.icon_close)

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "发布"
        tv_title_right.setBackgroundResource(R.drawable.bg_gray_4)
        // The button starts disabled because the text box starts empty; the watcher below toggles
        // it.
        tv_title_right.isEnabled = false
        tv_title_right.setOnClickListener {
            publish()
        }

        et_content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_num.text = s?.length.toString()
                // Any character counts as content here, including whitespace; trimming happens
                // only in publish.
                if (s.isNullOrEmpty()) {
                    tv_title_right.setBackgroundResource(R.drawable.bg_gray_4)
                    tv_title_right.isEnabled = false
                } else {
                    tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
                    tv_title_right.isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setupPhotoList() {
        // The placeholder is recognised only by its href "add".
        val emptyItem = ItemMediaBean()
        emptyItem.href = "add"
        items.add(emptyItem)
        photoAdapter = PhotoAdapter(R.layout.item_photo_recycler)
        rv_photo.adapter = photoAdapter
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_photo.layoutManager = layoutManager
        rv_photo.addItemDecoration(LinearEdgeDecoration(UIUtil.dip2px(this, 10.0), 0, 0))
        // Snaps scrolled items to the end edge of the horizontal list.
        val snapHelper = GravitySnapHelper(Gravity.END)
        snapHelper.attachToRecyclerView(rv_photo)
        photoAdapter?.setNewData(items)
        photoAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ItemMediaBean
            // Here size counts the placeholder. Size 1 means nothing is picked yet, so up to 9 are
            // allowed. Size 2 with a video (objType 1) shows a toast, while a single image allows
            // 8 more. Sizes 3 to 9 allow 10 - size; for example, 5 items (4 real) allow 5 more,
            // keeping the total at 9. Size 10 shows the limit toast.
            if (TextUtils.equals(item.href, "add")) {
                // This local photoAdapter shadows the field and is the adapter's data list, not
                // the adapter.
                val photoAdapter = photoAdapter?.data
                if (photoAdapter?.size == 1) {
                    MediaPicker.instance.pickImagesWithMax(this, 9, 1)
                } else if (photoAdapter?.size == 2) {
                    val file = photoAdapter[0]
                    if (file.objType == 1) {
                        ToastUtils.instance.showShort("一次只能发布一个视频！")
                    } else {
                        MediaPicker.instance.pickImagesWithMax(this, 8, 0)
                    }
                } else if ((photoAdapter?.size ?: 0) < 10) {
                    MediaPicker.instance.pickImagesWithMax(this, 10 - (photoAdapter?.size ?: 0), 0)
                } else {
                    ToastUtils.instance.showShort("最多发布9张图片！")
                }
            }
        }
        photoAdapter?.setOnItemChildClickListener(DeleteClickListener.instance)
    }

    /**
     * It keeps no state and only acts on the adapter passed in, so one companion instance serves
     * every list.
     */
    class DeleteClickListener : BaseQuickAdapter.OnItemChildClickListener {

        companion object {
            val instance = DeleteClickListener()
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Only taps on the delete icon remove the row; other child views are ignored.
            if (view.id == R.id.iv_delete) {
                adapter.remove(position)
            }
        }
    }

    private fun publish() {
        val model = ContentModel()
        model.content = et_content.text.toString().trim()
        val temp = mutableListOf<ItemMediaBean>()
        // The data size includes the trailing placeholder, so subList(0, size - 1) drops it. For
        // example, 4 entries (3 photos + "add") give the first 3.
        val size = photoAdapter?.data?.size ?: 1
        // addAll copies the elements out of the subList view into the model's own list.
        temp.addAll(photoAdapter?.data?.subList(0, size - 1)!!)
        model.imgList = temp
        val intent = Intent()
        intent.setClass(this, PublishService::class.java)
        // The model travels as an Intent extra, so ContentModel must be Serializable or
        // Parcelable.
        intent.putExtra("EXTRA_PUBLISH_MODEL", model)
        startService(intent)
        EventDispatcher.getDefault().post(IntegerEvent(0))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 26 and RESULT_OK are handled, and a null data intent is
        // ignored.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val temp = mutableListOf<ItemMediaBean>()
            Matisse.obtainResult(data)?.run {
                forEach {
                    val item = ItemMediaBean()
                    // An unresolved path becomes an empty string.
                    item.href = PathUtils.getPath(this@PublishActivity, it.contentUri) ?: ""
                    // objType is 0 for an image, otherwise 1, the type the preview list shows by
                    // its cover.
                    item.objType = if (it.isImage) 0 else 1
                    if (it.isVideo) {
                        // 是视频就保存视频封面
                        item.coverImg =  MediaPicker.instance.saveVideoFrame(item.href!!)
                    }
                    temp.add(item)
                }
            }
            // Inserting at itemCount - 1 places new media just before the placeholder. For
            // example, with 2 photos + "add", itemCount is 3 and the insert goes at index 2.
            photoAdapter?.addData((photoAdapter?.itemCount ?: 1) - 1, temp)
            rv_photo.smoothScrollToPosition(photoAdapter?.itemCount ?: 0)
        }
    }
}
