/*
 * Exercises WXEntryActivity under Robolectric in two ways. One test sends a share and a pay
 * request through the WeChat SDK on a launched app, then checks the latest toast, the toast count
 * and which activity is in front. The other builds the activity alone, calls its handler directly
 * with a user-info message, and collects what it posts on EventBus. One backend serves the whole
 * class: it is started before the first test and stopped after the last.
 */
package com.rendalio.android.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import app.helper.WxShareManager;
import app.holder.WechatInfoHolder;
import backend.BackendServer;

import com.rendalio.android.AppRun;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers reach WXEntryActivity (the stand-in starts it as WeChat does) and it does what the code says. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Shared by both tests, so whatever the server stores while one test runs is still there when
     * the next test starts.
     */
    private static BackendServer backend;
    /**
     * Filled only by onHolder. JUnit makes a new test instance for each test method, so this list
     * starts empty in every test.
     */
    private final List<WechatInfoHolder> holders = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Subscribe
    public void onHolder(WechatInfoHolder holder) {
        holders.add(holder);
    }

    @Test
    public void shareAnswerToastsAndAnUnpaidAnswerOnlyCloses() throws Exception {
        // (the share branch returns before finish(): the entry screen stays until the user goes back)
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        // Kept so that later checks can tell whether this same activity instance is back in front.
        Activity screen = run.foreground();

        // as InviteImageDialog shares its poster
        WXEntryActivity.shareToastEnabled = true;
        // A blank 120x120 ARGB_8888 bitmap is shared through the WxShareManager obtained for the
        // foreground activity.
        WxShareManager.getInstance(screen).shareImage(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888), 0);
        run.step("wait 1");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Compared by class because the activity instance was created by the share flow, not by
        // the test.
        assertEquals(WXEntryActivity.class, run.foreground().getClass());
        run.step("back");
        // Activity does not override equals, so this checks that going back returns to the very
        // instance kept earlier.
        assertEquals(screen, run.foreground());

        // Read after the share toast, so any toast raised by the pay answer would make the count
        // differ.
        int toasts = ShadowToast.shownToastCount();
        PayReq pay = new PayReq();
        pay.prepayId = "wx-prepay-1";
        WXAPIFactory.createWXAPI(screen, "YOUR_WECHAT_APP_ID").sendReq(pay);
        run.step("wait 1");
        // An unchanged toast count, together with the original screen back in front, shows the
        // answer closed the entry activity without any toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(screen, run.foreground());
    }

    @Test
    public void userInfoStepPostsTheLoginHolder() {
        // setup() drives the activity through create, start and resume, so its handler and fields
        // exist before they are used.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.openId = "openid-1";
        // Set directly because the result JSON below carries no token, and the check at the end
        // expects the posted holder to take it from this field.
        entry.accessToken = "token-1";
        Message message = entry.handler.obtainMessage(4);
        Bundle data = new Bundle();
        data.putString("result", "{\"nickname\":\"wx user\",\"openid\":\"openid-1\",\"sex\":1,\"headimgurl\":\"h.png\"}");
        message.setData(data);

        // Registered only for the handler call. The finally block unregisters even if
        // handleMessage throws, so the shared default bus never keeps this test object.
        EventBus.getDefault().register(this);
        try {
            // Called directly rather than sent, so the call runs on the test thread. @Subscribe's
            // default POSTING mode then delivers any post before this call returns.
            entry.handler.handleMessage(message);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, holders.size());
        assertEquals("wx user", holders.get(0).getValue().getNickname());
        assertEquals("openid-1", holders.get(0).getValue().getOpenId());
        assertEquals("token-1", holders.get(0).getValue().getAccessToken());
    }
}
