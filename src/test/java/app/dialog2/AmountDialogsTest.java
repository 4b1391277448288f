/*
 * Exercises TaskMoneyDialog and ExchangeDialog over a Robolectric Activity, with a DataManager
 * wired to a BackendServer started for each test. The task reward tests hand an EditText to setup
 * and read what the confirm view tv_define writes into it. The exchange tests wait until the
 * rv_exchange grid has rows from the server, then check row texts and the iv_select mark. setUp
 * also calls Utils.init with the activity's application before any dialog is built.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.transfer.ReceiveStatisticsPresenter;
import app.di.module.ApiModule;
import app.di.module.NetworkModule;
import app.helper.AppConfig;
import app.net.factory.DataManager;
import backend.BackendServer;

import com.blankj.utilcode.util.Utils;

import com.rendalio.android.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The amount pickers: the task reward dialog (presets, and its own amount that cannot be 0) and
 * the ticket exchange dialog (offers from the server, one selected at a time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmountDialogsTest {

    private final BackendServer server = new BackendServer();
    private DataManager dataManager;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppConfig.serverUrl = server.start();
        NetworkModule net = new NetworkModule();
        dataManager = new DataManager(new ApiModule().provideDataApi(
                net.provideRetrofit(net.provideOkHttpClient(net.provideLoggingInterceptor()))));
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // over it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.init(activity.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where replies are delivered, until the grid has rows (at most 10 s). */
    private static void idleUntilRows(RecyclerView grid) throws InterruptedException {
        // Stops once any row is laid out and returns quietly when the rounds run out, so an empty
        // grid surfaces in the item-count assertion.
        for (int i = 0; i < 1000 && grid.getChildCount() == 0; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    private static EditText customAmount(RecyclerView grid) {
        // Position 5 is the own-amount cell holding et_item_reword_money;
        // findViewHolderForAdapterPosition gives null if that cell is not laid out.
        return grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.et_item_reword_money);
    }

    @Test
    public void taskMoneyConfirmWritesTheChosenAmount() {
        EditText reward = new EditText(activity);
        TaskMoneyDialog dialog = new TaskMoneyDialog(activity);
        dialog.setup(dataManager, reward);
        dialog.show();
        // Idling lets the grid lay out its cells before anything is clicked.
        idle();

        // Nothing tapped: the first preset.
        dialog.findViewById(R.id.tv_define).performClick();
        // With nothing tapped the first preset is used, which writes 10, and confirming also
        // closes the dialog.
        assertEquals("10", reward.getText().toString());
        assertFalse(dialog.isShowing());

        dialog.show();
        idle();
        RecyclerView grid = dialog.findViewById(R.id.rv_exchange);
        // Selecting the preset at position 3 makes the next confirm write 100.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        dialog.findViewById(R.id.tv_define).performClick();
        assertEquals("100", reward.getText().toString());
    }

    @Test
    public void taskMoneyOwnAmountCannotBeZero() {
        EditText reward = new EditText(activity);
        TaskMoneyDialog dialog = new TaskMoneyDialog(activity);
        dialog.setup(dataManager, reward);
        dialog.show();
        idle();
        RecyclerView grid = dialog.findViewById(R.id.rv_exchange);

        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        idle();
        // The field itself rewrites a typed 0 to 1, so the confirm that follows writes 1.
        customAmount(grid).setText("0");
        assertEquals("1", customAmount(grid).getText().toString());

        dialog.findViewById(R.id.tv_define).performClick();
        assertEquals("1", reward.getText().toString());
    }

    @Test
    public void exchangeShowsServerOffersAndMovesTheSelection() throws Exception {
        ExchangeDialog dialog = new ExchangeDialog(activity);
        dialog.show();
        // bind is called after show, with null and 1 passed as they are, and starts the request
        // for the offers.
        dialog.bind(dataManager, null, 1, new ReceiveStatisticsPresenter(dataManager));
        RecyclerView grid = dialog.findViewById(R.id.rv_exchange);
        idleUntilRows(grid);
        // Once rows exist, one more idle runs any binding still queued before the rows are read.
        idle();

        // The server gives six offers; the second row shows its count and price text as bound from
        // the reply.
        assertEquals(6, grid.getAdapter().getItemCount());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("50", ((TextView) second.findViewById(R.id.tv_diamond_count)).getText().toString());
        assertEquals("500礼券", ((TextView) second.findViewById(R.id.tv_diamond_price)).getText().toString());
        // The first offer starts selected; clicking the second moves the mark, leaving exactly one
        // of the two rows marked.
        assertEquals(View.VISIBLE, selectMark(grid, 0));

        second.performClick();
        idle();
        assertEquals(View.GONE, selectMark(grid, 0));
        assertEquals(View.VISIBLE, selectMark(grid, 1));
    }

    @Test
    public void exchangeConfirmBeforeTheOffersLoadKeepsTheDialog() {
        ExchangeDialog dialog = new ExchangeDialog(activity);
        dialog.show();
        idle();

        // Confirm is clicked without waiting for rows, and the dialog must stay open.
        dialog.findViewById(R.id.tv_define).performClick();
        assertTrue(dialog.isShowing());
    }

    private static int selectMark(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_select).getVisibility();
    }
}
