/*
 * Opens one subclass of each base activity with a wake-up Intent and records the AppData each
 * handleInstallData receives: once at setup, and again after a newer Intent and a restart.
 */
package com.fm.openinstall.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fm.openinstall.model.AppData;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each of the three base screens hands its subclass the wake-up data of the Intent that opened it. */
@RunWith(RobolectricTestRunner.class)
public class OpenInstallActivityTest {

    /**
     * Static and shared by all three subclasses, so the loop clears it before each screen.
     */
    static final List<AppData> received = new ArrayList<>();

    public static class Plain extends OpenInstallActivity {
        @Override
        public void handleInstallData(AppData appData) {
            received.add(appData);
        }
    }

    public static class Compat extends OpenInstallAppCompatActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity requires an AppCompat theme before super.onCreate builds its
            // window.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void handleInstallData(AppData appData) {
            received.add(appData);
        }
    }

    public static class Fragments extends OpenInstallFragmentActivity {
        @Override
        public void handleInstallData(AppData appData) {
            received.add(appData);
        }
    }

    private static Intent wakeUp(String query) {
        // The query carries the wake-up data, e.g. "channelCode=c1&inviteCode=42".
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rendalio://wakeup?" + query));
    }

    @Test
    public void eachBaseHandsTheOpeningIntentsDataToItsSubclass() {
        List<Class<? extends Activity>> screens = List.of(Plain.class, Compat.class, Fragments.class);
        for (Class<? extends Activity> screen : screens) {
            received.clear();
            // setup() drives create, start and resume, so the first report has already happened
            // when it returns.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen, wakeUp("channelCode=c1&inviteCode=42")).setup();
            assertEquals(screen.getSimpleName(), 1, received.size());
            assertEquals("c1", received.get(0).getChannel());
            // channelCode becomes the channel, and the other parameter becomes a JSON object with
            // string values.
            assertEquals("{\"inviteCode\":\"42\"}", received.get(0).getData());

            // a newer Intent is reported at the next start
            controller.newIntent(wakeUp("channelCode=c2")).pause().stop().restart().start();
            // Only the newest entry is checked, so the assertion holds however many reports the
            // restart adds.
            assertEquals(screen.getSimpleName(), "c2", received.get(received.size() - 1).getChannel());
        }
    }
}
