/*
 * Shows PrivacyAgreementDialog over the screen in front of a launched AppRun and drives it by
 * clicks, recording what reaches its AgreementCallback. The agree button follows the checkbox, the
 * two clickable spans in spanTouchTv each open WebViewActivity with an extra_url, and agree and
 * close each dismiss their own dialog. The final check wants exactly one agree followed by one
 * close.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import com.rendalio.android.AppRun;
import com.rendalio.android.R;
import com.rendalio.android.features.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement dialog (no caller; called as its constructor says) over the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementDialogTest {

    /**
     * One backend for the class, started before any test and stopped after all of them.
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

    @Test
    public void agreeWaitsForTheBoxLinksOpenPagesButtonsCallBack() throws Exception {
        AppRun run = new AppRun();
        run.launch();
        // The run gets two seconds before foreground() takes the screen the dialog will cover.
        run.step("wait 2");
        Activity screen = run.foreground();
        List<String> calls = new ArrayList<>();
        // Each method appends its name, so the final list shows both which ran and in what order.
        PrivacyAgreementDialog.AgreementCallback callback = new PrivacyAgreementDialog.AgreementCallback() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void close() {
                calls.add("close");
            }
        };
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(screen, callback);
        dialog.show();
        Button agree = dialog.findViewById(R.id.btn_agree);
        CheckBox box = dialog.findViewById(R.id.checkbox);
        // Agree starts disabled and flips with each click on the box.
        assertFalse(agree.isEnabled());
        box.performClick();
        assertTrue(agree.isEnabled());
        box.performClick();
        assertFalse(agree.isEnabled());

        // the two titles in the text open their pages
        TextView text = dialog.findViewById(R.id.spanTouchTv);
        // Collects every ClickableSpan in the whole text; exactly two are expected, and links[i]
        // must open urls[i].
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"https://api.app.example/userAgreement.html", "https://api.app.example/privacy.html"};
        for (int i = 0; i < 2; i++) {
            // The span's onClick is called directly; after the check, back returns to the screen
            // before the next link.
            links[i].onClick(text);
            run.step("wait 1");
            assertEquals(WebViewActivity.class, run.foreground().getClass());
            assertEquals(urls[i], run.foreground().getIntent().getStringExtra("extra_url"));
            run.step("back");
        }

        // The second click above left the box unchecked, so it is checked again before agree is
        // clicked.
        box.performClick();
        agree.performClick();
        assertFalse(dialog.isShowing());
        // A new dialog is needed because agreeing dismissed the first one.
        PrivacyAgreementDialog second = new PrivacyAgreementDialog(screen, callback);
        second.show();
        second.findViewById(R.id.btn_close).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of("agree", "close"), calls);
    }
}
