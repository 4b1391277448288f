/*
 * Walks the certification flow from the My tab with JobRun steps and checks the backend at each
 * stage. A personal request needs two images. After one image, tv_define leaves personStatus at -1
 * in userCertification/summary; after the second it submits, and the account's certificationStatus
 * becomes 1. The merchant form takes one cover image plus a shop name and a phone number.
 */
package com.rendalio.android.features.my.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rendalio.android.JobRun;
import com.rendalio.android.pro.R;

import org.junit.Test;

/** Personal and merchant certification from the My tab; reviews pass at once here. */
public class IdentifySelectActivityTest extends JobRun {

    @Test
    public void personalCertificationNeedsTwoImagesAndIsShown() throws Exception {
        String picture = picture();
        steps("wait 2", "click tv_tab_my", "wait 2");
        assertFalse(shown(R.id.iv_identify)); // no certification passed yet
        steps("click iv_add_certification", "wait 2", "click card_single", "click ll_douyin", "pick " + picture, "wait 1");
        // One of the four image slots is filled.
        assertText("已上传 1/4", R.id.tv_total);
        steps("click tv_define");
        // personStatus stays -1: a single image is not submitted.
        assertEquals(-1, read("userCertification/summary").get("personStatus").getAsInt());
        steps("click ll_qita", "pick " + picture, "wait 1", "click tv_define", "wait 2");
        // A successful submit returns to the selection screen.
        assertEquals(IdentifySelectActivity.class, run.foreground().getClass());
        assertEquals(1, info().get("certificationStatus").getAsInt());
        steps("back", "wait 2");
        // Back on the My tab, the label reads 已认证 once the account is refetched.
        assertText("已认证", R.id.tv_certification);
    }

    @Test
    public void merchantCertificationIsStored() throws Exception {
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_add_certification", "wait 2", "click card_company",
                "click ll_cover", "pick " + picture(), "wait 1", "type et_username 小红的店", "type et_phone 13900000000",
                "click tv_define", "wait 2");
        assertEquals(IdentifySelectActivity.class, run.foreground().getClass());
        assertEquals("小红的店", read("userCertification/summary").getAsJsonObject("companyCertification").get("userName").getAsString());
    }
}
