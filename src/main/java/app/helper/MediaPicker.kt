/*
 * Opens a picker for images, or images and videos, once storage permission is granted, and can
 * save a still frame of a video as a PNG. Every pick goes through doPick, which asks for storage
 * access through PermissionUtils and passes all picker settings to PermissionGrantedCallback. The
 * picker is built only in onGranted, so nothing opens until access is granted. RationaleCallback
 * shows a dialog whose buttons resume or drop the request, and onDenied offers the app settings
 * screen.
 */
package app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import app.chat.contact.DialogHelper
import app.config.AppComponent
import app.picker.ImageLoader
import app.picker.MaxSizeFilter
import app.helper.ImageUtils
import app.util.ThemeUtils
import com.matisse.MimeType
import com.matisse.MimeTypeManager
import com.matisse.SelectionCreator
import com.matisse.filter.Filter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.matisse.widget.CropImageView
import com.rendalio.android.pro.R

@SuppressLint("NewApi")
object MediaPicker {

    // 14 callers write MediaPicker.instance.…
    val instance get() = this

    fun pickImages(activity: Activity, imageMax: Int) {
        // The limit passed to MaxSizeFilter is 30 * 1024 * 1024, that is 31457280. videoMax 0
        // makes onGranted offer images only.
        pickMedia(activity, MimeTypeManager.ofImage(), imageMax, 0, MaxSizeFilter(30 * 1024 * 1024))
    }

    fun pickImagesWithMax(activity: Activity, imageMax: Int, videoMax: Int) {
        // With videoMax above 0, each kind gets its own cap; with 0 it falls back to images only,
        // as in pickImages.
        pickMedia(activity, MimeTypeManager.ofAll(), imageMax, videoMax, MaxSizeFilter(30 * 1024 * 1024))
    }

    /**
     * With videoMax 0, onGranted ignores mimeTypeSet and uses MimeTypeManager.ofImage() instead. Crop is always
     * off on this path.
     */
    fun pickMedia(activity: Activity, mimeTypeSet: Set<MimeType>, imageMax: Int, videoMax: Int, filter: Filter) {
        doPick(activity, mimeTypeSet, imageMax, videoMax, false, 0, 0, null, filter)
    }

    fun doPick(
        activity: Activity,
        mimeTypeSet: Set<MimeType>,
        imageMax: Int,
        videoMax: Int,
        crop: Boolean,
        cropWidth: Int,
        cropHeight: Int,
        cropOptions: CropImageView.Style?,
        filter: Filter?
    ) {
        // The settings travel inside the callback objects because the permission result arrives
        // later. request() comes last so that every listener is set before the request runs.
        val permission = PermissionUtils.permission(PermissionConstants.STORAGE)
        permission.rationale(RationaleCallback(activity))
        permission.callback(
            PermissionGrantedCallback(
                activity, videoMax, imageMax, mimeTypeSet, filter,
                crop, cropWidth, cropHeight, cropOptions
            )
        )
        permission.theme(PermissionDeniedAction)
        permission.request()
    }

    /**
     * Takes the sync frame closest to 1 microsecond into the video. It saves the frame in
     * AppComponent.imageDir() under the current time in milliseconds and returns what
     * ImageUtils.saveBitmap returns.
     */
    fun saveVideoFrame(path: String) : String {
        val retriever = MediaMetadataRetriever()
        val bitmap = try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            retriever.release()
        }
        val dir = AppComponent.imageDir()
        val name = "${System.currentTimeMillis()}.png"
        return ImageUtils.saveBitmap(bitmap, dir, name)
    }

    class RationaleCallback(private val activity: Activity) : PermissionUtils.OnRationaleListener {

        override fun rationale(transActivity: UtilsTransActivity, listener: PermissionUtils.OnRationaleListener.ShouldRequest) {
            // The dialog is shown on the activity given to doPick, not on transActivity.
            DialogHelper.showRationaleDialog(activity, activity.getString(R.string.storage_permission_rationale_message),
                AcceptListener(listener), RejectListener(listener))
        }

        class AcceptListener(private val listener: PermissionUtils.OnRationaleListener.ShouldRequest) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Asks for the permission again.
                listener.again(true)
            }
        }

        class RejectListener(private val listener: PermissionUtils.OnRationaleListener.ShouldRequest) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Ends the request without asking again.
                listener.again(false)
            }
        }
    }

    /**
     * Holds the picker settings from doPick until the permission result comes in; callback is the
     * Filter.
     */
    class PermissionGrantedCallback(private val activity: Activity, private val videoMax: Int,
                                    private val imageMax: Int, private val set: Set<MimeType>,
                                    private val callback: Filter?, private val crop: Boolean,
                                    private val cropWidth: Int, private val cropHeight: Int,
                                    private val cropOptions: CropImageView.Style?) : PermissionUtils.FullCallback {

        override fun onGranted(permissionsGranted: MutableList<String>) {
            var spec: SelectionCreator
            // A videoMax of 0 ignores set and picks images only, at most imageMax of them.
            if (videoMax == 0) {
                spec = com.matisse.Matisse.from(activity)
                    .choose(MimeTypeManager.ofImage())
                spec.maxSelectable(imageMax)
            } else {
                spec = com.matisse.Matisse.from(activity)
                    .choose(set, false)
                spec.maxSelectablePerMediaType(imageMax, videoMax)
            }
            // Shared settings: a counted selection, camera capture shared through the fileProvider
            // authority under the app package, and result request code 26.
            spec.theme(R.style.CustomMatisseStyle)
                .countable(true)
                .capture(true)
                .captureStrategy(
                    com.matisse.entity.CaptureStrategy(true,
                        "${activity.packageName}.fileProvider"))
                .restrictOrientation(1)
                .thumbnailScale(0.8f)
                .addFilter(callback)
                .imageEngine(ImageLoader())
                .forResult(26)
            // Output size comes from cropWidth and cropHeight; a style is set only when
            // cropOptions is given.
            if (crop) {
                spec.isCrop(crop)
                    .cropOutPutX(cropWidth)
                    .cropOutPutY(cropHeight)
                if (cropOptions != null) {
                    spec.cropStyle(cropOptions)
                }
            } else {
                spec.isCrop(crop)
            }
            if (callback != null) {
                spec.addFilter(callback)
            }
        }

        override fun onDenied(permissionsDeniedForever: MutableList<String>,
                              permissionsDenied: MutableList<String>) {
            // A plain denial, with nothing denied forever, ends quietly. Otherwise a dialog offers
            // the app's settings page, where access can be granted by hand.
            if (permissionsDeniedForever?.isEmpty() == true)
                return
            DialogHelper.showSettingsDialog(activity, activity.getString(R.string.storage_permission_denied_forever_message),
                OpenSettingsListener, CancelListener)
        }

        object OpenSettingsListener : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                PermissionUtils.launchAppDetailsSettings()
            }
        }

        object CancelListener : DialogInterface.OnClickListener {

            /**
             * Does nothing, so the permission stays denied and no picker opens.
             */
            override fun onClick(dialog: DialogInterface?, which: Int) {
            }
        }
    }

    object PermissionDeniedAction : PermissionUtils.ThemeCallback {

        override fun onActivityCreate(activity: Activity) {
            // Styles the activity that PermissionUtils creates to run the request.
            ThemeUtils.apply(activity)
        }
    }
}
