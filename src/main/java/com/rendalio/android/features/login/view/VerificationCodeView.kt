/*
 * Wraps one numeric EditText in a LinearLayout and turns its edits into code callbacks. A length
 * filter caps input at CODE_LENGTH digits. The TextWatcher reports every edit through
 * onInputChanged, and it also calls onInputComplete when the text is exactly CODE_LENGTH long.
 * Only one listener is kept, so setting another replaces it, and edits made before any listener is
 * set reach no one.
 */
package com.rendalio.android.features.login.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import com.rendalio.android.pro.R

/**
 * The input of a verification code of CODE_LENGTH digits. Each change is reported with the code so
 * far; a full code is reported once more as complete.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface VerificationCodeListener {
        fun onInputComplete(code: String?)

        fun onInputChanged(code: String?)
    }

    private val codeInput = EditText(context)
    private var listener: VerificationCodeListener? = null

    init {
        codeInput.id = R.id.et_code
        codeInput.inputType = InputType.TYPE_CLASS_NUMBER
        // With CODE_LENGTH 4, a fifth digit is rejected, so the text can reach the length checked
        // below but never pass it.
        codeInput.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        codeInput.gravity = Gravity.CENTER
        codeInput.letterSpacing = 1f
        addView(codeInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString()
                listener?.onInputChanged(code)
                // Deleting a digit from a full code and typing it again fires onInputComplete a
                // second time.
                if (code?.length == CODE_LENGTH)
                    listener?.onInputComplete(code)
            }
        })
    }

    fun setOnVerificationCodeCompleteListener(listener: VerificationCodeListener) {
        this.listener = listener
    }

    companion object {
        // the length of the codes the server sends
        const val CODE_LENGTH = 4
    }
}
