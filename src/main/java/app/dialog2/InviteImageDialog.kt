/*
 * Builds a dialog that shows the current account's avatar, nickname and level name next to a QR
 * code made from a URL, and lets the user share a screenshot of that content. The account is read
 * once in init. setupInvite must then be called to fill in the text, request the QR bitmap
 * asynchronously and wire the three action rows. Each row captures the sv_content scroll view
 * through captureView with its own type code. ShareImageUtils passes the bitmap back to onSuccess,
 * which sends it to shareToWechat, shareToMoments or saveToAlbum.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.chat.contact.AccountManager
import app.config.AppComponent
import app.helper.ImageUtils
import app.helper.QrCodeAsync
import app.helper.WxShareManager
import app.share.ShareImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.rendalio.android.R
import com.rendalio.android.data.model.account.AccountModel
import com.rendalio.android.pro.R as AppR
import com.rendalio.android.wxapi.WXEntryActivity

/**
 * Uses the DialogFloating style. The account shown is read once during construction and is not
 * read again while the dialog exists.
 */
class InviteImageDialog(context: Context) : Dialog(context, AppR.style.DialogFloating) {

    /**
     * These type codes go through ShareImageUtils.captureView and come back in onSuccess, which
     * picks the target by them. For example, 4 (localType) saves to the gallery.
     */
    val wechatType: Int = 1
    val friendType: Int = 2
    val localType: Int = 4
    /**
     * Null when AccountManager has no account; every later read of it uses safe calls.
     */
    private var account: AccountModel? = null

    init {
        setContentView(AppR.layout.dialog_invite_image)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        account = AccountManager.getAccount()
        val rivAvatar = findViewById<RoundedImageView>(R.id.riv_avatar)
        // Prefer the share URL, fall back to the header image
        val headUrl = if (account?.shareUrl != null) account?.shareUrl else account?.headerUrl
        // Receives whichever URL was chosen above, which is null when there is no account.
        ImageUtils.loadImage(rivAvatar, headUrl)
    }

    /**
     * Sets the static WXEntryActivity.shareToastEnabled flag, then hands the bitmap to
     * WxShareManager with 0 as the second argument. shareToMoments differs only in passing 1.
     * Neither one dismisses the dialog.
     */
    private fun shareToWechat(bitmap: Bitmap, title: String) {
        WXEntryActivity.shareToastEnabled = true
        val helper = WxShareManager.getInstance(getContext())
        helper.shareImage(bitmap, 0)
    }

    private fun shareToMoments(bitmap: Bitmap, title: String) {
        WXEntryActivity.shareToastEnabled = true
        val helper = WxShareManager.getInstance(getContext())
        helper.shareImage(bitmap, 1)
    }

    /**
     * Until this runs, only the close button and the avatar are active. Calling it again requests
     * the QR code again and replaces the three click listeners.
     */
    fun setupInvite(
        url: String,
        content: String,
        listener: View.OnClickListener
    ) {
        val tvName = findViewById<TextView>(R.id.tv_name)
        // When the account or the field is null, toString() on the nullable value produces the
        // literal text "null".
        tvName.text = account?.nickname.toString()
        val tvRank = findViewById<TextView>(R.id.tv_rank)
        tvRank.text = account?.levelName.toString()


        // The QR bitmap arrives later through the callback. A null bitmap clears the image view.
        QrCodeAsync.createQrCodeAsync(url, null, object : QrCodeAsync.BitmapCallback {
            override fun onBitmapReady(qrBitmap: Bitmap?) {
                val imageView = findViewById<ImageView>(R.id.iv_qr_code)
                imageView.setImageBitmap(qrBitmap)
            }
        })

        val llWechat = findViewById<LinearLayout>(R.id.ll_wechat)
        // All three rows capture the same sv_content view and differ only in the type code that
        // picks the target in onSuccess.
        llWechat.setOnClickListener {
            val scm = findViewById<ScrollView>(R.id.sv_content)
            captureView(scm, wechatType)
        }
        val llFriend = findViewById<LinearLayout>(R.id.ll_friend)
        llFriend.setOnClickListener {
            val scm = findViewById<ScrollView>(R.id.sv_content)
            captureView(scm, friendType)
        }
        val llLocal = findViewById<LinearLayout>(R.id.ll_local)
        llLocal.setOnClickListener {
            val scm = findViewById<ScrollView>(R.id.sv_content)
            captureView(scm, localType)
        }
    }

    /**
     * postDelayed with a delay of 0 queues the capture on the view's message queue. It therefore
     * runs after work already posted there, such as a pending layout pass, and not inside the
     * click handler itself.
     */
    fun captureView(viewGroup: ViewGroup, type: Int) {
        viewGroup.postDelayed({
            // The catch covers only exceptions thrown while starting the capture. A capture that
            // fails is reported through onFailure instead.
            try {
                ShareImageUtils.captureView(viewGroup, AppComponent.shareConfig.title(), type,
                    object : ShareImageUtils.ShareImageCallback {
                        override fun onSuccess(bitmap: Bitmap, title: String, type: Int) {
                            // Dispatches on the type returned by the callback. A value other than
                            // the three codes does nothing. Example: a tap on ll_local passes 4,
                            // which matches localType and saves the bitmap.
                            if (type == wechatType) {
                                shareToWechat(bitmap, title)
                            } else if (type == friendType) {
                                shareToMoments(bitmap, title)
                            } else if (type == localType) {
                                saveToAlbum(bitmap, title)
                            }
                        }

                        override fun onFailure(type: Int) {
                            // Shows a short failure toast and leaves the dialog open, so another
                            // row can be tapped.
                            Toast.makeText(getContext(), "截图内容过长，截图失败", Toast.LENGTH_SHORT).show()
                        }
                    })
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }, 0)

    }


    /**
     * This is the only share path that dismisses the dialog, and it does so after the save call
     * and the toast.
     */
    private fun saveToAlbum(bitmap: Bitmap, title: String) {
        ImageUtils.saveBitmapToGallery(getContext(), bitmap, title)
        ToastUtils.showShort("已保存至相册")
        dismiss()
    }
}
