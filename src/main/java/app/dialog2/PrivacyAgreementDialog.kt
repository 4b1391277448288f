/*
 * Shows a modal consent dialog whose agree button stays disabled until the checkbox is ticked. The
 * message carries two clickable spans that open the agreement and policy pages in WebViewActivity.
 * Agree and close each dismiss the dialog and then report to the optional AgreementCallback. The
 * back key reports close as well. An outside touch does not close it.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rendalio.android.R
import com.rendalio.android.features.WebViewActivity
import com.rendalio.android.pro.R as ProR
import jiguang.chat.R as ChatR
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 用户隐私
 * */
class PrivacyAgreementDialog(context: Context, val callback: AgreementCallback?) : Dialog(context, ProR.style.MyDialogStyle) {

    init {
        // 点击外部不消失
        setCanceledOnTouchOutside(false)
        setContentView(ProR.layout.dialog_user_privacy)

        window?.attributes?.apply {
            // Dialog width is the screen width minus a 52 dp margin on each side. On a 1080 px
            // screen where 52 dp converts to 156 px, that gives 1080 - 312 = 768 px.
            width = UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 52.0) * 2
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        initListeners()

        // Starts disabled to match the unticked checkbox. After that, the checkbox listener keeps
        // the enabled state and the background in step.
        findViewById<Button>(R.id.btn_agree).isEnabled = false

        val spannableString = SpannableStringBuilder()
        val contentStr = "您点击“同意”，即表示您已阅读并同意更新后的《用户协议》及《隐私政策》条款。"
        spannableString.append(contentStr)

        // 《用户协议》与《隐私政策》各占6个字符
        spannableString.setSpan(UserAgreementSpan(context), contentStr.indexOf("《"), contentStr.indexOf("《") + 6, 0)
        // In this text the first 《 is at index 22, so the agreement span covers 22 up to 28.
        // lastIndexOf finds the second 《 at 29, giving 29 up to 35. If the sentence is edited,
        // each bracketed title must stay exactly six characters or the spans will cover the wrong
        // text.
        spannableString.setSpan(PrivacyPolicySpan(context), contentStr.lastIndexOf("《"), contentStr.lastIndexOf("《") + 6, 0)
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans' onClick;
        // without it the titles would not respond.
        findViewById<TextView>(R.id.spanTouchTv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.spanTouchTv).setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun initListeners() {
        // Ticking gives the agree button the red background and enables it. Unticking restores the
        // gray background and disables it again.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<Button>(R.id.btn_agree).setBackgroundResource(ProR.drawable.bg_red_100)
                findViewById<Button>(R.id.btn_agree).isEnabled = true
            } else {
                findViewById<Button>(R.id.btn_agree).setBackgroundResource(ProR.drawable.bg_gray_100)
                findViewById<Button>(R.id.btn_agree).isEnabled = false
            }
        }
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            dismiss()
            // 同意
            callback?.onAgree()
        }
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            dismiss()
            // 关闭
            callback?.close()
        }
    }

    interface AgreementCallback {
        fun onAgree()
        fun close()
    }

    /**
     * For the back key this reports close and returns false without calling super, so this method
     * itself does not dismiss the dialog. Every other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            callback?.close()
            return false
        }
        return super.onKeyDown(keyCode, keyEvent)
    }

    class UserAgreementSpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
             WebViewActivity.start(context, "用户协议", "https://api.app.example/userAgreement.html")
        }

        /**
         * After super applies the default link style, the color is replaced with the red resource
         * and the underline is removed. Both spans look the same.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context, ChatR.color.red)
            ds.isUnderlineText = false
        }
    }

    class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            WebViewActivity.start(context, "隐私政策", "https://api.app.example/privacy.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context, ChatR.color.red)
            ds.isUnderlineText = false
        }
    }
}
