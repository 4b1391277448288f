/*
 * Shows one web page under a title bar. start puts the title and address into the Intent extras
 * "extra_title" and "extra_url", and onCreate reads them back once the base class has set the
 * layout. JavaScript is enabled, and the WebView is destroyed before the base teardown runs.
 */
package com.rendalio.android.features

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.rendalio.android.base.BaseActivity
import com.rendalio.android.pro.R
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * A title bar over a WebView that loads the given page (agreements, privacy policy).
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate because the synthetic view accessors need the layout that
        // the base class sets there.
        tv_title_middle.text = intent.getStringExtra("extra_title")
        iv_title_left.setOnClickListener { finish() }

        web_view.settings.javaScriptEnabled = true
        // Links open inside this page instead of an outside browser.
        web_view.webViewClient = WebViewClient()
        // A missing URL extra loads an empty string instead of passing null.
        web_view.loadUrl(intent.getStringExtra("extra_url") ?: "")
    }

    override fun onDestroy() {
        web_view.destroy()
        super.onDestroy()
    }
}
