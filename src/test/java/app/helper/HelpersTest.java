/*
 * Calls several helpers directly on the Robolectric application: FileUriUtils.createShareUri,
 * ImageUtils.toImageUrl, ClipboardUtils, QrCodeAsync and ShareImageUtils.captureView. Each result
 * is read straight back from the intent, the clipboard or a callback. The QR test polls with
 * sleeps and main looper idles until its callback has fired.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import app.share.ShareImageUtils;
import app.util.ClipboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper rules no job's test walks, each through the helper as its callers use it. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareUrisComeFromTheFileProviderAndSchemeLessImageUrlsGetHttp() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*");
        // The file in the cache dir must come back as a content URI under the file provider
        // authority, and the intent must get read permission.
        Uri uri = FileUriUtils.createShareUri(app, share, new File(app.getCacheDir(), "share.png"));
        assertEquals("content://com.rendalio.android.pro.fileProvider/cache/share.png", uri.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // scheme-less image addresses get "http:" in front; full ones are left alone
        assertEquals("http://img.example/a.png", ImageUtils.toImageUrl("//img.example/a.png"));
        assertEquals("https://img.example/a.png", ImageUtils.toImageUrl("https://img.example/a.png"));
    }

    @Test
    public void copiesTextButIgnoresEmptyText() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardUtils.INSTANCE.copyText("official_account");
        // The empty copy must leave the clip from the previous copy in place.
        ClipboardUtils.INSTANCE.copyText("");
        assertEquals("official_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void qrCodeIsDrawnAwayAndHandedBackAt300PxAndAnEmptyViewFailsWithCode1() throws Exception {
        List<Bitmap> ready = new ArrayList<>();
        QrCodeAsync.createQrCodeAsync("https://app.example/invite?code=1", null, ready::add);
        // Polls up to 100 times, 50 ms apart, idling the main looper so a posted result can run;
        // get(0) then throws if no bitmap arrived.
        for (int i = 0; i < 100 && ready.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(300, ready.get(0).getWidth());

        List<Integer> failures = new ArrayList<>();
        // An empty FrameLayout is captured; the list must hold exactly one failure, with code 1.
        ShareImageUtils.captureView(new FrameLayout(app), app.getCacheDir().getPath(), 0, new ShareImageUtils.ShareImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, String urlPath, int type) {
            }

            @Override
            public void onFailure(int errorCode) {
                failures.add(errorCode);
            }
        });
        assertEquals(List.of(1), failures);
    }
}
