/*
 * Drives H5GameActivity under Robolectric and checks the shell's dialogs and WebView, the game's
 * calls through ChannelApi, and the media event report. One GameServer runs for the whole class,
 * and the tests set its replies as .json files in serverData. Before each test the stub files are
 * copied in again, the report is turned off, and the fields the tests set on ld are reset, so a
 * test can rewrite one reply with serve without affecting the others. Server replies arrive
 * through the main looper, so tests idle it through waitFor or click before they assert.
 */
package com.velvonex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.tencent.smtt.sdk.WebView;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stub.GameServer;

/**
 * Each test starts H5GameActivity against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    /** The port of server_url in the config asset. */
    private static final int SERVER_PORT = 18080;
    /**
     * The URL that the stub game_url reply names; the load and retry tests wait for the WebView to
     * show it.
     */
    private static final String GAME_URL = "https://game.example.com/h5/index.html";
    /**
     * Shared by every test, which is why each test copies the stubs in again first.
     */
    private static File serverData;
    /**
     * Tests set its public fields to script the channel SDK's answers, and read back what it
     * received.
     */
    private final LdSdkManger ld = LdSdkManger.getInstance();

    @BeforeClass
    public static void startServer() throws IOException {
        serverData = Files.createTempDirectory("game-server").toFile();
        // Started once, before any activity, so that the first sdk_config and game_url requests
        // find it.
        GameServer.start(SERVER_PORT, serverData);
    }

    @Before
    public void serveStubData() throws IOException {
        // Copies every file from stubs/server over the previous test's replies, undoing any serve
        // call. The path resolves against the working directory, and listFiles returns null if the
        // directory is missing.
        for (File file : new File("stubs/server").listFiles()) {
            Files.copy(file.toPath(), new File(serverData, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Only the report tests start a report timer, so that none reports into another test.
        serveReportType(0);
        // Clears the scripted answers so that no error, exit code or received role leaks into the
        // next test.
        ld.initError = null;
        ld.loginError = null;
        ld.paid = false;
        ld.exitCode = 0;
        ld.gameInfo = null;
    }

    // The shell.

    @Test
    public void startLoadsGameUrl() throws Exception {
        H5GameActivity activity = start();
        // The URL loads only after the async game_url reply, so the test polls rather than
        // checking once.
        waitFor(() -> GAME_URL.equals(loadedUrl(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mir_wv_h5).getVisibility());
        // Once the game has loaded, the loading text is hidden and the WebView shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.mir_loading_text).getVisibility());
    }

    @Test
    public void noNetworkDialogOpensSettingsAndChecksAgainOnReturn() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetWorkUtil return unavailable, and the shell answers with
        // the no-network dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        H5GameActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败", shadowOf(dialog).getMessage());
        // The positive button opens the wireless settings screen for a result.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.WIRELESS_SETTINGS", settings.intent.getAction());
        // The request code under which the result below must come back for the activity to react
        // to it.
        assertEquals(9999, settings.requestCode);
        // Coming back from settings, even cancelled and still without a network, must show a fresh
        // dialog rather than the old one.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("网络连接失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void channelInitFailureDialogExitFinishes() {
        // Any non-null initError makes the scripted channel init fail.
        ld.initError = "refused";
        H5GameActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage());
        // On the init failure dialog, the positive button finishes the activity.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverFailureDialogRetriesInit() throws Exception {
        // A game_url status other than 1 shows the same init failure dialog as a channel failure.
        serve("game_url", "{\"status\": 0}");
        H5GameActivity activity = start();
        // Polled because the dialog only follows the async reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage());
        // The good reply is restored before retrying, so that the retry can succeed.
        serve("game_url", Files.readString(Path.of("stubs/server/game_url.json")));
        // On this dialog the negative button retries init instead of exiting.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> GAME_URL.equals(loadedUrl(activity)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFinishesOnlyOnExitCodeZero() {
        H5GameActivity activity = start();
        // Exit code 1 keeps the activity open; only 0 finishes it. Both cases run in this order on
        // the same activity.
        ld.exitCode = 1;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ld.exitCode = 0;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatViewShowsOnResumeAndHidesOnPause() {
        // Uses the controller so the test can drive pause; setup runs through resume, which shows
        // the float view.
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        assertTrue(ld.isFloatViewShown());
        controller.pause();
        assertFalse(ld.isFloatViewShown());
    }

    // The game's calls through ChannelApi.

    @Test
    public void loginGivesLoginParamsAndAccountViewLogoutReachesListener() throws Exception {
        start();
        // The list is read right after the call, so this relies on the channel answering before
        // login returns; get(0) is a LoginInfo only on success.
        JSONObject params = ((LoginInfo) login().get(0)).getLoginParams();
        for (String key : new String[]{"user_id", "token", "time_stamp"}) {
            // Each key must be present and non-empty; getString throws JSONException if a key is
            // missing.
            assertFalse(key, params.getString(key).isEmpty());
        }
        List<String> logouts = new ArrayList<>();
        ChannelApi.getInstance().setLogoutListener(() -> logouts.add("logout"));
        // A logout started from the channel's account view must reach the listener set through
        // ChannelApi.
        ld.logoutOnAccountView();
        assertEquals(List.of("logout"), logouts);
    }

    @Test
    public void loginFailureGivesCodeZero() {
        start();
        // Set after start so that init still succeeds. The expected 0: means code 0 with an empty
        // message, in login's code:message form.
        ld.loginError = "denied";
        assertEquals(List.of("0:"), login());
    }

    @Test
    public void logoutReachesListener() {
        start();
        List<String> logouts = new ArrayList<>();
        ChannelApi.getInstance().setLogoutListener(() -> logouts.add("logout"));
        // A logout requested by the game calls the listener exactly once.
        ChannelApi.getInstance().logout();
        assertEquals(List.of("logout"), logouts);
    }

    @Test
    public void uploadRoleInfoEntersGameWithRole() {
        start();
        // Action 1 sends the role to the channel SDK as game info.
        ChannelApi.getInstance().uploadRoleInfo(1, role());
        LdGameInfo info = ld.gameInfo;
        // level, powerNum and money carry the int and long Role values 35, 98765 and 520. roleType
        // is a constant that the channel fills in, since Role has no such field.
        assertEquals("r7|Ayla|s2|Dawn|35|Owls|v3|98765|520|默认", String.join("|", info.roleId, info.roleName,
                info.serverId, info.serverName, info.level, info.partyName, info.vipLevel,
                String.valueOf(info.powerNum), info.money, info.roleType));
    }

    @Test
    public void uploadRoleInfoOtherActionSentNowhere() {
        start();
        // Action 3 must leave gameInfo unset.
        ChannelApi.getInstance().uploadRoleInfo(3, role());
        assertNull(ld.gameInfo);
    }

    @Test
    public void payChargesOrderForRoleAndGivesOrderId() {
        start();
        // The role from the last upload, here with action 2, supplies the role and server fields
        // of the next payment.
        ChannelApi.getInstance().uploadRoleInfo(2, role());
        ld.paid = true;
        // On success the listener receives the game's order id unchanged.
        assertEquals(List.of("paid vx1001"), pay());
        LdPayInfo info = ld.payInfo;
        // The order fields come first, then the role fields saved by the upload above; money 6
        // arrives as 6.0.
        assertEquals("vx1001|6.0|gem60|60 gems|A bag of gems|r7|Ayla|s2|Dawn", String.join("|", info.orderId,
                info.amount, info.productId, info.productName, info.productDesc, info.roleId, info.roleName,
                info.serverId, info.serverName));
    }

    @Test
    public void payLeftUnpaidFailsWithRoleOfAnyAction() {
        start();
        // Action 3 sends no game info but still leaves the role for pay, as roleId r7 shows below.
        ChannelApi.getInstance().uploadRoleInfo(3, role());
        // Left unpaid, because the reset set paid to false, the payment reports failure.
        assertEquals(List.of("failed"), pay());
        assertEquals("r7", ld.payInfo.roleId);
    }

    // The media event report.

    @Test
    public void mediaEventsReachPlugin() throws Exception {
        // Report type 1 turns the report on; the reply must be served before start fetches the
        // config.
        serveReportType(1);
        start();
        // Polled because the report runs on a timer thread and its replies pass through the main
        // looper.
        waitFor(() -> !pluginReports().isEmpty());
        // Each event in the stub app_callback reply yields one plugin log line, in list order.
        assertEquals(List.of("paySuccess {\"order_id\":\"vx1001\",\"amount\":6}", "loginResponse", "register true",
                "roleInfo 12", "trackEvent tutorial_done {}"), pluginReports());
    }

    @Test
    public void unknownAndEmptyEventsAreSkipped() throws Exception {
        serveReportType(1);
        // Only the last event survives: an unknown name, a purchase without event_params and a
        // track event with empty params are each skipped.
        serve("app_callback", "{\"status\": 1, \"data\": {\"list\": [{\"event_name\": \"onLevelUp\", \"event_params\": 5},"
                + " {\"event_name\": \"onEventPurchase\"}, {\"event_name\": \"onTrackEvent\", \"event_params\": \"\"},"
                + " {\"event_name\": \"onUpdateLevel\", \"event_params\": 42}]}}");
        start();
        waitFor(() -> !pluginReports().isEmpty());
        assertEquals(List.of("roleInfo 42"), pluginReports());
    }

    @Test
    public void serverStatusOtherThanOneReportsNothing() throws Exception {
        serveReportType(1);
        // The same events, but with status 0, which the report must ignore.
        serve("app_callback", Files.readString(Path.of("stubs/server/app_callback.json"))
                .replace("\"status\": 1", "\"status\": 0"));
        start();
        // This log line shows that the app_callback request was made.
        waitFor(() -> logged("MediaEventReportUtil reportData"));
        // Waits a second and idles again, so that a late reply posted to the main looper would
        // still show up before asserting that none did.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pluginReports().isEmpty());
    }

    @Test
    public void reportTypeOtherThanOneSchedulesNothing() throws Exception {
        // Counted before start because timers from earlier report tests may still be running.
        long timers = timerThreads();
        serveReportType(2);
        start();
        // This log line shows that the report read type 2.
        waitFor(() -> logged("reportType is 2"));
        // No new Timer thread was started; java.util.Timer names its threads Timer- plus a number
        // by default.
        assertEquals(timers, timerThreads());
    }

    private static H5GameActivity start() {
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(H5GameActivity.class).setup().get();
    }

    /** Idles the main looper, where the server's replies arrive, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. Each pass sleeps 50 ms so the server threads can answer, then idles
        // the looper so their posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // Fails only when the condition is still false after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so that work the click posted to the main looper runs before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loadedUrl(H5GameActivity activity) {
        WebView webView = activity.findViewById(R.id.mir_wv_h5);
        // Reads the last loaded URL from the shadow of the platform WebView that getView()
        // returns; it is null until a load happens.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    private static void serve(String name, String json) throws IOException {
        // Overwrites the reply for the request path name; serveStubData restores the stub version
        // before the next test.
        Files.writeString(new File(serverData, name + ".json").toPath(), json);
    }

    private static void serveReportType(int reportType) throws IOException {
        // Builds the sdk_config reply in the server's snake_case form; only report_type varies, so
        // for example 1 turns the report on.
        serve("sdk_config", "{\"status\": 1, \"data\": {\"sdk_statistics_info\": {\"report_type\": " + reportType
                + ", \"report_interval\": 3600}}}");
    }

    private static List<String> pluginReports() {
        // The messages the plugin logged under its tag, which ShadowLog keeps for the test to
        // read.
        return ShadowLog.getLogsForTag("MediaReportPlugin").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean logged(String text) {
        // Matches substrings in messages under the SDK's own log tag.
        return ShadowLog.getLogsForTag("Velvonex").stream().anyMatch(log -> log.msg.contains(text));
    }

    private static long timerThreads() {
        // Counts the live threads whose names follow java.util.Timer's default naming.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Logs in through ChannelApi: a LoginInfo, or "code:message" on failure. */
    private static List<Object> login() {
        // Callbacks append here; the list is returned at once, so an answer that arrives later
        // misses the assertion.
        List<Object> results = new ArrayList<>();
        ChannelApi.getInstance().login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                results.add(loginInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + ":" + msg);
            }
        });
        return results;
    }

    private static List<String> pay() {
        // A fixed order, with id vx1001, money 6 and product gem60, that the pay tests expect to
        // get back.
        Order order = new Order();
        order.setVelvonexOrderId("vx1001");
        order.setMoney(6);
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setProductDescription("A bag of gems");
        List<String> results = new ArrayList<>();
        ChannelApi.getInstance().pay(order, new PayListener() {
            @Override
            public void paySuccess(String velvonexOrderId) {
                results.add("paid " + velvonexOrderId);
            }

            @Override
            public void payFail() {
                results.add("failed");
            }
        });
        return results;
    }

    private static Role role() {
        // A fixed role, r7 at level 35 on server s2, whose values the role and pay tests compare
        // against.
        Role role = new Role();
        role.setRoleId("r7");
        role.setRoleName("Ayla");
        role.setServerId("s2");
        role.setServerName("Dawn");
        role.setRoleLevel(35);
        role.setPartyName("Owls");
        role.setVipLevel("v3");
        role.setCombatPower(98765);
        role.setBalance(520);
        return role;
    }
}
