/*
 * Turns doubles into display strings: rounding to a whole number, dropping trailing fractional
 * zeros, or a compact 万 form for large counts.
 */
package app.util

import java.math.BigDecimal

object NumberFormatUtils {
    fun formatRounded(value: Double): String {
        // BigDecimal(value) keeps the double's exact binary value, then rounds half up to an
        // integer; for example, 2.5 gives "3".
        return BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
    }

    fun trimZeros(value: Double?): String {
        var s = "0"
        if (value == null) {
            s = "0"
        } else {
            s = value.toString()
            // Trailing zeros are stripped first, then any dangling dot, so 3.0 becomes "3" and
            // 100.0 becomes "100".
            if (s.indexOf(".") > 0) {
                s = s.replace(Regex("0+?$"), "")
                s = s.replace(Regex("[.]$"), "")
            } else {
                s = s.substring(0, s.indexOf("."))
            }
        }
        return s
    }

    fun formatCount(value: Double?): String {
        if (value == null) {
            return "0.00"
        }
        // Values of 10000 or more are shown in units of 万 with one decimal, so 12345 gives "1.2万".
        // A null value gives "0.00", not trimZeros' "0".
        if (value >= 10000.0) {
            return String.format("%.1f万", value / 10000.0)
        }
        return trimZeros(value)
    }
}
