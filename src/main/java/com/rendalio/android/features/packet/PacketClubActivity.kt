/*
 * Collects a club red packet's diamond amount, packet count and send time into a ClubCreateBean,
 * then returns that bean to the caller through setResult. The bean comes from the
 * "Extra_club_Create_Bean" extra, or is created empty. Each input writes straight into the bean,
 * while the numbers are also kept in money and number. Every change calls refreshSendButton, which
 * enables sending only when both numbers are positive and a time is set.
 */
package com.rendalio.android.features.packet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.bigkoo.pickerview.TimePickerView
import app.net.factory.DataManager
import com.rendalio.android.R
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.data.model.club.ClubCreateBean
import com.rendalio.android.features.club.ClubCreateActivity
import java.util.Date
import javax.inject.Inject

/**
 * 俱乐部创建红包
 */
class PacketClubActivity : BaseActivity() {

    /**
     * These are parsed copies of the two inputs, used only for the send check and the total label,
     * and they are 0 when the field is empty.
     */
    var money = 0
    var number = 0
    var createBean: ClubCreateBean? = null

    @Inject
    lateinit var dataManager: DataManager

    override fun getLayout(): Int {
        return com.rendalio.android.pro.R.layout.activity_packet_club
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        // launch and returnResult use the same extra key, so the caller gets back the bean it
        // passed in, or a new one if it passed null.
        createBean = intent.getSerializableExtra("Extra_club_Create_Bean") as ClubCreateBean?
        if (createBean == null) {
            createBean = ClubCreateBean()
        }
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        //标题
        findViewById<TextView>(R.id.tv_title_middle).apply {
            text = "俱乐部红包"
        }
        //钻石数 et_money
        findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Resetting first makes a cleared field count as 0, so deleting "50" shows "¥0"
                // and disables sending.
                money = 0
                val content = s.toString()
                if (content.isNotEmpty()) {
                    money = content.toInt()
                }
                // The raw text is stored, including an empty string when the field is cleared.
                createBean?.redPacketMoney = content
                findViewById<TextView>(R.id.tv_money_all).apply {
                    text = "¥$money"
                }
                refreshSendButton()
            }

        })

        //红包数量 et_number_packet
        findViewById<EditText>(R.id.et_number_packet).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                number = 0
                val content = s.toString()
                if (content.isNotEmpty()) {
                    number = content.toInt()
                }
                createBean?.redPacketNum = content
                refreshSendButton()
            }
        })

        //time  ll_time
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@PacketClubActivity)
            // The picker offers only hours and minutes, and the chosen time is stored as "HH:mm",
            // so 9:05 becomes "09:05".
            val pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    val time = TimeUtils.date2String(date, "HH:mm")
                    findViewById<TextView>(R.id.tv_time).apply {
                        text = time
                    }
                    createBean?.redPacketSendTime = time
                    refreshSendButton()
                }
            })
            pvTime.setType(TimePickerView.Type.HOURS_MINS)
            pvTime.setCancelText("取消")
            pvTime.setSubmitText("确定")
            pvTime.setTitleSize(20)
            pvTime.setSubCalSize(20)
            pvTime.setOutSideCancelable(true)
            pvTime.isDialog(true)
            pvTime.setTitleBgColor(Color.BLACK)
            pvTime.isCyclic(false)
            pvTime.build().show()
        }

        findViewById<TextView>(R.id.tv_send_packet).setOnClickListener {
            returnResult()
        }
    }

    private fun refreshSendButton() {
        // For example, money 100, number 5 and time "20:00" enable the button, while number 0 or
        // no time disables it.
        findViewById<TextView>(R.id.tv_send_packet).isEnabled = money > 0
                && number > 0
                && !createBean?.redPacketSendTime.isNullOrEmpty()
    }

    private fun returnResult() {
        val intent = Intent()
        // RESULT_OK is set only here, so leaving through the title arrow or back returns no bean
        // to the caller.
        intent.putExtra("Extra_club_Create_Bean", createBean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object Launcher {
        /**
         * This takes a ClubCreateActivity, so the result comes back to that activity's
         * onActivityResult with the given requestCode.
         */
        fun launch(activity: ClubCreateActivity, bean: ClubCreateBean?, requestCode: Int) {
            val intent = Intent(activity, PacketClubActivity::class.java)
            intent.putExtra("Extra_club_Create_Bean", bean)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
