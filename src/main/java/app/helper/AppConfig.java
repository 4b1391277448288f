/*
 * Holds app-wide settings: the server base URL, read once from a system property with a built-in
 * default, and the server environment, read from a stored value under the key SP_LOCAL_IP that
 * defaults to product.
 */
package app.helper;

import app.net.local.Analytics;

/**
 * 当前应用的设置
 */
public class AppConfig {
    //网络请求地址 (the system property app.server.url points the app at another server)
    public static String serverUrl = System.getProperty("app.server.url", "http://backend.example/");

    /**
     * 网络请求环境
     */
    public enum ServerType {
        product
    }

    public static ServerType getServerType() {
        // valueOf throws IllegalArgumentException if the stored string names no ServerType
        // constant, and product is currently the only one.
        ServerType serverType = ServerType.valueOf(Analytics.getValue("SP_LOCAL_IP",
                ServerType.product.name()));
        return serverType;
    }

    public static void logServerType(ServerType serverType) {
        switch (serverType) {
            case product:
                break;
        }
    }
}
