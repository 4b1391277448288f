/*
 * Tests a club's detail screen for owners and members, and holds the helpers the other club tests
 * import. open() saves a user as the app's login, logs them in to the IM and opens the detail for
 * a club id. imAs() and imMembers() set up and read the IM side, members() reads a club's member
 * count from the backend's club list, and lastToast() reads the latest toast. The tests add and
 * remove a friend through the screen, and have a member quit and the owner dissolve a club,
 * checking both the backend and the IM group.
 */
package com.rendalio.android.features.club;

import static com.rendalio.android.TestAccounts.club;
import static com.rendalio.android.TestAccounts.post;
import static com.rendalio.android.TestAccounts.saveAsLoggedIn;
import static com.rendalio.android.TestAccounts.signUp;
import static com.rendalio.android.TestAccounts.token;
import static com.rendalio.android.features.club.ClubJobsTest.imLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.android.AppRun;
import com.rendalio.android.features.main.MainActivity;
import com.rendalio.android.features.other.NewOtherActivity;
import com.rendalio.android.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A club's detail screen as its owner and its members use it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubDetailActivityTest {

    /**
     * Started once for the class and stopped after it.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The names are read as soon as getGroupMembers returns, so only members the callback has
     * delivered by then are listed; a null list, as on an error code, leaves it empty.
     */
    static List<String> imMembers(long gid) {
        List<String> names = new ArrayList<>();
        JMessageClient.getGroupMembers(gid, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int code, String message, List<GroupMemberInfo> list) {
                if (list != null) for (GroupMemberInfo m : list) names.add(m.getUserInfo().getUserName());
            }
        });
        return names;
    }

    /** As the club hall's item opens it (ClubRichFragment: ClubDetailActivity.launch(activity, pushId, joined)). */
    static AppRun open(JsonObject user, long gid) throws Exception {
        // Saved before the launch so the app starts as this user; the IM login then replaces any
        // previous IM user.
        saveAsLoggedIn(user);
        imLogin(user);
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        // Opened as joined (true) from whichever activity is in front after the launch.
        ClubDetailActivity.Launcher.launch(run.foreground(), gid, true);
        run.step("wait 1");
        return run;
    }

    /** Logs that user in to the IM with the profile's nickname, as the app's profile step leaves it. */
    static void imAs(JsonObject user) {
        imLogin(user);
        // Reads back the IM's own record of the user and writes the backend nickname into it; the
        // null callback leaves the update's result unchecked.
        UserInfo me = JMessageClient.getMyInfo();
        me.setNickname(user.get("nickname").getAsString());
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, null);
    }

    @Test
    public void ownerAddsAFriendThenRemovesThem() throws Exception {
        JsonObject owner = signUp(backend, "13900000051", "secret1", "Owner", 0);
        JsonObject friend = signUp(backend, "13900000052", "secret1", "Fay", 1);
        String fay = friend.get("userName").getAsString();
        long gid = club(backend, owner, "Pals");
        imAs(friend);
        // Fay invites the owner and the owner accepts, so the two are IM friends before the owner
        // opens the screen to add her.
        ContactManager.sendInvitationRequest(owner.get("userName").getAsString(), null, "hi", null);
        imLogin(owner);
        ContactManager.acceptInvitation(fay, null, null);

        AppRun run = open(owner, gid);
        for (String step : new String[] {"click 添加", "wait 1", "click Fay", "click 确定", "wait 2"}) {
            run.step(step);
        }
        // The owner and Fay, as the backend's club list counts them.
        assertEquals(2, members(owner, "Pals"));
        assertTrue(imMembers(gid).contains(fay));
        assertEquals(" 2 人", ((TextView) run.foreground().findViewById(R.id.tv_memberCount)).getText().toString());
        // The three address parts given to club() are shown joined with dashes.
        assertEquals("广东省-深圳市-南山区", ((TextView) run.foreground().findViewById(R.id.tv_city)).getText().toString());
        // a member's cell opens that friend's profile
        run.step("click Fay");
        Activity profile = run.foreground();
        assertEquals(NewOtherActivity.class, profile.getClass());
        assertEquals(fay, profile.getIntent().getStringExtra("userName"));
        // The profile opens as a friend's, judged by the isWhom extra.
        assertEquals(NewOtherActivity.Companion.getWhomFriend(), profile.getIntent().getIntExtra("isWhom", 0));
        run.step("back");

        for (String step : new String[] {"click 删除", "wait 1", "click Fay", "click 确定", "wait 2"}) {
            run.step(step);
        }
        assertEquals(1, members(owner, "Pals"));
        // Only the owner remains in the IM group.
        assertEquals(Arrays.asList(owner.get("userName").getAsString()), imMembers(gid));
    }

    @Test
    public void aMemberQuitsTheClubWhileItsOwnerDissolvesIt() throws Exception {
        JsonObject owner = signUp(backend, "13900000061", "secret1", "Boss", 0);
        JsonObject member = signUp(backend, "13900000062", "secret1", "Gus", 0);
        String gus = member.get("userName").getAsString();
        long gid = club(backend, owner, "Runners");
        imLogin(owner);
        // Gus is put in the IM group directly, as the owner; the backend count then shows 2.
        JMessageClient.addGroupMembers(gid, Arrays.asList(gus), null);
        assertEquals(2, members(owner, "Runners"));

        // a member: 退出俱乐部 leaves the IM group and closes the screen
        AppRun run = open(member, gid);
        assertEquals("退出俱乐部", ((TextView) run.foreground().findViewById(R.id.tv_out_club)).getText().toString());
        run.step("click 退出俱乐部");
        run.step("wait 1");
        assertEquals(MainActivity.class, run.foreground().getClass());
        // Quitting removes Gus from the IM group, and the backend count drops back to 1.
        assertFalse(imMembers(gid).contains(gus));
        assertEquals(1, members(owner, "Runners"));

        // the owner: 解散俱乐部 deletes the club on the backend (its IM group with it)
        run = open(owner, gid);
        run.step("click 解散俱乐部");
        run.step("wait 1");
        assertEquals(MainActivity.class, run.foreground().getClass());
        assertEquals("俱乐部已解散", lastToast());
        // members() would throw for a club that no longer exists, so the raw reply is searched for
        // the name instead.
        assertFalse(post(backend, "club/queryNew", new JsonObject(), token(owner)).toString().contains("Runners"));
        assertTrue(imMembers(gid).isEmpty());
    }

    /** The member count the club hall lists for that club. */
    private static int members(JsonObject viewer, String name) throws Exception {
        // Fails with an AssertionError when no club has that name.
        for (JsonElement c : post(backend, "club/queryNew", new JsonObject(), token(viewer)).getAsJsonArray("result")) {
            if (name.equals(c.getAsJsonObject().get("name").getAsString())) return c.getAsJsonObject().get("userTotal").getAsInt();
        }
        throw new AssertionError("no club " + name);
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String lastToast() {
        // Needs at least one shown toast; it takes the last one and follows each first child down
        // to a leaf, which must be a TextView.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        View v = toasts.get(toasts.size() - 1).getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString();
    }
}
