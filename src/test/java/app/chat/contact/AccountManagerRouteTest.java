/*
 * Checks AccountManager.navigateByStatus under Robolectric. For each saved account state, it runs
 * the route on a plain activity and reads the next started intent from the activity's shadow. With
 * no account, the route opens LoginActivity. Each listed userStatus opens its own screen, and
 * status 7 opens nothing.
 */
package app.chat.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.login.LoginActivity;
import com.rendalio.android.features.login.personinfo.PersonInfoActivity;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.features.verification.UploadVideoActivity;
import com.rendalio.android.features.verification.result.VerificationResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The route by the saved account's userStatus that the launch and every login take. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerRouteTest {

    /**
     * A set-up host activity whose started intents the shadow records.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachStatusOpensItsScreen() {
        // AccountManager is one shared instance, so the test first clears any saved account.
        AccountManager.INSTANCE.clearAccount();
        assertRoute(LoginActivity.class, null);

        assertRouteFor(1, MainActivity.class, null);
        assertRouteFor(0, PersonInfoActivity.class, null);
        // Statuses 4 and 12 both open the result screen; only the remain extra tells them apart.
        assertRouteFor(4, VerificationResultActivity.class, "fail");
        assertRouteFor(11, UploadVideoActivity.class, null);
        assertRouteFor(12, VerificationResultActivity.class, "3");

        // any other status opens nothing
        AccountManager.INSTANCE.saveAccount(new Gson().fromJson("{\"userStatus\":7}", AccountModel.class));
        // Status 7 is saved from JSON with no other fields.
        AccountManager.INSTANCE.navigateByStatus(app);
        // Each read removes the intent it returns, so null here means this call started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertRouteFor(int status, Class<?> screen, String remain) {
        AccountManager.INSTANCE.saveAccount(new Gson().fromJson(
                "{\"userStatus\":" + status + ",\"count\":3,\"auth\":{\"token\":\"t\"}}", AccountModel.class));
        assertRoute(screen, remain);
    }

    private void assertRoute(Class<?> screen, String remain) {
        AccountManager.INSTANCE.navigateByStatus(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // An expected remain of null means the intent must carry no such extra.
        assertEquals(remain, next.getStringExtra("remain"));
    }
}
