/*
 * Shows the outcome of a verification request, based on the "remain" extra passed to start.
 * onCreate reads the extra and fills the two fixed text blocks. It then shows one of two panels: a
 * failure panel whose button reopens the video upload screen, or a waiting panel that displays the
 * extra's value. Tapping the bottom text copies copyText to the clipboard when it is non-empty.
 */
package com.rendalio.android.features.verification.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.net.factory.DataManager
import app.util.ClipboardUtils
import app.util.ToastUtils

import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.features.verification.UploadVideoActivity

import javax.inject.Inject

class VerificationResultActivity : BaseActivity() {

    /**
     * Filled by activityComponent().inject in onCreate; as a lateinit property, reading it before
     * that throws.
     */
    @Inject
    lateinit var presenter: DataManager
    /**
     * Stays "0" when the extra is absent, so the waiting panel then shows "0".
     */
    private var remain: String? = "0"
    var copyText: String? = null

    override fun getLayout(): Int {
        return com.rendalio.android.pro.R.layout.activity_verification_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        if (intent.hasExtra("remain")) {
            remain = intent.getStringExtra("remain")
        }
        val spannableString = SpannableString("如有疑问，请关注微信公众号咨询\n感谢你对蜗蜗的支持！")
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, jiguang.chat.R.color.c_ffc000))
        findViewById<TextView>(R.id.tv_bottom).text = spannableString
        val reasonSpan = SpannableString("原因可能是\n您提供的审核资料暂不符合蜗蜗的审核标注")
        // The reason text is 25 characters long counting the newline, so indices 21 to 25 (end
        // exclusive) colour its last four characters.
        reasonSpan.setSpan(colorSpan, 21, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_reason).text = reasonSpan
        // Exact string match against failStatus: start(ctx, "fail") shows the failure panel, while
        // start(ctx, "3") shows the waiting panel with "3" in tv_remain.
        if (remain == failStatus) {
            findViewById<LinearLayout>(R.id.ll_fail).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wait).visibility = View.GONE
            findViewById<TextView>(R.id.tv_verification).setOnClickListener {
                UploadVideoActivity.start(this@VerificationResultActivity)
                // Finishing removes this screen from the back stack, so leaving the upload screen
                // does not return to the failure panel.
                finish()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_fail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_wait).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_remain).text = remain
        }
        findViewById<TextView>(R.id.tv_bottom).setOnClickListener {
            // Null or empty copyText returns early, so nothing is copied and no toast appears.
            if (TextUtils.isEmpty(copyText)) return@setOnClickListener
            ClipboardUtils.instance.copyText(copyText!!)
            ToastUtils.instance.showShort("复制成功！")
        }
    }

    companion object {
        private var failStatus = "fail"

        /**
         * Exposes the private failure marker so callers can pass the exact value that selects the
         * failure panel.
         */
        fun getStatus(): String {
            return failStatus
        }

        fun start(context: Context, remain: String) {
            var intent = Intent(context, VerificationResultActivity::class.java)
            intent.putExtra("remain", remain)
            context.startActivity(intent)
        }
    }
}
