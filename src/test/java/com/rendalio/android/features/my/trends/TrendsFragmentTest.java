/*
 * Publishes posts through the app's home-tab composer and checks them in the backend
 * (user-cent/list) and on the My tab's 动态 page. Each test gets its own backend and a fresh
 * logged-in account from setUp, so myPosts starts empty. The photo test picks the same temp image
 * twice, checks where the uploads went, opens the listed post's preview and deletes the post. The
 * text-only test checks that its row hides the media card, then deletes it.
 */
package com.rendalio.android.features.my.trends;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.chat.contact.AccountManager;
import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.TestAccounts;
import com.rendalio.android.data.model.ContentModel;
import com.rendalio.android.features.preview.PreviewActivity;
import com.rendalio.android.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My posts under the "我的" tab: publish two photos from the home tab, page their preview, delete; a text-only one too. */
@RunWith(RobolectricTestRunner.class)
public class TrendsFragmentTest {

    private BackendServer backend;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        // A backend per test, so post counts start from zero in each one.
        backend = AppRun.startBackend();
        AccountManager.INSTANCE.loadAccount();
        me = TestAccounts.signUp(backend, "13900000003", "secret3", "Me", 0);
        // Saved as logged in before any launch so the app starts with this account.
        TestAccounts.saveAsLoggedIn(me);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonArray myPosts() throws Exception {
        // Reads the account's posts directly from the backend with its token.
        return TestAccounts.post(backend, "user-cent/list", new JsonObject(), TestAccounts.token(me)).getAsJsonArray("result");
    }

    @Test
    public void publishedPhotoPostIsListedPreviewedAndDeleted() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // The decoded bytes become the photo file that both picks below use.
        Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        run.step("click iv_publish");
        run.step("type et_content 第一条动态");
        run.step("click riv_photo");
        run.step("pick " + photo.getAbsolutePath());
        run.step("wait 1");
        // the "+" tile is the second one now: a second photo
        run.step("click riv_photo 2");
        run.step("pick " + photo.getAbsolutePath());
        run.step("wait 1");
        // tv_title_right publishes; wait 4 covers both uploads and the save.
        run.step("click tv_title_right");
        run.step("wait 4");

        JsonArray posts = myPosts();
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("第一条动态", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("imgList").size());
        String href = post.getAsJsonArray("imgList").get(0).getAsJsonObject().get("href").getAsString();
        // "files/" is 6 characters, so the first baseUrl length + 6 characters of href must equal
        // baseUrl + "files/", meaning the image was stored on this backend.
        assertEquals(backend.baseUrl() + "files/", href.substring(0, backend.baseUrl().length() + 6));

        run.step("click tv_tab_my");
        run.step("wait 3");
        run.step("click 动态");
        run.step("wait 1");
        // iv_cover opens the preview, which carries the post as the serializable "data" extra.
        run.step("click iv_cover");
        run.step("wait 1");
        assertEquals(PreviewActivity.class, run.foreground().getClass());
        ContentModel shown = (ContentModel) run.foreground().getIntent().getSerializableExtra("data");
        assertEquals(post.get("id").getAsInt(), shown.getId().intValue());
        // Tapping the second photo in the preview sets the index text to 2.
        run.step("click riv_photo 2");
        assertEquals("2", ((TextView) run.foreground().findViewById(R.id.tv_index)).getText().toString());
        run.step("back");
        // Back on the list, tv_delete removes the post from the backend.
        run.step("click tv_delete");
        run.step("wait 2");

        assertEquals(0, myPosts().size());
    }

    @Test
    public void textOnlyPostIsListedWithoutItsMediaCardAndDeleted() throws Exception {
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 3");
        run.step("click iv_publish");
        run.step("type et_content 只有文字");
        run.step("click tv_title_right");
        run.step("wait 4");
        assertEquals(1, myPosts().size());

        run.step("click tv_tab_my");
        run.step("wait 3");
        run.step("click 动态");
        run.step("wait 1");
        // the row shows without the media card: its delete and likes stay
        assertEquals(View.GONE, run.foreground().findViewById(R.id.card_view).getVisibility());
        run.step("click tv_delete");
        run.step("wait 2");
        assertEquals(0, myPosts().size());
    }
}
