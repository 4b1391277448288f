/*
 * Displays the draw rules text handed over by start. The caller's string travels in the extra_rule
 * intent extra and is copied into tv_rule only when that key is present. initViews runs first to
 * set the title and make the back icon close the screen.
 */
package com.rendalio.android.features.draw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.activity_draw_rule.*

class DrawRuleActivity : BaseActivity() {

    companion object {
        fun start(context: Context, rule: String?) {
            val intent = Intent(context, DrawRuleActivity::class.java)
            intent.putExtra("extra_rule", rule)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.activity_draw_rule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()

        if (intent.hasExtra("extra_rule")) {
            val rule = intent.getStringExtra("extra_rule")
            tv_rule.text = rule
        }
    }


    private fun initViews(){
        tv_title_middle.text = "抽奖规则"
        iv_title_left.setOnClickListener { finish() }
    }
}
