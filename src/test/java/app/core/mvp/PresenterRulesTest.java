/*
 * Drives UserPresenter and CharmRankingPresenter, built by their factories around a DataManager
 * wired through NetworkModule and ApiModule to a BackendServer started anew for each test, and
 * checks what reaches the screen. setUp assigns AppConfig.serverUrl from the started server before
 * the Retrofit stack is built, and tearDown stops the server. The tests idle the Robolectric main
 * looper themselves and compare the RecordingView's ordered call list with what they expect.
 */
package app.core.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.di.module.ApiModule;
import app.di.module.NetworkModule;
import app.helper.AppConfig;
import app.home.users.HotDataFactory;
import app.home.users.UserPresenter;
import app.home.users.UserView;
import app.net.factory.DataManager;
import app.presenter.ranking.CharmRankingPresenter;
import app.presenter.ranking.TaskPresenterFactory;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.rendalio.android.data.model.BaseModel;
import com.rendalio.android.data.model.HomeUserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The presenters' own rules against the backend stand-in: an error puts the view in state 4082,
 * a reply that comes after detachView reaches no view, and no request is made without a view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PresenterRulesTest {

    /**
     * One server per test instance; start() in setUp gives the address every request of that test
     * is sent to.
     */
    private final BackendServer server = new BackendServer();
    private DataManager dataManager;

    /** The calls a screen got, in order. */
    static final class RecordingView implements UserView {
        /**
         * Each callback appends one string, so comparing this list checks both which calls arrived
         * and their order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void showUsers(BaseModel<List<HomeUserModel>> model) { calls.add("showUsers " + model.getCode()); }
        @Override public void hideLoading() { calls.add("hideLoading"); }
        @Override public void showPageState(int type) { calls.add("showPageState " + type); }
        @Override public void showProgress(boolean show) { calls.add("showProgress " + show); }
        @Override public void showToast(String message) { calls.add("showToast " + message); }
    }

    @Before
    public void setUp() throws Exception {
        // The Retrofit stack on the next lines is built after this assignment, once per test, so
        // it is built while serverUrl holds this test's server address.
        AppConfig.serverUrl = server.start();
        NetworkModule net = new NetworkModule();
        dataManager = new DataManager(new ApiModule().provideDataApi(
                net.provideRetrofit(net.provideOkHttpClient(net.provideLoggingInterceptor()))));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject firstPage() {
        JsonObject page = new JsonObject();
        page.addProperty("curPage", 1);
        page.addProperty("pageSize", 20);
        return page;
    }

    /** Runs the main looper, where replies are delivered, until the view got n calls (at most 10 s). */
    private static void idleUntil(RecordingView view, int n) throws InterruptedException {
        // Stops as soon as n calls have arrived, and returns quietly when the rounds run out, so a
        // missing call shows up in the assertion that follows.
        for (int i = 0; i < 1000 && view.calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void failedRequestPutsViewInErrorState() throws Exception {
        UserPresenter presenter = HotDataFactory.create(() -> dataManager).get();
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        // Stopping the server after attachView makes the request fail, so the presenter takes its
        // error path instead of showing users.
        server.stop();

        presenter.loadUsers(firstPage(), "热门");
        // Two calls are expected here, hideLoading followed by showPageState 4082.
        idleUntil(view, 2);

        List<String> expected = new ArrayList<>();
        expected.add("hideLoading");
        expected.add("showPageState 4082");
        assertEquals(expected, view.calls);
    }

    @Test
    public void replyAfterDetachReachesNoView() throws Exception {
        UserPresenter presenter = HotDataFactory.create(() -> dataManager).get();
        RecordingView view = new RecordingView();
        presenter.attachView(view);

        // Drains whatever is already queued on the main looper, so the busy check after loadUsers
        // only reacts to work posted later.
        shadowOf(Looper.getMainLooper()).idle();
        presenter.loadUsers(firstPage(), "最新");
        // The reply waits on the main looper; the screen goes before it is delivered.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Fails if nothing reached the main looper in about 10 s, because detaching with no
        // pending reply would prove nothing.
        assertTrue("no reply came", !shadowOf(Looper.getMainLooper()).isIdle());
        // Detaches while the reply is still queued; the idle that follows runs it, and the empty
        // list shows the detached view got no call.
        presenter.detachView();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), view.calls);
    }

    @Test
    public void rankingIsNotRequestedWithoutView() {
        // No attachView call is made, so loadCharmRanking is expected to throw
        // IllegalStateException.
        CharmRankingPresenter presenter = TaskPresenterFactory.create(() -> dataManager).get();
        try {
            // fail runs only if this call returns normally.
            presenter.loadCharmRanking(new JsonObject());
            fail("a ranking was requested with no view attached");
        } catch (IllegalStateException expected) {
            // checkViewAttached refused before any request
        }
    }
}
