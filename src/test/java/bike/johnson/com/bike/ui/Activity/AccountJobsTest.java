/*
 * Robolectric tests that drive the account screens end to end against the local HTTP server
 * started by Stand.base. Each test creates its data through direct server calls (user, signIn,
 * trip), opens screens by clicking and then building the intent that was started (open, started),
 * and waits on the main looper with until. Helpers search a window for visible text, fill the
 * popup editors, answer the image picker and drag the refresh layout. Each test uses its own phone
 * number, so accounts on the shared server do not collide between tests.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;
import bike.johnson.com.bike.Utils.SmsCodeHolder;
import bike.johnson.com.bike.wxapi.WXEntryActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static bike.johnson.com.bike.Stand.click;
import static bike.johnson.com.bike.Stand.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs of issue 7 against the stand-in server: log in, profile, identity, settings, pages, messages, invite. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Must run before any activity builds its network client, because it sets the server
        // address property the first time it is called.
        Stand.base();
        // Granted so that location, camera, phone-state and storage checks pass; one test later
        // denies the camera on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Runs any tasks still queued on the main looper, so one test's callbacks do not run
        // during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFromTheMapStoresTheProfileAndReturnsToTheMap() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        logIn(open(main, R.id.ib_mine, LoginActivity.class), "13900070001");
        // Login is started from the map, and the map must stay open underneath.
        assertFalse(main.isFinishing());
        assertEquals(user("13900070001").get("userid"), MyApplication.getPreferences().getString("userId", null));
        assertEquals("13900070001", MyApplication.getPreferences().getString("tel", null));
        // Cycles the map through stop and restart so that it shows the stored profile again.
        mc.pause().stop().restart().resume();
        assertEquals("用户0001", text(main, R.id.tv_name));
        click(main, R.id.ib_mine);
        // Once logged in, tapping this button must not start any activity from the map.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginRefusesBadPhoneWrongCodeAndNoAgreementAndShowsTheAgreement() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits: rejected for its length before any code request.
        type(login, R.id.et_num, "1390007000");
        click(login, R.id.tv_yanzhengma);
        until(() -> shows(login, "请检查手机号是否正确输入"));
        // Eleven digits but not starting with 1: the format error comes next.
        type(login, R.id.et_num, "23900070002");
        click(login, R.id.tv_yanzhengma);
        until(() -> shows(login, "请输入正确的手机号"));
        type(login, R.id.et_num, "13900070002");
        type(login, R.id.et_code, "x");
        click(login, R.id.btn_yanzheng);
        until(() -> shows(login, "请检查验证码是否正确输入"));
        // The click turns the agreement off; with the code still wrong, the agreement message is
        // expected, so the agreement is checked before the code.
        click(login, R.id.ll_check);
        click(login, R.id.btn_yanzheng);
        until(() -> shows(login, "请先阅读并同意用户协议"));
        // None of the refused attempts stored a user.
        assertNull(MyApplication.getPreferences().getString("userId", null));
        assertPage(open(login, R.id.tv_xieyi, WenanActivity.class), "用户注册协议");
    }

    @Test
    public void profileRefreshesByLoginEditsThreeFieldsAndUploadsTheAvatar() {
        String id = signIn("13900070003").get("userid") + "";
        // A stale nickname is stored first, so the wait below proves the profile screen replaces
        // it with the server's value.
        MyApplication.getPreferences().edit().putString("nickname", "旧昵称").commit();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        final MineActivity mine = open(mc.get(), R.id.iv_head, MineActivity.class);
        until(() -> "用户0003".equals(text(mine, R.id.tv_nicheng)));
        edit(mine, R.id.rl_nicheng, "新昵称");
        edit(mine, R.id.rl_name, "张三");
        edit(mine, R.id.rl_tel, "13900070004");
        until(() -> "13900070004".equals(text(mine, R.id.tv_num)) && "张三".equals(text(mine, R.id.tv_name))
                && "新昵称".equals(text(mine, R.id.tv_nicheng)));
        // Looking the account up by its new number and getting the same id proves the number
        // change landed on the server for the same account.
        Map<String, Object> u = user("13900070004");
        assertEquals(id, u.get("userid"));
        assertEquals("新昵称", u.get("nickname"));
        assertEquals("张三", u.get("name"));
        pick(mine, R.id.rl_head);
        until(() -> shows(mine, "上传照片成功"));
        // The server stores the avatar as a path under "~/upload/".
        assertTrue((user("13900070004").get("imageurl") + "").startsWith("~/upload/"));
        // the picked file is gone: the avatar now comes from the server, in the profile and the side menu
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png").delete());
        // Reopened after the local file was deleted, so an avatar can now only be loaded from the
        // server.
        final MineActivity again = open(mc.get(), R.id.iv_head, MineActivity.class);
        until(() -> ((ImageView) again.findViewById(R.id.iv_head)).getDrawable() instanceof GlideDrawable);
        mc.pause().stop().restart().resume();
        until(() -> ((ImageView) mc.get().findViewById(R.id.iv_head)).getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void profileRefusesSpacesBadAndTakenPhonesAndADeniedPicker() {
        // Signs in the other number first so that it already belongs to an account when it is
        // entered below.
        user("13900070006");
        signIn("13900070005");
        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        edit(mine, R.id.rl_nicheng, "a b");
        until(() -> shows(mine, "输入不能包含空格"));
        // Each refusal leaves its popup open; it is dismissed so that the next edit finds the
        // fresh popup as the latest one.
        popup().dismiss();
        edit(mine, R.id.rl_tel, "1390007000");
        until(() -> shows(mine, "手机号码格式不正确"));
        popup().dismiss();
        edit(mine, R.id.rl_tel, "13900070006");
        until(() -> shows(mine, "手机号无效或已被使用"));
        // The refused number did not replace the shown one, and the server still has the original
        // nickname.
        assertEquals("13900070005", text(mine, R.id.tv_num));
        assertEquals("用户0005", user("13900070005").get("nickname"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(mine, R.id.rl_head);
        until(() -> shows(mine, "权限拒绝"));
        // With the camera denied, only the toast appears and no picker is started.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void verificationRowOpensDepositWithoutOneElseIdentityAndNothingOnceVerified() {
        signIn("13900070013");
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        click(c.get(), R.id.ll_renzheng);
        // No balance is stored yet, so the row leads to the deposit screen.
        assertEquals(YajinActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        MyApplication.getPreferences().edit().putString("balance", "199.00").commit();
        // Restarts the screen so that it reads the changed preferences.
        c.pause().stop().restart().resume();
        click(c.get(), R.id.ll_renzheng);
        assertEquals(RenzhengActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        MyApplication.getPreferences().edit().putString("authentication", "1").commit();
        c.pause().stop().restart().resume();
        click(c.get(), R.id.ll_renzheng);
        // Once "authentication" is "1", the row starts nothing.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void identityFromTheProfileMakesTheNextLoginVerified() {
        // Puts a balance on the server account first, so that the second signIn stores a non-zero
        // balance and the row leads to the identity screen.
        Stand.call("Updatebalance", "accountname=" + enc("微信") + "&balance=199&userid=" + signIn("13900070007").get("userid"));
        signIn("13900070007");
        RenzhengActivity r = open(Robolectric.buildActivity(MineActivity.class).setup().get(), R.id.ll_renzheng, RenzhengActivity.class);
        type(r, R.id.et_name, "李四");
        // The server accepts this number, while the next test's number, which differs only in its
        // last character, fails the check-digit test.
        type(r, R.id.et_idno, "11010519491231002X");
        pick(r, R.id.iv_idphoto);
        click(r, R.id.btn_submit);
        // Waits on the server's record, not the UI, so that the whole submission is known to have
        // finished.
        until(() -> "1".equals(user("13900070007").get("authentication")));
        final MineActivity again = Robolectric.buildActivity(MineActivity.class).setup().get();
        until(() -> "已认证".equals(text(again, R.id.tv_state)));
        assertEquals("李四", text(again, R.id.tv_name));
    }

    @Test
    public void identityRefusesMissingFieldsInOrderAndABadIdNumber() {
        signIn("13900070008");
        RenzhengActivity r = Robolectric.buildActivity(RenzhengActivity.class).setup().get();
        click(r, R.id.btn_submit);
        // The toasts follow the order of the checks in submit: name, then number, then photo.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_name, "王五");
        click(r, R.id.btn_submit);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_idno, "110105194912310021");
        click(r, R.id.btn_submit);
        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());
        pick(r, R.id.iv_idphoto);
        click(r, R.id.btn_submit);
        until(() -> "身份证号校验位不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The number was refused, so the identity submission never ran and the server name stays
        // empty.
        assertEquals("", user("13900070008").get("name"));
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenTheInfoPages() throws Exception {
        signIn("13900070009");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 3072 bytes is exactly 3.0 KB, so the expected text assumes the cache folder holds
        // nothing else.
        write(junk, new byte[3072]);
        ShezhiActivity s = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ll_setting, ShezhiActivity.class);
        assertEquals("3.0KB", text(s, R.id.tv_cache));
        click(s, R.id.ll_clean);
        assertEquals("0.0KB", text(s, R.id.tv_cache));
        assertFalse(junk.exists());
        int[] rows = {R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};
        String[] titles = {"用户协议", "押金说明", "联系我们", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            // Each info row opens the same page screen with a different title, and its content
            // must match what the server returns for that title.
            assertPage(open(s, rows[i], WenanActivity.class), titles[i]);
        }
    }

    @Test
    public void logoutClearsTheProfileEndsOnTheLoginScreenAndTheNextLoginShowsTheMapOnce() {
        signIn("13900070010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShezhiActivity s = open(main, R.id.ll_setting, ShezhiActivity.class);
        click(s, R.id.tv_6);
        // Logging out finishes both the settings screen and the map beneath it.
        assertTrue(s.isFinishing() && main.isFinishing());
        assertTrue(MyApplication.getPreferences().getAll().isEmpty());
        // The login screen is expected as the next activity started by the settings screen.
        LoginActivity login = started(s, LoginActivity.class);
        logIn(login, "13900070010");
        // After the new login the map is started exactly once; the second query finds nothing
        // more.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guideEntriesOpenTheirScreens() {
        signIn("13900070014");
        ZhinanActivity z = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ll_yonghuzhinan, ZhinanActivity.class);
        open(z, R.id.tv_1, KaibuliaoActivity.class);
        open(z, R.id.tv_2, GuzhangActivity.class);
        assertPage(open(z, R.id.tv_3, WenanActivity.class), "押金说明");
        open(z, R.id.tv_4, JubaoWeitingActivity.class);
        assertPage(open(z, R.id.tv_5, WenanActivity.class), "找不到车");
        // The sixth row opens the static help page, identified only by its title.
        assertEquals("其他问题", text(open(z, R.id.tv_6, QuestionsActivity.class), R.id.tv_title));
    }

    @Test
    public void pageWithoutContentShowsTheServerReason() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WenanActivity.class).putExtra("title", "没有的页");
        final WenanActivity page = Robolectric.buildActivity(WenanActivity.class, i).setup().get();
        // For a title with no content the server's reason is shown as text and the web view stays
        // hidden.
        until(() -> "暂无“没有的页”的内容".equals(text(page, R.id.tv_content)));
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void messagesLoadMoreRefreshByPullAndOpenOne() {
        String id = signIn("13900070011").get("userid") + "";
        // Each finished trip gives the account one more message.
        for (int i = 1; i <= 18; i++) {
            trip(id, "终点" + i);
        }
        final MineMessageActivity m = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ll_my_msg, MineMessageActivity.class);
        final RecyclerView list = (RecyclerView) m.findViewById(R.id.recycler);
        // The first page holds 10 messages; each expected count is written as messages plus one
        // extra adapter item.
        until(() -> list.getAdapter().getItemCount() == 10 + 1);
        // Lets delayed main-looper work run before scrolling starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Stand.keepScrolling(list);
        // The count must reach exactly 22, so a page appended twice by the repeated scrolls would
        // fail the wait.
        until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 21 + 1;
        });
        assertEquals(View.GONE, m.findViewById(R.id.empty).getVisibility());
        // Creates a new message after the list has loaded, so only a refresh can show it.
        trip(id, "新终点");
        list.scrollToPosition(0);
        // Waits until the refresh layout is enabled, which it must be before it reacts to a pull.
        until(() -> m.findViewById(R.id.refreshLayout).isEnabled());
        pull(m.findViewById(R.id.refreshLayout));
        // Takes the text of the list items up to the first "}", which is the first item, so this
        // checks that the newest message is at the top.
        until(() -> (((BaseRecyclerAdapter<?>) list.getAdapter()).items + "[").split("\\}")[0].contains("新终点"));
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performClick());
        // The tapped row must open the detail screen for that same message.
        final MyMsgContentActivity msg = started(m, MyMsgContentActivity.class);
        until(() -> text(msg, R.id.tv_msg_content).contains("新终点"));
        assertEquals("行程已完成", text(msg, R.id.tv_msg_title));
    }

    @Test
    public void inviteShowsTheCodeAndEachShareCarriesItAndAnswers() {
        // The invite code is read from the server's profile, under "OnlyNumber".
        String code = signIn("13900070012").get("OnlyNumber") + "";
        final InviteActivity inv = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.ll_invite, InviteActivity.class);
        assertEquals(code, text(inv, R.id.tv_code));
        int[] rows = {R.id.ll_wechat, R.id.ll_qq, R.id.ll_moment, R.id.ll_weibo, R.id.ll_qzone};
        String[] names = {Wechat.NAME, QQ.NAME, WechatMoments.NAME, SinaWeibo.NAME, QZone.NAME};
        for (int i = 0; i < rows.length; i++) {
            // Each row must give its platform a new ShareParams whose text carries the invite
            // code.
            Platform.ShareParams before = ShareSDK.getPlatform(names[i]).getShareParams();
            click(inv, rows[i]);
            Platform.ShareParams sent = ShareSDK.getPlatform(names[i]).getShareParams();
            assertNotSame(before, sent);
            assertTrue(sent.toMap().get("text").toString().contains(code));
            until(() -> shows(inv, "分享成功"));
            // Blanks the found text view so that the next iteration waits for a fresh success
            // message, not this one.
            find(inv.getWindow().getDecorView(), "分享成功").setText("");
        }
    }

    @Test
    public void wechatEntryOpensTheAppForARequestAndToastsTheExtInfoOfAShownMessage() {
        // Command type 3 makes the entry screen start the welcome screen and finish itself.
        WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 3)).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(get).getNextStartedActivity().getComponent().getClassName());
        assertTrue(get.isFinishing());
        // Command type 4 shows the message's extInfo as a toast.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 4)
                .putExtra("_wxappextendobject_extInfo", "邀请码YQ000001")).setup();
        assertEquals("邀请码YQ000001", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Requests a code, waits for the sent notice, enters the code held in SmsCodeHolder.token and
     * submits; the login screen finishing marks success.
     */
    private static void logIn(final LoginActivity login, String tel) {
        type(login, R.id.et_num, tel);
        click(login, R.id.tv_yanzhengma);
        until(() -> shows(login, "验证码发送成功，请注意查收"));
        type(login, R.id.et_code, SmsCodeHolder.token);
        click(login, R.id.btn_yanzheng);
        until(login::isFinishing);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(String tel) {
        return (Map<String, Object>) Stand.call("Login", "Username=" + tel).get("date");
    }

    private static Map<String, Object> signIn(String tel) {
        Map<String, Object> u = user(tel);
        SharedPreferences.Editor e = MyApplication.getPreferences().edit();
        // Pairs of preference key and server key, such as "score" filled from "Score". A missing
        // server field is stored as "null".
        String[] keys = {"userId", "userid", "name", "name", "nickname", "nickname", "tel", "tel", "balance", "balance",
                "score", "Score", "authentication", "authentication", "onlyNumber", "OnlyNumber"};
        for (int i = 0; i < keys.length; i += 2) {
            e.putString(keys[i], u.get(keys[i + 1]) + "");
        }
        // No avatar path is stored; commit writes synchronously, so activities built right after
        // see every value.
        e.putString("imageUrl", "").commit();
        return u;
    }

    private static void trip(String id, String end) {
        // The "Tid" returned when a trip is inserted is the id that the update and finish calls
        // use.
        String trip = Stand.call("InsertTrip", "userid=" + id + "&bicyclecode=100006").get("Tid") + "";
        Stand.call("UpdateTrip", "Tripid=" + trip + "&userid=" + id + "&endname=" + enc(end));
        Stand.call("DoneTrip", "Tripid=" + trip + "&userid=" + id + "&Moneys=1.00&payway=" + enc("微信"));
    }

    private static String enc(String s) {
        try {
            // Chinese parameter values must be URL-encoded as UTF-8 before they go into a query
            // string.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void assertPage(final WenanActivity page, String title) {
        // Gets the expected page content straight from the server, then waits until the web view
        // has loaded something before comparing it.
        final String contents = ((Map<?, ?>) Stand.call("Getnews", "type=" + enc(title)).get("date")).get("contents") + "";
        until(() -> shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertEquals(title, text(page, R.id.tv_title));
        assertEquals(contents, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Robolectric only records the started intent, so the next screen is built from that intent by
     * hand.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return started(from, type);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if no activity was started or a different screen was started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static PopupWindow popup() {
        // Always the most recently shown popup, which is why refused edits dismiss theirs.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Tapping a profile row opens a popup editor; the value is entered and confirmed in that
     * popup.
     */
    private static void edit(Activity a, int row, String value) {
        click(a, row);
        ((EditText) popup().getContentView().findViewById(R.id.et_change)).setText(value);
        assertTrue(popup().getContentView().findViewById(R.id.btn_change).performClick());
    }

    private static void pick(Activity a, int id) {
        // Writes the fixed image bytes to p.png in the public pictures folder, replacing any
        // earlier file.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png");
        write(photo, Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        click(a, id);
        Intent picker = shadowOf(a).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Answers the picker started by the click with RESULT_OK and the "result" path list, which
        // is the extra that RenzhengActivity reads.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    private static void write(File f, byte[] bytes) {
        // Creates missing folders first; an existing file is overwritten.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A drag from y 10 down to y 400 (390 pixels), as down, two moves and up, all with the same
     * timestamp.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searches the whole window, including views that are not part of the activity's own layout.
     */
    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search that returns the first shown text view with exactly this text, or null;
     * hidden views never match.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
