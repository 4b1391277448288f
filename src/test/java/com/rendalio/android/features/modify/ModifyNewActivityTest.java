/*
 * Tests profile editing from the My tab, with the app run, backend and helpers (steps, info,
 * picture, lastToast, assertText) inherited from JobRun. Each test plays a step script. It then
 * checks the account the backend stores, read through info(), and the text shown on screen.
 */
package com.rendalio.android.features.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.rendalio.android.JobRun;
import com.rendalio.android.features.tag.TagActivity;
import com.rendalio.android.features.tag.add.TagAddActivity;
import com.rendalio.android.pro.R;

import org.junit.Test;

/** Profile editing, tags and the details screen, from the My tab. */
public class ModifyNewActivityTest extends JobRun {

    @Test
    public void editedProfileIsStoredAndShownOnTheMyTab() throws Exception {
        // The height picker's 确定 takes its preset value, which the checks below expect to be 140;
        // tv_title_right saves the whole form.
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_modify", "wait 1",
                "type et_nickname 新名字", "type et_signature 你好呀", "click rl_height", "click 确定",
                "click riv_avatar", "pick " + picture(), "wait 2", "click tv_title_right", "wait 2");
        JsonObject account = info();
        assertEquals("新名字", account.get("nickname").getAsString());
        assertEquals("你好呀", account.get("signature").getAsString());
        assertEquals("140", account.get("height").getAsString());
        // The avatar URL points at the backend's files path, so the picked picture was uploaded.
        assertTrue(account.get("headerUrl").getAsString().startsWith(backend.baseUrl() + "files/"));
        assertEquals("资料设置成功", lastToast());
        assertText("新名字", R.id.tv_name);
        // The My tab shows the height with a cm suffix.
        assertText("140cm", R.id.tv_height);
    }

    @Test
    public void ownTagIsSavedAndShownInTheDetails() throws Exception {
        // The first tv_title_right saves the new tag, and the second confirms the tag list and
        // returns to the edit screen.
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_modify", "wait 1", "click rl_tag", "wait 1",
                "click 其他 +", "type et_tag 爬山", "click tv_title_right", "click tv_title_right", "wait 2");
        assertEquals(ModifyNewActivity.class, run.foreground().getClass());
        assertEquals("爬山", info().getAsJsonArray("tagList").get(0).getAsJsonObject().get("name").getAsString());
        steps("back", "wait 1", "click tv_detail_more", "wait 1");
        assertEquals(MyInfoMoreActivity.class, run.foreground().getClass());
        assertText("我的标签", R.id.tv_tag);
        // This test leaves the height untouched, and the details screen then shows -.
        assertText("-", R.id.tv_height);
        steps("click 编辑");
        assertEquals(ModifyNewActivity.class, run.foreground().getClass());
    }

    @Test
    public void addedTagCanBeUntickedAndAnotherAdded() throws Exception {
        // Clicking the added tag again stays on TagActivity, and 其他 + still opens the add screen.
        steps("wait 2", "click tv_tab_my", "wait 2", "click iv_modify", "wait 1", "click rl_tag", "wait 1",
                "click 其他 +", "type et_tag 爬山", "click tv_title_right", "click 爬山");
        assertEquals(TagActivity.class, run.foreground().getClass());
        steps("click 其他 +");
        assertEquals(TagAddActivity.class, run.foreground().getClass());
    }
}
