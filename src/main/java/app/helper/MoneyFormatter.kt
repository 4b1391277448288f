package app.helper

import android.util.Patterns
import java.math.BigDecimal
import java.math.RoundingMode

object MoneyFormatter {
    /**
     * Amounts in yuan with two decimals, rounded half-up from the written value: 12.345 gives "12.35".
     */
    fun format(value: Double): String {
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * A password needs at least 6 characters, the length the sign-in and password screens ask for.
     */
    fun isValid(pwd: String): Boolean {
        return pwd.length >= 6
    }

    /** The account the bind screen sends as "mobile": a phone number (or an e-mail address). */
    fun isValidEmail(email: String): Boolean {
        return Patterns.PHONE.matcher(email).matches() || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
