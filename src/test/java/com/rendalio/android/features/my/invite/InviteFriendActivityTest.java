/*
 * Opens the invite screen from the My tab, dismisses its rules dialog, opens the poster dialog and
 * saves the poster locally. Success is checked by the toast and by exactly one .jpg file in the
 * DCIM folder under external storage.
 */
package com.rendalio.android.features.my.invite;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.rendalio.android.JobRun;
import com.rendalio.android.pro.R;

import java.io.File;

import org.junit.Test;

/** Invite: the rules, the poster dialog and its save to the device's DCIM folder. */
public class InviteFriendActivityTest extends JobRun {

    @Test
    public void rulesAndPosterAreShown() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_invitation", "wait 2", "click tv_title_right");
        assertText("我知道了", R.id.tv_know);
        steps("click tv_know", "click tv_invite", "wait 1");
        assertText("小红", R.id.tv_name);
        steps("click ll_local");
        assertEquals("已保存至相册", lastToast());
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        // listFiles returns null if the DCIM folder does not exist, which fails the test with an
        // exception instead of a wrong count.
        assertEquals(1, dcim.listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }
}
