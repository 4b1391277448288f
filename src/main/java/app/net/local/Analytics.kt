package app.net.local

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson

/**
 * The app's key/value store (SharedPreferences "app_prefs" of the Application that BaseApplication gives
 * Utils; objects as Gson JSON): the session (SP_ACCOUNT), first-like flag, server type, red-packet states.
 */
object Analytics {

    private val gson = Gson()

    private fun prefs(): SharedPreferences = Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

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
