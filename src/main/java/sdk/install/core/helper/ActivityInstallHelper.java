/*
 * Passes an OpenInstall wake-up callback on to the activity that made the helper. The activity is
 * held through a weak reference, so the helper alone does not keep it in memory.
 */
package sdk.install.core.helper;

import com.fm.openinstall.activity.OpenInstallActivity;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.lang.ref.WeakReference;

/**
 * Hands the wake-up data to its {@link OpenInstallActivity}, without keeping the activity alive.
 */
public class ActivityInstallHelper extends AppWakeUpAdapter {

    private final WeakReference<OpenInstallActivity> activity;

    public ActivityInstallHelper(OpenInstallActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onWakeUp(AppData appData) {
        // get gives null once the activity has been collected, and the wake-up data is then
        // dropped.
        OpenInstallActivity target = activity.get();
        if (target != null) {
            target.handleInstallData(appData);
        }
    }
}
