package jiguang.chat.location.service;

import android.content.Context;

/**
 * The chat module's location service, made once at start-up with the application context. The
 * location messages that would use it come with the chat screens.
 */
public class LocationService {

    private final Context context;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }
}
