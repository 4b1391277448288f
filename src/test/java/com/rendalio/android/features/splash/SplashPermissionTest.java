/*
 * Covers launch paths that end somewhere other than a normal screen. The first test calls
 * SplashActivity.onRequestPermissionsResult by hand with both storage permissions denied. The
 * shadow package manager's rationale flags decide the dialog: retry while a rationale may be
 * shown, settings once it may not. Cancelling the dialog finishes the splash. The second test
 * saves an account whose token the backend does not know and expects a toast plus the screen for
 * the cached userStatus 0.
 */
package com.rendalio.android.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.Gson;
import com.rendalio.android.AppRun;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.personinfo.PersonInfoActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch's other paths: storage permission refused, and the audit status not to be had. */
@RunWith(RobolectricTestRunner.class)
public class SplashPermissionTest {

    /**
     * Index 0 and 1 line up with DENIED and with the rationale flags set per permission below.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void refusedPermissionAsksAgainThenOffersTheSettings() {
        // Starts from an empty account store, so nothing saved by another test reaches the splash.
        AccountManager.INSTANCE.clearAccount();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 100 is the request code the splash uses; every later onRequestPermissionsResult call
        // passes the same code so the splash takes it as the answer to its own request.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);

        // refused: the retry dialog asks again
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        splash.onRequestPermissionsResult(100, STORAGE, DENIED);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("重试", ((TextView) retry.findViewById(R.id.rightTv)).getText().toString());
        // Pressing retry must request again, and the shadow records the new request with code 100.
        retry.findViewById(R.id.rightTv).performClick();
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);

        // refused for good ("don't ask again"): the settings dialog opens the app's settings
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        splash.onRequestPermissionsResult(100, STORAGE, DENIED);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("去设置", ((TextView) settings.findViewById(R.id.rightTv)).getText().toString());
        // the device's settings app
        ResolveInfo settingsApp = new ResolveInfo();
        // Registering an activity for the app-details Intent with data package:<name> gives the
        // settings Intent somewhere to resolve to.
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.InstalledAppDetails";
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + splash.getPackageName())), settingsApp);
        // Drops Intents started earlier, so the next started activity read below is the one this
        // click sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.findViewById(R.id.rightTv).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // 取消 on the dialog gives up: the splash closes
        splash.onRequestPermissionsResult(100, STORAGE, DENIED);
        // The rationale flags are still false, so this is the settings dialog again; its left
        // button cancels.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftTv).performClick();
        // Runs posted work so the finish caused by the click has taken effect before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedStatusRequestToastsAndRoutesByTheCachedStatus() throws Exception {
        // Started inside this test and stopped in finally, since the other test in the class needs
        // no backend.
        BackendServer backend = AppRun.startBackend();
        try {
            // a saved session the backend no longer knows
            AccountManager.INSTANCE.saveAccount(new Gson().fromJson(
                    "{\"userStatus\":0,\"auth\":{\"token\":\"expired\"}}", AccountModel.class));
            // The backend rejects the expired token, so routing falls back on the saved userStatus
            // 0, which leads to PersonInfoActivity.
            AppRun run = new AppRun();
            run.launch();
            run.step("wait 3");

            assertEquals(PersonInfoActivity.class, run.foreground().getClass());
            assertEquals("用户信息获取失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
