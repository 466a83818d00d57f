/*
 * Robolectric tests that drive the forum screens end to end: the map's forum entry,
 * ShequActivity's board tabs and feeds, TieziDetailActivity, FatieActivity, and the image picker
 * and pager screens. Data is seeded through Stand.call with helpers such as login, post and
 * single, and the same calls read the server's state back for assertions. View helpers lay
 * RecyclerViews out at a fixed 480 px width before they look for rows, and they return null when
 * the rows aren't there, so they can sit inside Stand.await conditions. Screens started for a
 * result are built from the recorded intent, and their result is passed back by hand with answer.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.SelectPhotoAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;
import bike.johnson.com.bike.ui.ImageDeletePagerActivity;
import bike.johnson.com.bike.ui.ImagePagerActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community forum (issue 11, jobs 1-5) against the stand-in server; jobs 6-7 in ForumMineJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    /**
     * Base64 text that is URL-encoded and sent as the code parameter of the upimages calls.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Before
    public void setUp() throws Exception {
        Stand.base();
        // ButterKnife's click debounce is static; a test that ended before its re-enable ran would block the next test's clicks
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The location, camera, phone-state and storage permissions are granted to the application
        // before each test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Job 1: the map opens the boards as tabs and grid; each tab lists its posts, refreshes on a pull, or shows the empty view.
    @Test
    public void mapOpensBoardsWithTheirFeeds() {
        // The user is logged in before MainActivity is built, so the forum entry opens the boards
        // instead of the login prompt.
        String a = login("13900110001");
        post(a, "1", "t11 board one");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_shequ).performClick();
        // ShequActivity is built from the intent that the map's tap recorded, so it receives
        // whatever extras the map put there.
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = (TabLayout) shequ.findViewById(R.id.tablayout);
        Stand.await(() -> tabs.getTabCount() == 3);
        // The three tab titles are joined in order and compared as one string.
        assertEquals("骑行分享失物招领意见建议", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        RecyclerView feed = feed(shequ, 0);
        Stand.await(() -> row(feed, "t11 board one") != null);

        post(a, "1", "t11 pulled in");
        // The drag goes to the feed's parent, which receives the pull-to-refresh gesture. The
        // second post exists only on the server until the reload shows it.
        pull((View) feed.getParent());
        Stand.await(() -> row(feed, "t11 pulled in") != null);

        assertTrue(hasText(shequ, "更多"));
        shequ.findViewById(R.id.ib_more).performClick();
        // The "more" button's grid appears in the most recently created popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView grid = (RecyclerView) pop.getContentView().findViewById(R.id.recycler);
        layout(grid);
        assertEquals("意见建议", text(grid.getChildAt(2), R.id.tv_item));
        // The third grid cell picks the third board, and that should close the popup and move the
        // pager to index 2.
        grid.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(pop.isShowing());
        assertEquals(2, ((ViewPager) shequ.findViewById(R.id.vp)).getCurrentItem());
        // The empty view sits in the page's layout two levels above the list, so it is looked up
        // from there and not from the list.
        View empty = ((View) feed(shequ, 2).getParent().getParent()).findViewById(R.id.empty);
        Stand.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return empty.getVisibility() == View.VISIBLE;
        });
    }

    // Job 1 and 3 refusals: a logged-out user gets the prompt and then the login screen, from the map and from a feed like.
    @Test
    public void loggedOutUserIsSentToLogin() {
        String b = login("13900110002");
        String id = post(b, "1", "t11 like logged out");
        // Clearing the preferences removes the stored userId, so every screen after this point
        // sees a logged-out user.
        MyApplication.getPreferences().edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_shequ).performClick();
        Stand.await(() -> hasText(main, "请先登录"));
        // One second is let pass on the main looper before the started screen is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ActivityController<ShequActivity> sc = Robolectric.buildActivity(ShequActivity.class).setup();
        ShequActivity shequ = sc.get();
        Stand.await(() -> row(feed(shequ, 0), "t11 like logged out") != null);
        row(feed(shequ, 0), "t11 like logged out").findViewById(R.id.ll_dianzan).performClick();
        Stand.await(() -> hasText(shequ, "请先登录"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(shequ).getNextStartedActivity().getComponent().getClassName());
        // The server still counts zero likes, so the refused tap sent nothing.
        assertEquals("0", single(id, b).get("zan"));
        // a like tapped just before leaving the page opens nothing
        row(feed(shequ, 0), "t11 like logged out").findViewById(R.id.ll_dianzan).performClick();
        // The second tap is followed at once by pause, stop and destroy. After a second on the
        // looper, no login screen may have been started.
        sc.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(shequ).getNextStartedActivity());
    }

    // Job 2: a feed row opens the post with author, text, photo, counts, comments and replies; back updates the row.
    @Test
    public void postDetailShowsEverythingAndBackUpdatesTheRow() {
        String b = login("13900110002");
        // The second user logs in last, so the preferences hold the author while the first user's
        // comment and the author's reply are added.
        String a = login("13900110001");
        String id = post(a, "1", "t11 detail");
        // Each upload passes the post id as Commentid with Type=forumphoto, which gives the post
        // two photos.
        for (int i = 0; i < 2; i++) {
            Stand.call("upimages", "code=" + enc(PNG) + "&Userid=" + a + "&Commentid=" + id + "&Type=forumphoto");
        }
        Stand.call("InsertForum_detail", "forumid=" + id + "&userid=" + b + "&itmid=&isf=0&contents=first");
        // The Reid of the first entry in Relist is used as itmid with isf=1 on the next call,
        // which makes "thanks" a reply to "first".
        String reid = "" + ((List<Map<String, Object>>) single(id, a).get("Relist")).get(0).get("Reid");
        Stand.call("InsertForum_detail", "forumid=" + id + "&userid=" + a + "&itmid=" + reid + "&isf=1&contents=thanks");
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        Stand.await(() -> row(feed(shequ, 0), "t11 detail") != null);
        // Both thumbnails must hold Glide drawables before the row is tapped.
        fetched((RecyclerView) row(feed(shequ, 0), "t11 detail").findViewById(R.id.recycler), 2);
        row(feed(shequ, 0), "t11 detail").performClick();
        // The ...ForResult variant keeps the request intent, which answer needs later to hand the
        // detail screen's result back to the feed.
        ShadowActivity.IntentForResult open = shadowOf(shequ).getNextStartedActivityForResult();
        TieziDetailActivity detail = Robolectric.buildActivity(TieziDetailActivity.class, open.intent).setup().get();
        Stand.await(() -> "t11 detail".equals(text(detail, R.id.tv_content)));
        // The expected string is author name, board name, view count and like count, separated by
        // "|".
        assertEquals("用户0001|骑行分享|2|0", text(detail, R.id.tv_name) + "|" + text(detail, R.id.tv_state) + "|"
                + text(detail, R.id.tv_look) + "|" + text(detail, R.id.tv_zan));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_pinglun);
        layout(comments);
        assertEquals("用户0002|first|用户0001:thanks", text(comments.getChildAt(1), R.id.tv_name) + "|"
                + text(comments.getChildAt(1), R.id.tv_content) + "|" + text(comments.getChildAt(1), R.id.tv_comment));

        RecyclerView photos = (RecyclerView) detail.findViewById(R.id.recycler_content);
        fetched(photos, 2);
        photos.getChildAt(0).performClick();
        ActivityController<ImagePagerActivity> pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        // Tapping the first of two photos opens the pager showing page 1 of 2.
        assertEquals("1/2", text(pager.get(), R.id.tv_indicator));
        ViewGroup pages = (ViewGroup) pager.get().findViewById(R.id.vp_image);
        Stand.await(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof GlideDrawable
                && ((ImageView) pages.getChildAt(1)).getDrawable() instanceof GlideDrawable);
        // The pager is torn down before the back tap, so only the detail screen's result matters
        // from here on.
        pager.pause().stop().destroy();

        detail.findViewById(R.id.ib_back).performClick();
        assertTrue(detail.isFinishing());
        // The detail screen's result code and intent reach the feed, and the row's view and
        // comment counts must then match the server.
        answer(shequ, open.intent, detail);
        assertEquals("浏览(2)评论(1)", text(row(feed(shequ, 0), "t11 detail"), R.id.tv_liulan)
                + text(row(feed(shequ, 0), "t11 detail"), R.id.tv_pinglun));
    }

    // Taps before the server's answer: more and post on the boards, like on a post, do nothing and crash nothing.
    @Test
    public void tapsBeforeTheAnswerDoNothing() {
        login("13900110004");
        // Every IO task is handed to an executor that drops it, so no server answer ever arrives.
        // The finally block restores the schedulers for later tests.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(command -> { }));
        try {
            ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
            shequ.findViewById(R.id.ib_more).performClick();
            shadowOf(getMainLooper()).idle();
            shequ.findViewById(R.id.btn_fatie).performClick();
            // A tap on "post" with no boards loaded must leave the tabs shown and start no screen.
            assertEquals(View.VISIBLE, shequ.findViewById(R.id.tablayout).getVisibility());
            assertNull(shadowOf(shequ).getNextStartedActivity());
            // The detail screen gets only an id, and a like tap there must not throw while its
            // data is missing.
            Robolectric.buildActivity(TieziDetailActivity.class, new Intent().putExtra("id", "1")).setup().get()
                    .findViewById(R.id.ll_dianzan).performClick();
        } finally {
            RxJavaHooks.reset();
        }
    }

    // Job 3: a like from the feed and one from the detail each send InsertFabulous once and change count and icon.
    @Test
    public void likeFromFeedAndFromDetail() {
        String b = login("13900110002");
        String inFeed = post(b, "1", "t11 like in feed");
        String inDetail = post(b, "1", "t11 like in detail");
        // Both posts belong to the second user. Logging in the first user afterwards makes that
        // user the one who likes them.
        String a = login("13900110001");
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        RecyclerView feed = feed(shequ, 0);
        Stand.await(() -> row(feed, "t11 like in feed") != null);
        row(feed, "t11 like in feed").findViewById(R.id.ll_dianzan).performClick();
        Stand.await(() -> "点赞(1)".equals(text(row(feed, "t11 like in feed"), R.id.tv_zan)));
        assertIcon(R.mipmap.shequ_dianzan, row(feed, "t11 like in feed").findViewById(R.id.iv_dianzan));
        // A second tap on a liked row must not show the "already liked" message, and the server
        // must still count one like, marked as liked by this user.
        shadowOf(getMainLooper()).idle();
        row(feed, "t11 like in feed").findViewById(R.id.ll_dianzan).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(hasText(shequ, "您已经赞过了"));
        assertEquals("1|1", single(inFeed, a).get("zan") + "|" + single(inFeed, a).get("iszan"));

        row(feed, "t11 like in detail").performClick();
        TieziDetailActivity detail = Robolectric.buildActivity(TieziDetailActivity.class,
                shadowOf(shequ).getNextStartedActivityForResult().intent).setup().get();
        // The detail screen shows its like count as a bare number, not as 点赞(n) like the feed row.
        Stand.await(() -> "0".equals(text(detail, R.id.tv_zan)));
        assertIcon(R.mipmap.shequ_dianzan2, detail.findViewById(R.id.iv_zan));
        detail.findViewById(R.id.ll_dianzan).performClick();
        Stand.await(() -> "1".equals(text(detail, R.id.tv_zan)));
        assertIcon(R.mipmap.shequ_dianzan, detail.findViewById(R.id.iv_zan));
        assertEquals("1|1", single(inDetail, a).get("zan") + "|" + single(inDetail, a).get("iszan"));
    }

    // Jobs 2 and 3 on a feed longer than the screen
    @Test
    public void likeAndVisitReachFeedRowsScrolledAway() {
        // Eight posts are enough that a 300 px window can't show both the newest and the oldest
        // row.
        String b = login("13900110002");
        for (int i = 1; i <= 8; i++) {
            post(b, "1", "t11 far " + i);
        }
        // A different user than the author views the feed.
        login("13900110007");
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        farRows(shequ, feed(shequ, 0), "t11 far ");
    }

    // The answers to a like and to a visit of a post come while its row is scrolled away; the row shows them when back.
    static void farRows(Activity a, RecyclerView rv, String p) {
        // The newest post shows first at scroll position 0.
        Stand.await(() -> onScreen(rv, p + 8) != null);
        onScreen(rv, p + 8).findViewById(R.id.ll_dianzan).performClick();
        // Scrolling to the last of the eight rows moves the newest one out of the window before
        // the server answers its like.
        rv.scrollToPosition(7);
        assertNull(onScreen(rv, p + 8));
        // The adapter's backing item is read, so the server's answer is seen even while no view is
        // bound to that row.
        Stand.await(() -> "1".equals(item(rv, p + 8, "iszan")));
        onScreen(rv, p + 1).findViewById(R.id.ll_dianzan).performClick();
        rv.scrollToPosition(0);
        assertNull(onScreen(rv, p + 1));
        Stand.await(() -> "1".equals(item(rv, p + 1, "iszan")));
        // Back at position 7, the row for post 8 is bound again and must show the answer that
        // arrived while it was scrolled away.
        assertEquals("点赞(1)", text(onScreen(rv, p + 8), R.id.tv_zan));
        rv.scrollToPosition(7);
        // After the earlier scroll to 0, this scroll brings the second-oldest post back into view
        // so its row can be tapped.
        onScreen(rv, p + 2).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        TieziDetailActivity detail = Robolectric.buildActivity(TieziDetailActivity.class, open.intent).setup().get();
        Stand.await(() -> (p + 2).equals(text(detail, R.id.tv_content)));
        detail.findViewById(R.id.ib_back).performClick();
        // The feed is scrolled so that the visited row is off screen when the detail screen's
        // result arrives.
        rv.scrollToPosition(0);
        assertNull(onScreen(rv, p + 2));
        answer(a, open.intent, detail);
        rv.scrollToPosition(7);
        // Post 1's like and post 2's visit must both show once their rows are bound again.
        assertEquals("点赞(1)|浏览(1)", text(onScreen(rv, p + 1), R.id.tv_zan) + "|" + text(onScreen(rv, p + 2), R.id.tv_liulan));
    }

    // Job 4: an empty comment is refused; a comment and a reply to it are sent, the post reloads with them, back counts them as the server does.
    @Test
    public void commentAndReplyReloadThePost() {
        String id = post(login("13900110002"), "1", "t11 talk");
        String a = login("13900110001");
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        Stand.await(() -> row(feed(shequ, 0), "t11 talk") != null);
        row(feed(shequ, 0), "t11 talk").performClick();
        ShadowActivity.IntentForResult open = shadowOf(shequ).getNextStartedActivityForResult();
        TieziDetailActivity detail = Robolectric.buildActivity(TieziDetailActivity.class, open.intent).setup().get();
        Stand.await(() -> "t11 talk".equals(text(detail, R.id.tv_content)));
        // Sending with the input empty must show the prompt and send nothing.
        detail.findViewById(R.id.btn_send).performClick();
        Stand.await(() -> hasText(detail, "请输入评论内容"));

        EditText input = (EditText) detail.findViewById(R.id.et_content);
        input.setText("nice ride");
        detail.findViewById(R.id.btn_send).performClick();
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_pinglun);
        // The list is laid out again on each check, because the reload replaces its rows.
        Stand.await(() -> layout(comments).getChildCount() == 2 && "nice ride".equals(text(comments.getChildAt(1), R.id.tv_content)));
        // the user taps the comment after the half-second scroll to the new comment
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        // Tapping a comment's icon switches the input to replying to that comment, which the hint
        // shows.
        comments.getChildAt(1).findViewById(R.id.iv_comment).performClick();
        assertEquals("回复评论", "" + input.getHint());
        input.setText("me too");
        detail.findViewById(R.id.btn_send).performClick();
        Stand.await(() -> "用户0001:me too".equals(text(layout(comments).getChildAt(1), R.id.tv_comment)));
        Map<String, Object> first = ((List<Map<String, Object>>) single(id, a).get("Relist")).get(0);
        // The server's first comment must hold the text and a single reply, in the form its
        // secondRe list prints.
        assertEquals("nice ride|[{nickname=用户0001, contents=me too}]", first.get("contents") + "|" + first.get("secondRe"));

        detail.findViewById(R.id.ib_back).performClick();
        answer(shequ, open.intent, detail);
        // The expected count is read from the server and not written as a fixed number.
        assertEquals("评论(" + single(id, a).get("comment") + ")", text(row(feed(shequ, 0), "t11 talk"), R.id.tv_pinglun));
    }

    // Job 5: a post with a board, text and picked photos (six at most, one deleted in the preview) lands on its board's tab,
    // also when that tab was shown and left before.
    @Test
    public void writePostWithPhotosLandsOnItsBoard() throws Exception {
        // This user uploads an imageurl picture and posts on board 2, so tab 1 has a row that
        // shows an avatar.
        String w = login("13900110008");
        Stand.call("upimages", "code=" + enc(PNG) + "&Userid=" + w + "&Type=imageurl");
        post(w, "2", "t11 with avatar");
        login("13900110003");
        // Seven pictures are written, one more than the post may take.
        pictures(7);
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        Stand.await(() -> ((TabLayout) shequ.findViewById(R.id.tablayout)).getTabCount() == 3);
        ((ViewPager) shequ.findViewById(R.id.vp)).setCurrentItem(1);
        Stand.await(() -> row(feed(shequ, 1), "t11 with avatar") != null
                && ((ImageView) row(feed(shequ, 1), "t11 with avatar").findViewById(R.id.iv_head)).getDrawable() instanceof GlideDrawable);
        ((ViewPager) shequ.findViewById(R.id.vp)).setCurrentItem(0);
        shequ.findViewById(R.id.btn_fatie).performClick();
        ShadowActivity.IntentForResult write = shadowOf(shequ).getNextStartedActivityForResult();
        FatieActivity fatie = Robolectric.buildActivity(FatieActivity.class, write.intent).setup().get();
        // The write screen opens with the board of the tab that was shown, tab 0.
        assertEquals("骑行分享", text(fatie, R.id.tv_bankuai));
        // Sending with no text must show the prompt.
        fatie.findViewById(R.id.btn_fatie).performClick();
        Stand.await(() -> hasText(fatie, "请输入想要发布的内容"));

        RecyclerView grid = (RecyclerView) fatie.findViewById(R.id.recycler_img);
        // Four pictures from tile 0 make five cells, four photos and the add tile.
        pick(fatie, grid, 0, 0, 4);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Tile 4 is the add tile. Three more pictures would make seven, but the grid stops at six
        // cells.
        pick(fatie, grid, 4, 4, 3);
        assertEquals(6, grid.getAdapter().getItemCount());
        // each camera-sized picture is held at a fraction of its size for its 80dp cell
        assertTrue(((SelectPhotoAdapter) grid.getAdapter()).items.get(5).getWidth() <= 800);
        // The sixth cell opens the preview at 6/6, and its delete result goes back to the write
        // screen.
        layout(grid).getChildAt(5).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(fatie).getNextStartedActivityForResult();
        assertEquals(ImageDeletePagerActivity.class.getName(), preview.intent.getComponent().getClassName());
        ActivityController<ImageDeletePagerActivity> pc = Robolectric.buildActivity(ImageDeletePagerActivity.class, preview.intent).setup();
        assertEquals("6/6", text(pc.get(), R.id.tv_indicator));
        pc.get().findViewById(R.id.btn_delete).performClick();
        answer(fatie, preview.intent, pc.get());
        pc.pause().stop().destroy();
        // After one of six photos is deleted, the grid still has six cells: five photos and the
        // add tile.
        assertEquals(6, grid.getAdapter().getItemCount());

        // The second cell of the type list picks the lost-and-found board.
        layout((RecyclerView) fatie.findViewById(R.id.recycler_type)).getChildAt(1).performClick();
        assertEquals("失物招领", text(fatie, R.id.tv_bankuai));
        ((EditText) fatie.findViewById(R.id.et_fatie)).setText("t11 new post");
        shadowOf(getMainLooper()).idle();
        fatie.findViewById(R.id.btn_fatie).performClick();
        Stand.await(() -> hasText(fatie, "发帖成功！"));
        // Half a second on the looper lets the success message give way to the screen finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(fatie.isFinishing());
        answer(shequ, write.intent, fatie);
        // The feed moves to the tab of the board the post went to, even though tab 1 was shown and
        // left earlier.
        assertEquals(1, ((ViewPager) shequ.findViewById(R.id.vp)).getCurrentItem());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Stand.await(() -> row(feed(shequ, 1), "t11 new post") != null);
        RecyclerView shown = (RecyclerView) row(feed(shequ, 1), "t11 new post").findViewById(R.id.recycler);
        // The row shows the five photos that were left after the delete.
        assertEquals(5, shown.getAdapter().getItemCount());
        // its author has no avatar, so the row does not keep the one its recycled view showed
        assertIcon(R.mipmap.shouye_wode, row(feed(shequ, 1), "t11 new post").findViewById(R.id.iv_head));
    }

    @Test
    public void aPhotoTooLargeForTheServerStillLetsThePostAppearWithTheOthers() throws Exception {
        String id = login("13900110004");
        pictures(2);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Stand.largePhoto is given the second picture's file and returns the path that is sent
        // along with the first picture.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(new File(dir, "t11_0.png").getPath(), Stand.largePhoto(new File(dir, "t11_1.png"))));
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        Stand.await(() -> ((TabLayout) shequ.findViewById(R.id.tablayout)).getTabCount() == 3);
        shequ.findViewById(R.id.btn_fatie).performClick();
        FatieActivity fatie = Robolectric.buildActivity(FatieActivity.class, shadowOf(shequ).getNextStartedActivityForResult().intent).setup().get();
        // Tile 0 opens the picker, but the picker is never built. Its result is handed straight
        // back as the "result" list of the two paths.
        layout((RecyclerView) fatie.findViewById(R.id.recycler_img)).getChildAt(0).performClick();
        shadowOf(fatie).receiveResult(shadowOf(fatie).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", photos));
        ((EditText) fatie.findViewById(R.id.et_fatie)).setText("t11 large photo");
        fatie.findViewById(R.id.btn_fatie).performClick();
        Stand.await(() -> hasText(fatie, "发帖成功！"));
        List<?> images = null;
        // The last post in the board 1 listing with this text sets images. A post that isn't found
        // leaves images null.
        for (Map<String, Object> p : (List<Map<String, Object>>) Stand.call("GetForum", "type=1&Isu=1&userid=" + id).get("date")) {
            images = "t11 large photo".equals(p.get("contents")) ? (List<?>) p.get("imagelist") : images;
        }
        // Only one of the two photos was stored, yet the post was still created.
        assertEquals(1, images.size());
    }

    private static void pick(Activity fatie, RecyclerView grid, int tile, int from, int count) {
        layout(grid).getChildAt(tile).performClick();
        ShadowActivity.IntentForResult p = shadowOf(fatie).getNextStartedActivityForResult();
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, p.intent).setup().get();
        // The picker's photo list is found by position: the second child of the first view inside
        // the content frame.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = from; i < from + count; i++) {
            // Clicking position i selects the picture at that index in the picker's list.
            list.performItemClick(null, i, i);
        }
        ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        answer(fatie, p.intent, picker);
        // Idling lets the write screen's grid take in the picked photos before the caller counts
        // cells.
        shadowOf(getMainLooper()).idle();
    }

    private static void pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            // The files are named t11_0.png and up, which is what the pickers and the large-photo
            // test expect.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "t11_" + i + ".png"))) {
                // Android ignores a PNG's quality; Robolectric's writer compresses most at 0
                Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
            }
        }
    }

    static String login(String phone) {
        // The "date" value of the login answer is a map that holds the user's id, nickname and
        // balance.
        Map<String, Object> d = (Map<String, Object>) Stand.call("Login", "Username=" + phone).get("date");
        // Clearing first drops anything a previous login or test stored, so only this user's
        // values remain.
        MyApplication.getPreferences().edit().clear().putString("userId", "" + d.get("userid")).putString("tel", phone)
                .putString("nickname", "" + d.get("nickname")).putString("balance", "" + d.get("balance")).commit();
        return "" + d.get("userid");
    }

    static String post(String userId, String board, String text) {
        // InsertForum answers with the new post's id as fid. upforumflag is then called with that
        // id as commentid, and the id is returned.
        String fid = "" + Stand.call("InsertForum", "type=" + board + "&contents=" + enc(text) + "&userid=" + userId).get("fid");
        Stand.call("upforumflag", "userid=" + userId + "&commentid=" + fid);
        return fid;
    }

    static Map<String, Object> single(String id, String userId) {
        // The first entry of the "date" list is returned. The userid decides per-user fields such
        // as iszan.
        return ((List<Map<String, Object>>) Stand.call("GetForumSingle", "id=" + id + "&userid=" + userId).get("date")).get(0);
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // Every Java platform must support UTF-8, so the exception is not expected here.
            throw new AssertionError(e);
        }
    }

    static RecyclerView feed(android.support.v4.app.FragmentActivity activity, int page) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp)).getAdapter();
        // Null is returned while the pager has no adapter or the page's fragment has no view yet,
        // so await conditions can call this before the boards load.
        View v = pages == null ? null : pages.getItem(page).getView();
        return v == null ? null : (RecyclerView) v.findViewById(R.id.recycler);
    }

    static RecyclerView layout(RecyclerView rv) {
        // A fixed width of 480 px and a height of up to 4000 px give a list of a few rows room to
        // bind every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        return rv;
    }

    // the row showing the text on a list laid out 300 px high, or null when it is scrolled away
    static View onScreen(RecyclerView rv, String content) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 300);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (content.equals(text(rv.getChildAt(i), R.id.tv_content))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static String item(RecyclerView rv, String content, String key) {
        // The adapter's backing list is searched, not the bound views, so rows that are scrolled
        // away are found too. Null is returned when no item has the text.
        for (Map<String, Object> m : ((BaseRecyclerAdapter<Map<String, Object>>) rv.getAdapter()).items) {
            if (content.equals(m.get("contents"))) {
                return "" + m.get(key);
            }
        }
        return null;
    }

    // Glide has fetched each of the n photos from the server the app is set to
    static void fetched(RecyclerView photos, int n) {
        Stand.await(() -> {
            boolean all = layout(photos).getChildCount() == n;
            for (int i = 0; all && i < n; i++) {
                all = ((ImageView) photos.getChildAt(i).findViewById(R.id.iv_pic)).getDrawable() instanceof GlideDrawable;
            }
            return all;
        });
    }

    static View row(RecyclerView rv, String content) {
        // A null list gives null, and the list is laid out again before its children are read, so
        // each call sees the current data.
        for (int i = 0; rv != null && i < layout(rv).getChildCount(); i++) {
            if (content.equals(text(rv.getChildAt(i), R.id.tv_content))) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        View t = v.findViewById(id);
        // Null is returned when the view has no child with that id. Otherwise the text is
        // returned, turned into a String.
        return t == null ? null : "" + ((TextView) t).getText();
    }

    static boolean hasText(Activity a, String s) {
        return find(a.getWindow().getDecorView(), s);
    }

    /**
     * The search is depth first from the given view and needs an exact match of the full text, so
     * a partial string never matches.
     */
    private static boolean find(View v, String s) {
        if (v instanceof TextView && s.equals("" + ((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    static void answer(Activity caller, Intent request, Activity called) {
        // The called screen's result code and intent are delivered to the caller for that request,
        // as if the called screen had returned.
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    static void assertIcon(int res, View v) {
        // The check compares the resource id the shown drawable was created from, not the image
        // itself.
        assertEquals(res, shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
    }

    static void pull(View v) {
        // All four events share the same down time, and each event is 20 ms later than the one
        // before.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A down at y 10, moves to 200 and 400, and an up at 400, all at x 100, make a 390 px
        // downward drag.
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }
}
