/*
 * Lets the user type one new tag and returns it to the caller as a TagModel under INTENT_STRING
 * with RESULT_OK. A text watcher enables the save button only while the field is non-empty and
 * shows a counter of 5 minus the typed length. tagType from the launching intent picks the title
 * and is stamped on the returned tag.
 */
package com.rendalio.android.features.tag.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.TagModel
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.activity_tag_add.*

class TagAddActivity : BaseActivity() {

    /**
     * 标签修改1个人标签 2我的兴趣
     */
    private var tagType : Int = 1

    companion object {
        const val INTENT_STRING = "INTENT_STRING"

        /**
         * Starts the screen for a result so the caller's onActivityResult gets the tag. Leaving
         * with the back arrow finishes without setResult, so the caller sees RESULT_CANCELED.
         */
        fun startForResult(activity: Activity, tagType: Int, requestCode: Int) {
            val intent = Intent(activity, TagAddActivity::class.java)
            intent.putExtra("tagType", tagType)

            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_tag_add
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent().inject(this)

        tagType = intent.getIntExtra("tagType", 1)

        initView()
    }

    fun initView() {
        tv_title_middle.text = if (tagType == 1) "编辑标签" else "编辑兴趣"

        iv_title_left.setOnClickListener { finish() }

        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "保存"
        tv_title_right.setBackgroundResource(R.drawable.bg_gray_4)
        // Starts disabled because the field is empty when the screen opens.
        tv_title_right.isEnabled = false
        tv_title_right.setOnClickListener {
            val intent = Intent()
            // The text goes in exactly as typed, so whitespace-only input still counts as
            // non-empty and is returned.
            intent.putExtra(INTENT_STRING, TagModel(null, 2, et_tag.text.toString(), tagType, 1))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        et_tag.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "abc" shows 2.
                tv_num.text = "${5 - (s?.length ?: 0)}"

                // The gray background and disabled state are restored whenever the field is
                // cleared.
                if (s == null || s.isEmpty()) {
                    tv_title_right.setBackgroundResource(R.drawable.bg_gray_4)
                    tv_title_right.isEnabled = false
                } else {
                    tv_title_right.setBackgroundResource(R.drawable.bg_yellow_4)
                    tv_title_right.isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }
}
