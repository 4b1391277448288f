/*
 * Saves an account that has only userStatus 4 and lets AccountManager.navigateByStatus start its
 * screen from a plain activity. VerificationResultActivity is then built from that Intent. The
 * fail panel must be shown and the waiting panel hidden. Its tv_verification button must start
 * UploadVideoActivity and finish the result screen.
 */
package com.rendalio.android.features.verification.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.chat.contact.AccountManager;

import com.google.gson.Gson;
import com.rendalio.android.data.model.account.AccountModel;
import com.rendalio.android.features.verification.UploadVideoActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A refused verification (status 4) shows the fail panel, whose button goes back to the upload. */
@RunWith(RobolectricTestRunner.class)
public class VerificationResultActivityTest {

    @Test
    public void failPanelLeadsBackToTheUpload() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.INSTANCE.saveAccount(new Gson().fromJson("{\"userStatus\":4}", AccountModel.class));
        // The Intent is taken from the caller's shadow, so the test checks the routing for status
        // 4 as well as the screen it leads to.
        AccountManager.INSTANCE.navigateByStatus(caller);
        VerificationResultActivity result = Robolectric.buildActivity(VerificationResultActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_wait).getVisibility());
        result.findViewById(R.id.tv_verification).performClick();
        assertEquals(UploadVideoActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
