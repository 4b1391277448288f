package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.BackendServer;

import com.rendalio.android.AppRun;
import com.rendalio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dialogs no code calls, each called as its constructor says over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class OrphanDialogsTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void eachClosesAndCallsBackAsItsViewsSay() throws Exception {
        AppRun run = new AppRun();
        run.launch();
        run.step("wait 2");
        Activity screen = run.foreground();

        // the chat-room rules: back does not close them, the close view and the confirm text do
        for (int id : new int[]{R.id.rl_close, R.id.tv_confirm}) {
            ChatRoomRuleDialog rules = new ChatRoomRuleDialog(screen);
            rules.show();
            rules.onBackPressed();
            assertTrue(rules.isShowing());
            rules.findViewById(id).performClick();
            assertFalse(rules.isShowing());
        }

        // the party packet: the left button closes, the right one reaches the caller's listener only
        List<View> sent = new ArrayList<>();
        SendPartyPacketDialog packet = new SendPartyPacketDialog(screen);
        packet.setData(sent::add);
        packet.show();
        packet.findViewById(R.id.rightTv).performClick();
        assertEquals(1, sent.size());
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.leftTv).performClick();
        assertFalse(packet.isShowing());

        // the loading tip: text shown, an empty tip hides it
        LoadingDialog loading = new LoadingDialog(screen);
        loading.show();
        loading.setProgressTip("上传中");
        assertEquals("上传中", ((android.widget.TextView) loading.findViewById(R.id.tipTv)).getText().toString());
        loading.setProgressTip("");
        assertEquals(View.GONE, loading.findViewById(R.id.tipTv).getVisibility());

        // report / delete / cancel: each only closes the sheet
        for (int id : new int[]{R.id.tv_report, R.id.tv_delete, R.id.tv_cancel}) {
            ReportDeleteDialog sheet = new ReportDeleteDialog(screen);
            sheet.show();
            sheet.findViewById(id).performClick();
            assertFalse(sheet.isShowing());
        }
    }
}
