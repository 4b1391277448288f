package app.net.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * The app's key/value store (SharedPreferences "app_prefs"; objects as Gson JSON): the session
 * (SP_ACCOUNT), first-like flag, server type, red-packet states. The Application calls [init] once.
 */
object Analytics {

    private var preferences: SharedPreferences? = null
    private val gson = Gson()

    @JvmStatic
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    private fun prefs(): SharedPreferences =
        preferences ?: throw IllegalStateException("Analytics.init(context) was not called")

    @JvmStatic
    @JvmOverloads
    fun getValue(key: String, defValue: String? = null): String? = prefs().getString(key, defValue)

    @JvmStatic
    fun putValue(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun record(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun <T> getObject(key: String, cls: Class<T>): T? {
        val json = prefs().getString(key, null) ?: return null
        return gson.fromJson(json, cls)
    }

    @JvmStatic
    fun putObject(key: String, value: Any?) {
        if (value == null) remove(key) else putValue(key, gson.toJson(value))
    }

    @JvmStatic
    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }
}
