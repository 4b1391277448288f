// Stand-in for JPush's cn.jpush.android.service.JCommonService (the JPush Android SDK is served by no
// registry). The push service the app subclasses; nothing binds to it here, pushes arrive as broadcasts.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
