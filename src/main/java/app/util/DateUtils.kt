package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Club activity start times: the server takes and returns them as PATTERN, and the app shows them
 * the same way.
 */
object DateUtils {

    const val PATTERN = "yyyy-MM-dd HH:mm"

    /** The date of [text] read as [pattern]; null when there is no text or it does not match. */
    fun parse(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty())
            return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** [date] as PATTERN; "" for no date. */
    fun format(date: Date?): String {
        return if (date == null) "" else SimpleDateFormat(PATTERN, Locale.CHINA).format(date)
    }
}
