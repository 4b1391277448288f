package app.api

import app.helper.AppConfig

/**
 * The backend's endpoints: a path relative to the server ("user/config", "/userCertification/...")
 * becomes the absolute URL the DataManager calls.
 */
class ApiEndpoints {
    companion object {
        @JvmStatic
        fun url(path: String): String = AppConfig.serverUrl.trimEnd('/') + "/" + path.trimStart('/')
    }
}
