/*
 * Builds DataManager the way the app does, through NetworkModule, ApiModule and ModelFactory, and
 * points it at a JDK HttpServer bound to a free port on 127.0.0.1. The server records each request
 * as a Seen in a thread-safe list and answers every path with the same JSON envelope. Each test
 * calls upload, post or get and waits for the callbacks with await, which idles the main looper
 * between checks. It then compares what the server saw with what was sent, including when the
 * token header is present.
 */
package app.net.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiEndpoints;
import app.di.module.ApiModule;
import app.di.module.NetworkModule;
import app.helper.AppConfig;
import app.net.local.Analytics;
import app.net.upload.ProgressObserver;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;

/** DataManager as the app builds it (NetworkModule, ApiModule, ModelFactory) against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataManagerTest {

    /** One request as the server saw it. */
    private static final class Seen {
        /**
         * Header fields are null when the request had no such header.
         */
        String method, path, token, contentType;
        byte[] body;
    }

    /**
     * A CopyOnWriteArrayList, because the server's handler thread adds entries while the test
     * thread reads them.
     */
    private final List<Seen> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private DataManager dataManager;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Seen s = new Seen();
            s.method = exchange.getRequestMethod();
            s.path = exchange.getRequestURI().getPath();
            // getFirst returns null for an absent header, which the logged-out check relies on.
            s.token = exchange.getRequestHeaders().getFirst("token");
            s.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            s.body = readAll(exchange.getRequestBody());
            seen.add(s);
            // Every request gets this same reply, code 200 with a string result.
            byte[] reply = "{\"code\":200,\"message\":\"ok\",\"result\":\"http://127.0.0.1/f/1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the length up front sends the body with a fixed Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Built from the chosen port; the trailing slash matters because Retrofit rejects a base
        // URL whose path does not end in /.
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Registers the Robolectric application with the utility library before DataManager is
        // built.
        Utils.init(RuntimeEnvironment.getApplication());

        NetworkModule network = new NetworkModule();
        Retrofit retrofit = network.provideRetrofit(network.provideOkHttpClient(network.provideLoggingInterceptor()));
        // ModelFactory.create takes a supplier of the API, and get() returns the DataManager built
        // around it.
        dataManager = ModelFactory.create(() -> new ApiModule().provideDataApi(retrofit)).get();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void uploadSendsTheFileAsMultipartAndProgressReachesTheTotal() throws Exception {
        // 300,000 bytes of a repeating a to z pattern: large enough for several progress
        // callbacks, and searchable inside the request body.
        byte[] bytes = new byte[300_000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) ('a' + i % 26);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        List<Integer> progress = new CopyOnWriteArrayList<>();
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();

        // onSuccess stores the body text, onFailure stores the error, and onProgress records each
        // value reported.
        dataManager.upload(ApiEndpoints.url("file/upload"), file, new ProgressObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    reply.set(body.string());
                } catch (IOException e) {
                    failure.set(e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }

            @Override
            public void onProgress(int value) {
                progress.add(value);
            }
        });
        // Gives up after 20 s without failing; the assertions below then report what is missing.
        await(() -> reply.get() != null || failure.get() != null);

        assertNull(failure.get());
        assertTrue(reply.get().contains("\"code\":200"));
        Seen upload = seen.get(0);
        assertEquals("POST", upload.method);
        assertEquals("/file/upload", upload.path);
        assertTrue(upload.contentType.startsWith("multipart/form-data; boundary="));
        // ISO-8859-1 maps each byte to one char, so the file's raw bytes can be searched for as
        // text inside the multipart body.
        String body = new String(upload.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains(new String(bytes, StandardCharsets.ISO_8859_1)));
        // Besides the file part there must be a params part whose JSON names the file.
        assertTrue(body.contains("name=\"params\""));
        assertTrue(body.contains("{\"fileName\":\"" + file.getName() + "\"}"));
        // Progress must be reported more than once, and its last value must be 100.
        assertTrue(progress.size() > 1);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        file.delete();
    }

    @Test
    public void requestsCarryTheTokenOnlyWhileLoggedIn() {
        // With the stored account removed, the first request must go out with no token header.
        Analytics.remove("SP_ACCOUNT");
        JsonObject params = new JsonObject();
        params.addProperty("mobile", "13800000000");
        AtomicReference<JsonObject> first = new AtomicReference<>();
        // The leading slash in the path still reaches the server as
        // /userCertification/person-apply, as asserted below.
        dataManager.post(ApiEndpoints.url("/userCertification/person-apply"), params).subscribe(first::set);
        await(() -> first.get() != null);

        // Storing an account with an auth token makes the next request carry that token in its
        // header.
        Analytics.putValue("SP_ACCOUNT", "{\"userName\":\"u1\",\"auth\":{\"token\":\"t-42\"}}");
        AtomicReference<JsonObject> second = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        dataManager.get(ApiEndpoints.url("user/config")).subscribe(reply -> {
            // Records whether the subscriber ran on the main looper's thread; the test requires
            // that it did.
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            second.set(reply);
        });
        await(() -> second.get() != null);

        // Index 0 is the post and index 1 the get, because the get is only sent after the post's
        // reply has arrived.
        Seen post = seen.get(0);
        assertEquals("POST", post.method);
        assertEquals("/userCertification/person-apply", post.path);
        assertNull(post.token);
        assertTrue(post.contentType.startsWith("application/json"));
        // The JsonObject must arrive as the raw JSON body, sent with an application/json content
        // type.
        assertEquals("{\"mobile\":\"13800000000\"}", new String(post.body, StandardCharsets.UTF_8));
        Seen get = seen.get(1);
        assertEquals("GET", get.method);
        assertEquals("t-42", get.token);
        assertEquals(200, second.get().get("code").getAsInt());
        assertTrue(onMain.get());
    }

    private static void await(BooleanSupplier done) {
        // Polls until done or until 20 s pass, idling the main looper each round so callbacks
        // posted there can run; it never fails on its own.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt while sleeping fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KiB chunks into the buffer that is returned.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
