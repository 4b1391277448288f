package com.rendalio.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line TextView whose text shrinks until it fits the view's width; it never grows past the
 * size the layout gives it.
 */
class TextViewAutoScale @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val maxTextSize = textSize

    init {
        maxLines = 1
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitText(w)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText(width)
    }

    private fun fitText(viewWidth: Int) {
        val available = viewWidth - paddingLeft - paddingRight
        if (available <= 0)
            return
        val content = text.toString()
        var size = maxTextSize
        paint.textSize = size
        // 1px steps down to 1px at the least
        while (size > 1f && paint.measureText(content) > available) {
            size -= 1f
            paint.textSize = size
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
