/*
 * These tests cover the wallet, deposit, refund and credit-score screens, calling the server
 * through Stand.call. setUp resets the data and grants permissions before each test. user reads a
 * user record through Login. signIn also copies its id, phone, balance and authentication into
 * MyApplication preferences, which the screens read. Records, balances and trips are seeded
 * through server calls, the last of these through ride. The WeChat payment result comes from a
 * static payErrCode field written by reflection. open clicks a view and builds the activity it
 * started; row scrolls a list and reads one row's price and state. Each test uses its own phone
 * number.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;
import bike.johnson.com.bike.wxapi.WXPayEntryActivity;

import static bike.johnson.com.bike.Stand.click;
import static bike.johnson.com.bike.Stand.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, deposit, refund and credit score (issue 9) against the stand-in server and the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Runs before every test, so each test begins from base data with the permissions already
     * granted.
     */
    @Before
    public void setUp() {
        Stand.base();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void walletShowsTheDepositAndPagesTheHistory() {
        String id = user("13900090001").get("userid") + "";
        // Twelve records with moneys 1 to 12, each confirmed by Updatew_s, and a balance of 199.
        // The first page holds 10 of them and the second page the last 2.
        for (int i = 1; i <= 12; i++) {
            String ws = Stand.call("Insertw_s", "type=Trip&moneys=" + i + "&payway=" + enc("微信") + "&userid=" + id).get("wsid") + "";
            Stand.call("Updatew_s", "userid=" + id + "&wsid=" + ws);
        }
        Stand.call("Updatebalance", "accountname=" + enc("微信") + "&balance=199&userid=" + id);
        signIn("13900090001");
        final WalletActivity w = open(main(), R.id.ll_my_wallet, WalletActivity.class);
        final RecyclerView list = (RecyclerView) w.findViewById(R.id.recycler);
        // The header counts as adapter position 0 but not as one of the items. Records therefore
        // sit at positions 1 to N: row 1 shows the 12.00 record, and after paging, row 12 shows
        // 1.00.
        until(() -> items(list) == 10 && "押金退款".equals(text(w, R.id.tv_tuikuan)));
        assertEquals(199, Double.parseDouble(text(w, R.id.tv_yajin)), 0);
        // The refund label stays clickable while a deposit exists.
        assertTrue(w.findViewById(R.id.tv_tuikuan).isClickable());
        assertEquals("消费明细", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("12.00 骑行消费", row(list, 1));
        Stand.keepScrolling(list);
        until(() -> items(list) == 12);
        Stand.settle();
        assertEquals(12, items(list));
        assertEquals("1.00 骑行消费", row(list, 12));
    }

    @Test
    public void walletWithoutDepositDisablesRefundAndShowsNoRecords() {
        signIn("13900090006");
        // This user has never paid a deposit. The wallet is built directly, without going through
        // MainActivity.
        final WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        until(() -> "押金已退".equals(text(w, R.id.tv_tuikuan)));
        assertFalse(w.findViewById(R.id.tv_tuikuan).isClickable());
        assertEquals(0, Double.parseDouble(text(w, R.id.tv_yajin)), 0);
        assertTrue(shows(w, "暂无明细"));
    }

    @Test
    public void depositByWechatStaysUnpaidUntilPaidThenStoresTheBalanceAndOpensIdentity() throws Exception {
        String id = signIn("13900090002").get("userid") + "";
        final YajinActivity y = open(main(), R.id.tv_chongzhi, YajinActivity.class);
        until(() -> "￥199.00".equals(text(y, R.id.tv_money)));
        // The first attempt runs with the payErrCode already in place. The toast shows a cancel,
        // and the balance stays 0.00 both on the server and in preferences.
        click(y, R.id.btn_zhifu);
        // started builds WXPayEntryActivity from the intent, and it finishes at once after
        // delivering the result.
        assertTrue(started(y, WXPayEntryActivity.class).isFinishing());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // After a frame, a cancelled payment must not have started any further activity from y.
        frames();
        assertNull(shadowOf(y).getNextStartedActivity());
        assertEquals("0.00", user("13900090002").get("balance"));
        assertEquals("0.00", MyApplication.getPreferences().getString("balance", null));
        // With code 0 the payment succeeds. The finally block sets -2 again even if started fails.
        payErrCode(0);
        try {
            click(y, R.id.btn_zhifu);
            started(y, WXPayEntryActivity.class);
        } finally {
            payErrCode(-2);
        }
        // On success the balance in preferences becomes 199.00 and the identity screen
        // (RenzhengActivity) opens.
        until(() -> "199.00".equals(MyApplication.getPreferences().getString("balance", null)));
        until(() -> shadowOf(y).peekNextStartedActivity() != null);
        assertEquals(RenzhengActivity.class.getName(), shadowOf(y).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> wallet = Stand.call("GetMywallet", "page=1&userid=" + id);
        assertEquals("199.00", wallet.get("Deposit"));
        // Splitting at ", addtime" drops the record's timestamp and everything after it, leaving
        // only the amount and comment to compare.
        assertEquals("[{moneys=199.00, comment=押金充值", (wallet.get("date") + "").split(", addtime")[0]);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void depositByAlipayRecordsTheDepositAndStopsAtTheConfigCheck() {
        String id = signIn("13900090003").get("userid") + "";
        final YajinActivity y = Robolectric.buildActivity(YajinActivity.class).setup().get();
        until(() -> "￥199.00".equals(text(y, R.id.tv_money)));
        click(y, R.id.ll_zhifubao);
        click(y, R.id.btn_zhifu);
        // Alipay stops at a dialog about missing partner or key settings, and the balance stays
        // 0.00.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要配置PARTNER | RSA_PRIVATE"));
        assertEquals("0.00", user("13900090003").get("balance"));
        // The wsid kept in preferences still names a record that Updatew_s can confirm, so the
        // deposit record exists.
        assertEquals("success", Stand.call("Updatew_s", "userid=" + id + "&wsid=" + MyApplication.getPreferences().getString("wsid", "")).get("msg"));
    }

    @Test
    public void refundFromTheWalletReturnsTheDeposit() {
        String id = user("13900090004").get("userid") + "";
        Stand.call("Updatebalance", "accountname=" + enc("微信") + "&balance=199&userid=" + id);
        signIn("13900090004");
        final WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        until(() -> "押金退款".equals(text(w, R.id.tv_tuikuan)));
        // The refund screen is opened through the wallet's refund label.
        final TuikuanActivity t = open(w, R.id.tv_tuikuan, TuikuanActivity.class);
        assertEquals("押金退款", text(t, R.id.tv_title));
        click(t, R.id.ll_zhifubao);
        ((EditText) t.findViewById(R.id.et_account)).setText("alice@example.com");
        click(t, R.id.btn_tuikuan);
        // On success the screen shows its message first and finishes only once 1 s of virtual time
        // has passed.
        until(() -> shows(t, "退款成功"));
        assertFalse(t.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(t.isFinishing());
        final WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) again.findViewById(R.id.recycler);
        // A freshly built wallet lists the single refund record and shows the refunded label, and
        // the server balance is 0.00.
        until(() -> items(list) == 1 && "押金已退".equals(text(again, R.id.tv_tuikuan)));
        assertEquals("199.00 押金退还", row(list, 1));
        assertEquals("0.00", user("13900090004").get("balance"));
    }

    @Test
    public void refundRefusesAnEmptyAccountAndShowsTheServerRefusal() {
        signIn("13900090007");
        // Only the local balance is set to 199.00; the server holds no deposit for this user.
        MyApplication.getPreferences().edit().putString("balance", "199.00").commit();
        final TuikuanActivity t = Robolectric.buildActivity(TuikuanActivity.class).setup().get();
        // An empty account is refused at once: the message is checked without waiting.
        click(t, R.id.btn_tuikuan);
        assertTrue(shows(t, "请输入退款账号"));
        ((EditText) t.findViewById(R.id.et_account)).setText("13900090007");
        click(t, R.id.btn_tuikuan);
        // The server refuses this refund, and unlike a successful one, the screen stays open after
        // 1 s.
        until(() -> shows(t, "没有可退还的押金"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(t.isFinishing());
    }

    @Test
    public void creditScoreShowsTheTotalPagesTheHistoryAndOpensTheRules() {
        String id = signIn("13900090005").get("userid") + "";
        // 10 rides at +1 each on top of the 100 points given at signup make 110.
        for (int i = 0; i < 10; i++) {
            ride(id);
        }
        final XinyongActivity x = open(main(), R.id.tv_xinyongjifen, XinyongActivity.class);
        final RecyclerView list = (RecyclerView) x.findViewById(R.id.recycler);
        until(() -> "110".equals(text(x, R.id.tv_point)) && items(list) == 10);
        frames();
        assertEquals("积分明细", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("+1 完成骑行", row(list, 1));
        Stand.keepScrolling(list);
        until(() -> items(list) == 11);
        // Each poll scrolls to the last position again, so that the footer row is bound. foot_text
        // stays null until the footer is attached.
        until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return x.findViewById(R.id.foot_text) != null && "没有更多数据".equals(text(x, R.id.foot_text));
        });
        assertEquals(11, items(list));
        assertEquals("+100 注册赠送", row(list, 11));
        // The rules link opens WenanActivity. Its WebView must receive HTML through
        // loadDataWithBaseURL.
        final WenanActivity rules = open(x, R.id.tv_guize, WenanActivity.class);
        assertEquals("积分规则", text(rules, R.id.tv_title));
        until(() -> shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("信用积分"));
    }

    @SuppressWarnings("unchecked")
    private static void ride(String id) {
        List<Map<String, Object>> free = (List<Map<String, Object>>) Stand.call("GetBicycle", "").get("date");
        String bike = free.get(free.size() - 1).get("Bicyclecode") + "";
        String trip = Stand.call("InsertTrip", "userid=" + id + "&bicyclecode=" + bike).get("Tid") + "";
        Stand.call("UpdateTrip", "Tripid=" + trip + "&userid=" + id + "&endname=x");
        Stand.call("DoneTrip", "Tripid=" + trip + "&userid=" + id + "&Moneys=1.00&payway=" + enc("微信"));
    }

    /**
     * The field is static, so setInt takes null as its instance. setAccessible allows the write
     * even if the field is not public.
     */
    private static void payErrCode(int code) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.tencent.mm.sdk.openapi.WXApiStandIn").getDeclaredField("payErrCode");
        f.setAccessible(true);
        f.setInt(null, code);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(String tel) {
        return (Map<String, Object>) Stand.call("Login", "Username=" + tel).get("date");
    }

    /**
     * keys holds pairs {preference key, server key}, so i steps by 2. userId is filled from the
     * server's userid, and the other three keys have the same name on both sides. Appending ""
     * stores a missing value as "null".
     */
    private static Map<String, Object> signIn(String tel) {
        Map<String, Object> u = user(tel);
        SharedPreferences.Editor e = MyApplication.getPreferences().edit();
        String[] keys = {"userId", "userid", "tel", "tel", "balance", "balance", "authentication", "authentication"};
        for (int i = 0; i < keys.length; i += 2) {
            e.putString(keys[i], u.get(keys[i + 1]) + "");
        }
        e.commit();
        return u;
    }

    /**
     * Values go into query strings. Java requires every platform to support UTF-8, so the checked
     * exception is turned into an AssertionError.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return started(from, type);
    }

    /**
     * Waits until an intent has been recorded, then consumes it, checks its target class and
     * builds that activity through the full setup lifecycle.
     */
    private static <T extends Activity> T started(final Activity from, Class<T> type) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Counts only the adapter's loaded records; the header and footer rows are not in items.
     */
    private static int items(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).items.size();
    }

    /**
     * The scroll and the frame make the row laid out. findViewHolderForAdapterPosition returns
     * null for a row that is not attached, which then ends in a NullPointerException.
     */
    private static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        return text(v, R.id.tv_price) + " " + text(v, R.id.tv_state);
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /**
     * Unlike a plain text search, a match also needs isShown, so text inside hidden views does not
     * count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
