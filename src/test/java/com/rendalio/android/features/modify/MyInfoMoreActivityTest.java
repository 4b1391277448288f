/*
 * Views another user's profile details, with a backend started inside the test. The other account
 * is given a height, a signature and a type-1 tag through the backend, and a second account is
 * saved as logged in. The app is then stepped from the feed into his profile, the level dialog and
 * the details screen, whose fields are read with text().
 */
package com.rendalio.android.features.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import app.dialog2.GradeDialog;
import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another user's level dialog and full details, from his profile opened off the "同城" feed. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoMoreActivityTest {

    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity a, int id) {
        // Casts the view to TextView, so id must name one.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void strangersLevelDialogAndDetailsShowHisProfile() throws Exception {
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        JsonObject bob = TestAccounts.signUp(backend, "13900000002", "secret2", "Bob", 0);
        JsonObject profile = new JsonObject();
        profile.addProperty("height", "175");
        profile.addProperty("signature", "hi there");
        // Height and signature are set through user/modify before launch, so his profile shows
        // them on first load.
        TestAccounts.post(backend, "user/modify", profile, TestAccounts.token(bob));
        JsonObject tags = new JsonObject();
        tags.addProperty("type", 1);
        JsonObject tag = new JsonObject();
        tag.addProperty("name", "阳光");
        tags.add("list", new JsonArray());
        tags.getAsJsonArray("list").add(tag);
        // A type-1 tag list with one tag, which is what fills tfl_tag below.
        TestAccounts.post(backend, "tag/save", tags, TestAccounts.token(bob));
        TestAccounts.saveAsLoggedIn(TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0));
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        // riv_avatar on the feed opens that user's profile.
        run.step("click riv_avatar");
        run.step("wait 3");
        run.step("click tv_rank_next");
        assertEquals(GradeDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // tv_know closes the dialog so that the next click reaches tv_detail_more.
        run.step("click tv_know");
        run.step("click tv_detail_more");
        run.step("wait 1");

        Activity more = run.foreground();
        assertEquals(MyInfoMoreActivity.class, more.getClass());
        // The 175 from the profile gets a cm suffix; the weight, never set, shows -.
        assertEquals("175cm", text(more, R.id.tv_height));
        assertEquals("-", text(more, R.id.tv_weight));
        assertEquals("hi there", text(more, R.id.tv_signature));
        // Someone else's details screen has no edit button.
        assertEquals(View.GONE, more.findViewById(R.id.tv_title_right).getVisibility());
        ViewGroup tagFlow = more.findViewById(R.id.tfl_tag);
        assertEquals(View.VISIBLE, tagFlow.getVisibility());
        assertEquals("阳光", ((TextView) tagFlow.findViewById(R.id.tv_tag)).getText().toString());
        // The type-1 tag shows in tfl_tag, while the hobby flow stays hidden.
        assertEquals(View.GONE, more.findViewById(R.id.tfl_hobby).getVisibility());
    }
}
