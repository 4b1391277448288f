/*
 * Shows a full-screen preview of a ContentModel passed in the launching intent: a ViewPager of
 * pages from PreviewPagerAdapter above a horizontal thumbnail strip. The pager and the strip stay
 * in step both ways: selecting a page scrolls to and highlights the matching thumbnail, and
 * tapping a thumbnail moves the pager. The activity also drives the shared Jzvd player, releasing
 * all videos on page change and on destroy, and pausing or resuming playback with its own
 * lifecycle.
 */
package com.rendalio.android.features.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.ContentModel
import com.rendalio.android.features.preview.adapter.PreviewPagerAdapter
import com.rendalio.android.features.preview.adapter.PreviewRecyclerAdapter
import com.rendalio.android.features.view.LinearEdgeDecoration
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.activity_preview.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

class PreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    override fun getLayout() = R.layout.activity_preview

    private var contentModel: ContentModel? = null
    private var pagerAdapter: PreviewPagerAdapter? = null
    private var recyclerAdapter: PreviewRecyclerAdapter? = null

    fun initView() {
        tv_title_middle.text = "预览"
        iv_title_left.setOnClickListener { finish() }
        pagerAdapter = PreviewPagerAdapter(supportFragmentManager)
        pager?.adapter = pagerAdapter
        pager?.addOnPageChangeListener(this)

        // Items are added to the pager only when the list has entries, so an empty or null list
        // leaves the pager with no pages.
        if (!contentModel?.imgList.isNullOrEmpty()) {
            pagerAdapter?.addItems(contentModel?.imgList!!)
            pagerAdapter?.notifyDataSetChanged()
        }

        rv_photo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_photo.addItemDecoration(
                LinearEdgeDecoration(UIUtil.dip2px(this, 10.0), 0, 0)
        )
        recyclerAdapter = PreviewRecyclerAdapter(R.layout.item_preview_recycler)
        rv_photo.adapter = recyclerAdapter
        recyclerAdapter?.setNewData(contentModel?.imgList)

        GravitySnapHelper(Gravity.END).attachToRecyclerView(rv_photo)

        // The click updates the highlight and counter directly, and setCurrentItem also fires
        // onPageSelected when the position differs from the current page.
        recyclerAdapter?.setOnItemClickListener { _, _, position ->
            this@PreviewActivity.updatePageIndicator(position)
            pager.setCurrentItem(position)
        }

        // Shows a 1-based index over the total; for example, position 2 in a list of 5 gives "3"
        // and "/5". The !! requires contentModel and its position to be set.
        tv_index.text = "${contentModel?.position!! + 1}"
        tv_sum.text = "/${contentModel?.imgList?.size}"

        pager.setCurrentItem(contentModel?.position!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the model under the same "data" key that start() writes. This must run before
        // initView, which reads contentModel throughout.
        this.contentModel = intent.getSerializableExtra("data") as ContentModel?
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        rv_photo.smoothScrollToPosition(position)
        updatePageIndicator(position)
        // Releases every Jzvd player so that a video on the page just left does not keep playing.
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    private fun updatePageIndicator(position: Int) {
        recyclerAdapter?.setSelectedPosition(position)
        // Rebinds every thumbnail so that the new selected position is drawn.
        recyclerAdapter?.notifyDataSetChanged()
        tv_index.text = "${position + 1}"
    }

    companion object {

        fun start(context: Context, contentModel: ContentModel) {
            val starter = Intent(context, PreviewActivity::class.java).apply {
                putExtra("data", contentModel)
            }
            context.startActivity(starter)
        }
    }

}
