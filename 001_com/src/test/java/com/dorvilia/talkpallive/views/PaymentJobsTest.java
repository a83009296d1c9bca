/*
 * Runs the buying, order and wallet flows under Robolectric against a BackendServer that each test
 * starts on its own, with ServerSetting.PROPERTY set to its URL. setUp seeds one user, a token,
 * one course with one plan priced 30, and a config row. Each test then caches a login with logIn,
 * may register a WeChat package with installWeChat, and opens screens through start, which records
 * every controller. It taps views, then polls with waitUntil or waitForValue, idling the main
 * looper between checks, until the server's state or the UI changes. payResult delivers a WeChat
 * PayResp through WXPayEntryActivity, and tearDown destroys the screens, releases the database
 * singleton and shuts the server down.
 */
package com.dorvilia.talkpallive.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.ServerSetting;
import com.dorvilia.talkpallive.backend.BackendServer;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.homeplugin.MainActivity;
import com.dorvilia.talkpallive.presenters.LoginBackPS;
import com.dorvilia.talkpallive.presenters.UserInfoPS;
import com.dorvilia.talkpallive.wxapi.WXPayEntryActivity;
import com.qihoo360.replugin.RePlugin;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying, orders and the wallet against the backend stand-in, for a user whose login the app has
 * cached: My orders, My wallet and My courses (whose row renews on Pay) from the home's Me tab; Pay
 * with the Intent the home's buy dialog builds (that dialog opens only from a schedule row marked
 * "empty", which the server stand-in does not serve). WeChat
 * Pay is the served opensdk: a test that needs WeChat on the device installs a WeChat package (the
 * opensdk checks its signature and API level); payments stay unpaid until the test itself says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * A new server is started and stopped for every test, so users, orders and payments never
     * carry over from one test to the next.
     */
    private BackendServer server;
    private int userId;
    private String token;
    private int courseId;
    /**
     * Kept as a String because addPlan returns one; postOrder puts it into the order body as-is.
     */
    private String planId;
    /** Every screen a test opens; all are destroyed after it, so none keeps taking events. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // Set before any screen is built, and cleared in tearDown so later tests do not see this
        // server's URL.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        userId = server.addUser("13800000001", "Lily");
        token = server.issueToken(userId);
        courseId = server.addCourse("Primary English", "general");
        // The price of 30 drives the coin numbers below: 100 coins cover it and leave 70; 10 or 20
        // coins leave 20 or 10 to pay through WeChat.
        planId = server.addPlan(courseId, "1 m", 30, "1 month");
        // the config ConfigHelper stores: at most 50 pal coins on one purchase
        DBManager.getInstance(context()).insertOrReplaceConfig(
                new ConfigModel(null, 1, null, null, null, null, 50f));
    }

    @After
    public void tearDown() throws Exception {
        // Each recorded screen goes through pause, stop and destroy, in that order, so its
        // lifecycle ends the way a real one would.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Closing the database and then releasing the singleton keeps the next test from reusing a
        // database opened on this test's application.
        DBManager.getInstance(context()).getWritableDatabase().close();
        DBManager.getInstance(context()).releaseInstance();
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    @Test
    public void aPurchaseCoveredByCoinsMakesTheSubscription() throws Exception {
        // 100 coins cover the price of 30, so the purchase completes with no WeChat step and
        // leaves 100 − 30 = 70.
        logIn(100);
        installWeChat();
        PayActivity pay = openPay();

        pay.findViewById(R.id.appay_btn).performClick();

        // The order is placed over the network, so the test polls the server instead of asserting
        // at once.
        waitUntil(() -> server.isSubscribed(userId, courseId));
        assertEquals(70, server.getPalCoins(userId), 0.001);
        waitUntil(() -> pay.findViewById(R.id.pay_succ_tv) != null);
        assertEquals(pay.getString(R.string.paysucc_dialog, "Primary English"),
                ((TextView) pay.findViewById(R.id.pay_succ_tv)).getText().toString());

        // the course is in My courses (Me tab), and its row renews it on Pay
        MyCoursesActivity myCourses = fromMeTab(R.id.btn_buy_course, MyCoursesActivity.class);
        android.support.v7.widget.RecyclerView list = myCourses.findViewById(R.id.mycourses_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The rows arrive after setup has already laid the list out; measuring and laying it out
        // again creates the row views so getChildAt(0) returns one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent renew = shadowOf(myCourses).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), renew.getComponent().getClassName());
        // The course id travels as a String extra, the same form openPay uses.
        assertEquals("" + courseId, renew.getStringExtra("coursesId"));
    }

    @Test
    public void aPurchaseNotCoveredStopsUnpaidAtWeChatAndACancelDeletesTheOrder() throws Exception {
        // 10 coins do not cover 30, so the remaining 20 must go through WeChat.
        logIn(10);
        installWeChat();
        PayActivity pay = openPay();

        pay.findViewById(R.id.appay_btn).performClick();

        // Polls until PayActivity starts something, which should be the WeChat pay screen.
        Intent toWeChat = waitForValue(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Only one order exists for this user, so its id is the first in the list.
        int orderId = server.orderIds(userId).get(0);
        assertEquals("Processing", server.orderStatus(orderId));
        assertFalse(server.isSubscribed(userId, courseId));
        assertEquals(0, server.getPalCoins(userId), 0.001); // the 10 coins are held by the order

        // In the WeChat opensdk, -2 is the user-cancel error code.
        payResult(-2); // the user cancels in WeChat

        waitUntil(() -> "Canceled".equals(server.orderStatus(orderId)));
        // The cancel returns the 10 held coins to the balance.
        assertEquals(10, server.getPalCoins(userId), 0.001);
    }

    @Test
    public void anUnfinishedOrderBlocksANewPurchase() throws Exception {
        logIn(0);
        installWeChat();
        // An unpaid order placed before Pay opens is what makes Pay refuse a new purchase.
        postOrder("0");
        PayActivity pay = openPay();

        pay.findViewById(R.id.appay_btn).performClick();

        waitUntil(() -> pay.findViewById(R.id.tv_title) != null);
        assertEquals(pay.getString(R.string.get_unfinish_orders),
                ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        // Still one order, so the blocked tap placed nothing new.
        assertEquals(1, server.orderIds(userId).size());
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutWeChatNoOrderIsPlaced() throws Exception {
        // No WeChat package is installed here, so Pay stops before it creates an order.
        logIn(0);
        PayActivity pay = openPay();

        pay.findViewById(R.id.appay_btn).performClick();

        waitUntil(() -> pay.getString(R.string.pay_wecahrerror).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orderIds(userId).isEmpty());
    }

    @Test
    public void myOrdersShowsStatesCancelsAnUnfinishedOneAndCallsTheService() throws Exception {
        logIn(20);
        int orderId = postOrder("20"); // the 30 plan: 20 in coins, 10 left to pay
        MyOrdersActivity orders = fromMeTab(R.id.myOrders, MyOrdersActivity.class);
        android.support.v7.widget.RecyclerView list = orders.findViewById(R.id.rc_orders);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // The row shows the full price (30), the coins used (20) and the rest still to pay (30 −
        // 20 = 10).
        assertEquals("Total: 30.0", ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("Pal coins: 20", ((TextView) row.findViewById(R.id.tv_use_wallet_num)).getText().toString());
        assertEquals("10.0", ((TextView) row.findViewById(R.id.tv_actually_pay)).getText().toString());
        View cancel = list.getChildAt(0).findViewById(R.id.btn_cancel_pay);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        // Confirms the cancel dialog that the row's cancel button opened.
        orders.findViewById(R.id.btn_confirm).performClick();

        waitUntil(() -> "Canceled".equals(server.orderStatus(orderId)));
        // Once the order is cancelled, the list reloads without it.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        // The title bar's more button opens the call-the-service dialog; its confirm starts a dial
        // Intent.
        orders.findViewById(R.id.tt_more).performClick();
        orders.findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());

        // My orders is not destroyed until tearDown, so it is still there to receive the pay
        // result.
        payResult(-2); // WeChat's result reaches My orders as well
        assertEquals(orders.getString(R.string.pay_wecahrpayerrorcanel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRechargeStopsUnpaidAtWeChatAndItsResultReachesTheWallet() throws Exception {
        logIn(20);
        installWeChat();
        MyWalletActivity wallet = fromMeTab(R.id.myWallet, MyWalletActivity.class);
        // Advances the main looper's clock by 600 ms so delayed work that the wallet posts runs
        // before the balance is read.
        idleFor(600);
        assertEquals("20", ((TextView) wallet.findViewById(R.id.tv_my_wallet)).getText().toString());

        wallet.findViewById(R.id.btn_recharge).performClick();
        wallet.findViewById(R.id.btn_sure).performClick(); // 400 is chosen when the dialog opens

        Intent toWeChat = waitForValue(() -> shadowOf(wallet).getNextStartedActivity());
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The recharge creates a payment record, not an order.
        List<Integer> payments = server.paymentIds(userId);
        assertEquals(1, payments.size());
        assertFalse(server.isPaymentPaid(payments.get(0)));

        server.markPaymentPaid(payments.get(0)); // WeChat took the money
        // Code 0 reports success; the payment was already marked paid, so the wallet now shows 20
        // + 400 = 420.
        payResult(0);

        assertEquals(420, server.getPalCoins(userId), 0.001);
        assertEquals(wallet.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(wallet.findViewById(R.id.btn_confirm)); // the recharge-success dialog
    }

    // ------------------------------------------------------------------ helpers

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginHelper caches after POST phone_numbers/verify and GET users/{id}, read as the start reads it. */
    private void logIn(double palCoins) {
        server.setPalCoins(userId, palCoins);
        LoginBackPS.getInstance().saveLoginCache(context(), "{\"data\":{\"id\":" + userId + ",\"token\":\""
                + token + "\",\"username\":\"Lily\"}}");
        UserInfoPS.getInstance().saveUserInfo(context(), "{\"data\":" + server.user(userId) + "}");
        // The user cache is loaded into the application and the home plugin preloaded before any
        // screen is built.
        TalkpalApplication.getInstance().loadUserInfo();
        RePlugin.preload("homeplugin");
    }

    /** Taps a row of the home's Me tab and shows the host screen it starts. */
    private <T extends Activity> T fromMeTab(int rowId, Class<T> screen) {
        // Built through start, so tearDown destroys the home as well.
        MainActivity home = start(Robolectric.buildActivity(MainActivity.class));
        home.switchTab(MainActivity.TAB_ME);
        idle();
        // The Me tab's fragment is looked up under the tag "tab" plus its index.
        home.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView()
                .findViewById(rowId).performClick();
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the Intent the home started, so it receives the same extras.
        return start(Robolectric.buildActivity(screen, started));
    }

    /** Pay as the home's buy button opens it, with the course's plans loaded. */
    private PayActivity openPay() throws Exception {
        Intent intent = new Intent(context(), PayActivity.class);
        intent.putExtra("coursesId", "" + courseId);
        intent.putExtra("level", "Primary English");
        final PayActivity pay = start(Robolectric.buildActivity(PayActivity.class, intent));
        // An empty price text means the plans have not loaded yet; a non-empty one means Pay is
        // ready.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.pay_monery)).getText().length() > 0);
        return pay;
    }

    /** A WeChat app on the device, new enough for WeChat Pay. */
    private static void installWeChat() throws Exception {
        // Reads the signature the opensdk itself expects, so the installed package passes the
        // SDK's signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // These two metaData entries are what the opensdk reads to decide that the installed
        // WeChat supports Pay.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registers the package with Robolectric's package manager so later lookups on the device
        // find it.
        shadowOf(context().getPackageManager()).installPackage(weChat);
    }

    /** WeChat hands its pay result to the app's WXPayEntryActivity. */
    private void payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly on the new activity, the way WeChat's callback would reach it.
        start(Robolectric.buildActivity(WXPayEntryActivity.class)).onResp(resp);
        idle();
    }

    private <T extends Activity> T start(ActivityController<T> screen) {
        // The controller is recorded before setup, so tearDown still finds it even if setup
        // throws.
        screens.add(screen);
        return screen.setup().get();
    }

    /** An order placed before this screen (the test's own POST orders). */
    private int postOrder(String palCoins) throws Exception {
        // pal_coins is sent as a string, and the plan is this test's only plan.
        String body = "{\"product\":\"subscription\",\"subscription_plan_id\":\"" + planId
                + "\",\"pal_coins\":\"" + palCoins + "\"}";
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/orders")
                .header("Authorization", "Token token=" + token)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        // Takes the first order id, which is this order only when the user had no orders before.
        return server.orderIds(userId).get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of idling plus a 20 ms sleep, so roughly 5 s before the test fails.
        for (int i = 0; i < 250; i++) {
            idle();
            // Boolean.TRUE.equals treats a null result as not yet true.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static <T> T waitForValue(java.util.function.Supplier<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            T v = value.get();
            // A null value means not ready yet, so the loop keeps idling until something appears
            // or the attempts run out.
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
