/*
 * Drives the community messages screen through its three ViewPager tabs. Users, posts and replies
 * are created with login, post and Stand.call. MessageActivity is then reached from ShequActivity
 * by openMessages, and each tab's RecyclerView is read through feed, row, text and layout. Server
 * state is read back from the "date" entry of a Stand.call reply, both for expected times and to
 * confirm deletions. Setup reuses ForumJobsTest's own setUp, so that preparation comes before any
 * seeding.
 */
package bike.johnson.com.bike.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.PNG;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.answer;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.assertIcon;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.enc;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.farRows;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.feed;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.layout;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.login;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.post;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.row;
import static bike.johnson.com.bike.ui.Activity.ForumJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community screen's messages (issue 11, jobs 6 and 7): my posts, my replies and replies to me.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumMineJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs the other class's setup on a fresh instance, so this class starts from the same
        // prepared state before any login or post call.
        new ForumJobsTest().setUp();
    }

    // Job 6: tab one lists only my posts; a row opens (back updates it), takes a like, and is deleted after the confirm;
    // after a delete the next delete still acts on the row tapped.
    @Test
    public void myPostsListOpenLikeAndDelete() {
        // A post by another user is seeded first, so the count of three below shows that tab one
        // keeps only the logged-in user's posts.
        post(login("13900110002"), "2", "t11 not mine");
        // c is the id that login returns for this number; it owns the listed posts and is reused
        // as userid in the server query at the end.
        String c = login("13900110004");
        post(c, "2", "t11 mine one");
        post(c, "2", "t11 mine two");
        post(c, "2", "t11 mine three");
        MessageActivity msg = openMessages();
        // The first row is waited for before the list is taken and counted.
        Stand.await(() -> row(feed(msg, 0), "t11 mine one") != null);
        RecyclerView mine = feed(msg, 0);
        assertEquals(3, mine.getAdapter().getItemCount());

        // The like is sent from the row's own button; the label must then read with a count of one
        // for that row only.
        row(mine, "t11 mine one").findViewById(R.id.ll_dianzan).performClick();
        Stand.await(() -> "点赞(1)".equals(text(row(mine, "t11 mine one"), R.id.tv_zan)));
        // Opening a row starts the detail screen for a result; the test builds that screen from
        // the recorded intent and presses its back button.
        row(mine, "t11 mine one").performClick();
        ShadowActivity.IntentForResult open = shadowOf(msg).getNextStartedActivityForResult();
        TieziDetailActivity detail = Robolectric.buildActivity(TieziDetailActivity.class, open.intent).setup().get();
        Stand.await(() -> "t11 mine one".equals(text(detail, R.id.tv_content)));
        detail.findViewById(R.id.ib_back).performClick();
        // The detail screen's result is handed back to msg here, after which the row's view count
        // must already read one without any further wait.
        answer(msg, open.intent, detail);
        assertEquals("浏览(1)", text(row(mine, "t11 mine one"), R.id.tv_liulan));

        row(mine, "t11 mine three").findViewById(R.id.ll_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除此帖子吗?", "" + shadowOf(ask).getMessage());
        // The first delete is cancelled with the negative button, so the row must still be there
        // for the repeat tap below.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(mine, "t11 mine three").findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting on both the count and the row's absence checks that the removed row is the one
        // tapped, not simply the last one.
        Stand.await(() -> mine.getAdapter().getItemCount() == 2 && row(mine, "t11 mine three") == null);
        // A second delete right after the first checks that the handler still targets the tapped
        // row once positions have shifted.
        row(mine, "t11 mine two").findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stand.await(() -> mine.getAdapter().getItemCount() == 1 && row(mine, "t11 mine two") == null);
        // Reads the user's posts back from the server; the type value is percent-encoded and the
        // list sits under the key date.
        List<?> left = (List<?>) Stand.call("GetForum", "type=%E5%85%A8%E9%83%A8&userid=" + c + "&Isu=0").get("date");
        // Joining the first entry's contents with the list size makes one assertion that only the
        // untouched post survives on the server.
        assertEquals("t11 mine one|1", ((Map<?, ?>) left.get(0)).get("contents") + "|" + left.size());
    }

    // Job 6 on a list of my posts longer than the screen
    @Test
    public void myPostsTakeLikeAndVisitOfRowsScrolledAway() {
        String c = login("13900110008");
        // Eight posts are meant to make the list longer than the screen, so farRows works on rows
        // that were scrolled away.
        for (int i = 1; i <= 8; i++) {
            post(c, "1", "t11 mine far " + i);
        }
        MessageActivity msg = openMessages();
        farRows(msg, feed(msg, 0), "t11 mine far ");
    }

    // Job 7: my replies come in pages of ten until the server has no more; replies to me show my post; a tap opens the post;
    // rows show their time and their writer's avatar or none; each tab loads again when shown again.
    @Test
    public void myRepliesAndRepliesToMeArePagedAndOpenThePost() {
        String e = login("13900110005");
        // Only e uploads an avatar, so rows written by e can show an image while rows written by f
        // cannot; both cases are checked at the end.
        Stand.call("upimages", "code=" + enc(PNG) + "&Userid=" + e + "&Type=imageurl");
        String ePost = post(e, "2", "t11 E post");
        String f = login("13900110007");
        String d = login("13900110006");
        String dPost = post(d, "2", "t11 D post");
        // Eleven replies each way is one more than a page of ten, so the second page holds a
        // single row.
        for (int i = 1; i <= 11; i++) {
            Stand.call("InsertForum_detail", "forumid=" + ePost + "&userid=" + d + "&itmid=&isf=0&contents=r" + i);
            Stand.call("InsertForum_detail", "forumid=" + dPost + "&userid=" + e + "&itmid=&isf=0&contents=hello" + i);
        }
        MessageActivity msg = openMessages();
        ViewPager vp = (ViewPager) msg.findViewById(R.id.vp);
        vp.setCurrentItem(1);
        // The tab's list is looked up only after its page is selected, and the first page must
        // hold exactly ten items.
        Stand.await(() -> feed(msg, 1) != null && items(feed(msg, 1)) == 10);
        RecyclerView mine = feed(msg, 1);
        // The newest reply, r11, is expected first, and its time label must equal the addtime the
        // server returns for the first item of page one.
        assertEquals("r11|" + time("GetMyforumre", d), text(mine.getChildAt(0), R.id.tv_content) + "|" + text(mine.getChildAt(0), R.id.tv_time));
        // Scrolling loads page two with its one item; a further scroll must show the end footer
        // and leave the count at 11, so no third page is added.
        Stand.keepScrolling(mine);
        Stand.await(() -> items(mine) == 11);
        mine.scrollBy(0, 100000);
        Stand.await(() -> "没有更多数据".equals(text(mine, R.id.foot_text)));
        assertEquals(11, items(mine));
        // Tapping a reply opens the post it answers, so the intent carries ePost's id rather than
        // the reply's.
        layout(mine).getChildAt(0).performClick();
        assertEquals(ePost, shadowOf(msg).getNextStartedActivity().getStringExtra("id"));

        vp.setCurrentItem(2);
        Stand.await(() -> items(feed(msg, 2)) == 10);
        RecyclerView toMe = layout(feed(msg, 2));
        // A reply to me shows e's text together with the title of d's post, and its time follows
        // the same addtime rule as tab two.
        assertEquals("hello11|我的帖子：t11 D post|" + time("GetforumreForme", d), text(toMe.getChildAt(0), R.id.tv_content) + "|"
                + text(toMe.getChildAt(0), R.id.tv_my_tiezi) + "|" + text(toMe.getChildAt(0), R.id.tv_time));
        Stand.keepScrolling(toMe);
        Stand.await(() -> items(toMe) == 11);
        // The count is checked again after Stand.settle, so a late extra page would be caught.
        Stand.settle();
        assertEquals(11, items(toMe));
        // The list is scrolled back to the top and laid out again, so child 0 is the newest reply
        // when it is tapped.
        toMe.scrollToPosition(0);
        layout(toMe);
        toMe.getChildAt(0).performClick();
        assertEquals(dPost, shadowOf(msg).getNextStartedActivity().getStringExtra("id"));
        // The newest reply is e's, and e has an avatar, so the head view must end up holding a
        // Glide drawable.
        Stand.await(() -> ((ImageView) layout(toMe).getChildAt(0).findViewById(R.id.iv_head)).getDrawable() instanceof GlideDrawable);

        // f, who has no avatar, replies last so that f's row becomes the newest in tab three.
        Stand.call("InsertForum_detail", "forumid=" + dPost + "&userid=" + f + "&itmid=&isf=0&contents=again");
        Stand.call("InsertForum_detail", "forumid=" + ePost + "&userid=" + d + "&itmid=&isf=0&contents=r12");
        post(d, "2", "t11 D second");
        // Each tab is selected again and must show the data added since, which proves it reloads
        // when shown; tab three falls back to a first page of ten.
        vp.setCurrentItem(0);
        Stand.await(() -> row(feed(msg, 0), "t11 D second") != null);
        vp.setCurrentItem(1);
        Stand.await(() -> "r12".equals(text(layout(mine).getChildAt(0), R.id.tv_content)));
        vp.setCurrentItem(2);
        Stand.await(() -> items(toMe) == 10);
        // f's row shows the default icon because f uploaded no avatar.
        assertIcon(R.mipmap.shouye_wode, layout(toMe).getChildAt(0).findViewById(R.id.iv_head));
    }

    /**
     * Reaches MessageActivity the way a user does, via ShequActivity's right button, and idles the
     * looper so the start is recorded before the intent is read.
     */
    private static MessageActivity openMessages() {
        ShequActivity shequ = Robolectric.buildActivity(ShequActivity.class).setup().get();
        shequ.findViewById(R.id.ib_right).performClick();
        shadowOf(getMainLooper()).idle();
        return Robolectric.buildActivity(MessageActivity.class, shadowOf(shequ).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns, as text, the addtime of the first item on page one of the given server call, for
     * comparison with a row's time label.
     */
    private static String time(String book, String userId) {
        return "" + ((Map<?, ?>) ((List<?>) Stand.call(book, "page=1&userid=" + userId).get("date")).get(0)).get("addtime");
    }

    /**
     * Counts the adapter's items list directly rather than getItemCount, so the count is of the
     * rows held by BaseRecyclerAdapter.
     */
    private static int items(RecyclerView rv) {
        return ((BaseRecyclerAdapter<?>) rv.getAdapter()).items.size();
    }
}
