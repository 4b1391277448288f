/*
 * Watches one EditText and replaces an entry of exactly "0" with "1". Other text such as "00" or
 * "10" is left alone.
 */
package com.rendalio.android.features.discover.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ZeroInputResetWatcher(private val editText: EditText) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty() && "0" == s.toString()) {
            // Writing "1" fires this callback again, but "1" no longer matches, so it runs once.
            editText.setText("1")
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
