/*
 * Drives the fault, can't-unlock and illegal-parking report screens under Robolectric, from
 * sign-in through scanning or typing a bike code, picking photos, writing a remark and submitting,
 * then checks which pictures reached the server. signIn logs a phone number in through Stand.call
 * and writes the returned user into MyApplication's preferences before any activity is built. pick
 * feeds an ImgSelActivity result back into the photo grid. encoded and uploadedAfter turn local
 * files and served uploads into sorted Base64 lists, so the two compare equal whatever order the
 * uploads took. The helpers poll with until and idle the main looper after taps, so assertions see
 * the state after queued work has run.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Adapter.SelectPhotoAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureActivity;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureFragment;
import bike.johnson.com.bike.ui.ImageDeletePagerActivity;

import com.yuyh.library.imgsel.ImgSelActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static bike.johnson.com.bike.Stand.click;
import static bike.johnson.com.bike.Stand.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fault, can't-unlock and illegal-parking reports with photos, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Test
    public void faultFromHelpPopupWithScannedCodeTypeRemarkAndPhotosReturnsToTheMap() {
        // The returned user id is kept because uploadedAfter looks for this user's pictures under
        // the ids just after it.
        int uid = signIn("13900100001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fault screen is reached through the help popup on the map, not built directly.
        GuzhangActivity g = fromPopup(main, R.id.ll_cheliangguzhang, GuzhangActivity.class);
        RecyclerView types = (RecyclerView) g.findViewById(R.id.recycler_check);
        // The fault types load asynchronously; tapping before the adapter holds all eight finds no
        // view holder.
        until(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 8);
        tap(types, 1);

        assertTrue(shows(g, "扫码"));
        click(g, R.id.ib_scan);
        Intent scan = next(g, CaptureActivity.class);
        ((AudioManager) g.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The scanner is built with the ringer silenced just above. handleDecode then gets a QR
        // text whose part after '&' becomes the bike code: "AA:BB:CC:DD:EE:01&100002" ends up as
        // "100002" in et_scan.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((CaptureFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container))
                .handleDecode(new Result("AA:BB:CC:DD:EE:01&100002", null, null, BarcodeFormat.QR_CODE), null);
        // A good decode finishes the scanner, and its result intent is handed back to the fault
        // screen by hand, as the framework would do.
        assertTrue(capture.isFinishing());
        shadowOf(g).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("100002", text(g, R.id.et_scan));

        List<String> photos = photos("fault", 3);
        // Three pictures give a grid of three photos plus the add cell; tapping position 1
        // previews the second picture.
        RecyclerView grid = pick(g, photos);
        tap(grid, 1);
        Intent preview = next(g, ImageDeletePagerActivity.class);
        Activity pager = Robolectric.buildActivity(ImageDeletePagerActivity.class, preview).setup().get();
        // The indicator is 1-based, so the second of three reads "2/3".
        assertEquals("2/3", text(pager, R.id.tv_indicator));
        click(pager, R.id.btn_delete);
        shadowOf(g).receiveResult(preview, Activity.RESULT_OK, shadowOf(pager).getResultIntent());
        // Deleting the previewed picture leaves two photos plus the add cell, which makes three
        // items.
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) g.findViewById(R.id.et_beizhu)).setText("刹车失灵");
        click(g, R.id.btn_tijiao);
        until(() -> shows(g, "故障报修成功！"));
        // The success text appears first, and the screen finishes only after a delay, so the
        // looper is advanced half a second before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(g.isFinishing());
        assertFalse(main.isFinishing());
        // Only the first and third pictures are expected on the server, because the second was
        // deleted in the preview.
        assertEquals(encoded(photos.get(0), photos.get(2)), uploadedAfter(uid));
    }

    @Test
    public void faultWithAPhotoGoneAndOneTooLargeKeepsTheRestClaimsNoSuccessAndCloses() {
        int uid = signIn("13900100007");
        GuzhangActivity g = Robolectric.buildActivity(GuzhangActivity.class).setup().get();
        RecyclerView types = (RecyclerView) g.findViewById(R.id.recycler_check);
        until(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 8);
        tap(types, 1);
        List<String> photos = photos("partly", 3);
        // The third file is rewritten by Stand.largePhoto before it is picked.
        Stand.largePhoto(new File(photos.get(2)));
        pick(g, photos);
        // The second file is removed after it is in the grid, so it is gone by the time of the
        // upload.
        assertTrue(new File(photos.get(1)).delete());
        fill(g, "100002", "刹车失灵");
        // The screen closes even though two of the three pictures could not be sent.
        until(g::isFinishing);
        assertFalse(shows(g, "故障报修成功！"));
        // Of the three pictures, only the untouched first one reaches the server.
        assertEquals(encoded(photos.get(0)), uploadedAfter(uid));
    }

    @Test
    public void cantUnlockFromGuideWithCodeRemarkAndPhotoShowsSuccessAndCloses() {
        int uid = signIn("13900100002");
        ZhinanActivity guide = Robolectric.buildActivity(ZhinanActivity.class).setup().get();
        click(guide, R.id.tv_1);
        // The guide's first entry opens the can't-unlock screen, which is then built from the
        // intent it started.
        KaibuliaoActivity k = Robolectric.buildActivity(KaibuliaoActivity.class, next(guide, KaibuliaoActivity.class)).setup().get();
        assertTrue(shows(k, "扫码"));
        List<String> photos = photos("unlock", 1);
        pick(k, photos);
        fill(k, "100003", "锁打不开");
        until(() -> shows(k, "开锁故障保修成功！"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(k.isFinishing());
        assertFalse(guide.isFinishing());
        assertEquals(encoded(photos.get(0)), uploadedAfter(uid));
    }

    @Test
    public void illegalParkingFromHelpPopupWithCodeRemarkAndPhotosShowsSuccess() {
        int uid = signIn("13900100003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JubaoWeitingActivity j = fromPopup(main, R.id.ll_jubaoweiting, JubaoWeitingActivity.class);
        // The illegal-parking screen is checked by its title before it is filled in.
        assertEquals("举报违停", text(j, R.id.tv_title));
        List<String> photos = photos("parking", 2);
        pick(j, photos);
        fill(j, "100004", "停在盲道上");
        until(() -> shows(j, "违停举报成功！"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(j.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(encoded(photos.get(0), photos.get(1)), uploadedAfter(uid));
    }

    @Test
    public void faultRefusesUntilTypesLoadedThenCodeThenTypeThenRemarkAndScanWithoutCamera() {
        signIn("13900100004");
        // Every IO task is handed to an executor that drops it, so the type list never loads and
        // submitting gives the network message. The reset in finally restores the default
        // schedulers so the next screen can load its types.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(command -> { }));
        try {
            GuzhangActivity offline = Robolectric.buildActivity(GuzhangActivity.class).setup().get();
            click(offline, R.id.btn_tijiao);
            until(() -> shows(offline, "请检查网络状况"));
        } finally {
            RxJavaHooks.reset();
        }
        GuzhangActivity g = Robolectric.buildActivity(GuzhangActivity.class).setup().get();
        RecyclerView types = (RecyclerView) g.findViewById(R.id.recycler_check);
        until(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 8);
        // With the types loaded but everything empty, the bike code is the first thing refused.
        click(g, R.id.btn_tijiao);
        until(() -> shows(g, "请确认车型编号"));
        ((EditText) g.findViewById(R.id.et_scan)).setText("100001");
        // Two taps on the same type leave none selected, as the following refusal shows; the third
        // tap below selects it again.
        tap(types, 2);
        tap(types, 2);
        click(g, R.id.btn_tijiao);
        until(() -> shows(g, "请先选择故障类型"));
        tap(types, 2);
        click(g, R.id.btn_tijiao);
        until(() -> shows(g, "请填写备注"));
        // With the camera permission withdrawn, the scan button shows a permission refusal instead
        // of opening the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(g, R.id.ib_scan);
        until(() -> shows(g, "权限拒绝"));
    }

    @Test
    public void unlockAndParkingRefuseMissingCodeThenRemarkAndShowTheServerRefusal() {
        signIn("13900100005");
        // Both screens share the view ids and the order of checks, so one loop covers them.
        for (Class<? extends Activity> type : new Class[]{KaibuliaoActivity.class, JubaoWeitingActivity.class}) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            fill(a, "", "");
            until(() -> shows(a, "请确认车型编号"));
            fill(a, "100005", "");
            until(() -> shows(a, "请填写备注"));
            // A code the server doesn't know gets past the local checks and shows the server's
            // refusal. After half a second the screen is still open.
            fill(a, "999999", "车不见了");
            until(() -> shows(a, "车辆编号不存在"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void photoGridHoldsSixAndPreviewDeletionReopensIt() {
        signIn("13900100006");
        GuzhangActivity g = Robolectric.buildActivity(GuzhangActivity.class).setup().get();
        // Four photos plus the add cell put the add cell at position 4.
        RecyclerView grid = pick(g, photos("grid", 4));
        tap(grid, 4);
        Intent picker = next(g, ImgSelActivity.class);
        Activity selector = Robolectric.buildActivity(ImgSelActivity.class, picker).setup().get();
        // The picker is offered only the two places left, since six is the limit and four are
        // taken.
        assertTrue(shows(selector, "确定(0/2)"));
        shadowOf(g).receiveResult(picker, Activity.RESULT_OK, result(photos("more", 2)));
        // With six photos the add cell is gone, so the grid holds exactly six items.
        assertEquals(6, grid.getAdapter().getItemCount());
        tap(grid, 5);
        Intent preview = next(g, ImageDeletePagerActivity.class);
        assertEquals(5, preview.getIntExtra("image_index", -1));
        // Returning from the preview with page 0 removes one photo. The count stays six because
        // the add cell comes back, as the tap on position 5 opening the picker shows.
        shadowOf(g).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("page", 0));
        assertEquals(6, grid.getAdapter().getItemCount());
        tap(grid, 5);
        next(g, ImgSelActivity.class);
    }

    private static int signIn(String tel) {
        // Stand.base() is called before the permissions and the login request are set up.
        Stand.base();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The login response nests the user under "date". Its values are joined with "" to turn
        // them into strings whatever type they arrive as.
        Map<?, ?> u = (Map<?, ?>) Stand.call("Login", "Username=" + tel).get("date");
        // commit writes synchronously, so the activities built right after see the user.
        MyApplication.getPreferences().edit().putString("userId", u.get("userid") + "").putString("tel", tel)
                .putString("nickname", u.get("nickname") + "").putString("balance", u.get("balance") + "").commit();
        return Integer.parseInt(u.get("userid") + "");
    }

    /**
     * Opens the help popup from ll_zhinan, clicks the given item in the latest popup, and builds
     * the activity that click started.
     */
    private static <T extends Activity> T fromPopup(MainActivity main, int item, Class<T> type) {
        click(main, R.id.ll_zhinan);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.getContentView().findViewById(item).performClick());
        return Robolectric.buildActivity(type, next(main, type)).setup().get();
    }

    /**
     * Consumes the next started-activity intent and asserts that it targets the given class.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static RecyclerView pick(Activity a, List<String> photos) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_img);
        // The last cell is always the add cell, so the count minus one is the number of photos
        // already held; an empty grid gives 0.
        int held = grid.getAdapter().getItemCount() - 1;
        tap(grid, held);
        shadowOf(a).receiveResult(next(a, ImgSelActivity.class), Activity.RESULT_OK, result(photos));
        // Three pictures added to an empty grid take the count from 1 to 4.
        assertEquals(held + photos.size() + 1, grid.getAdapter().getItemCount());
        // a camera-sized picture is held at a fraction of its size for its 80dp cell
        for (int i = held; i < held + photos.size(); i++) {
            // The pictures from photos are 1600 pixels wide, so this checks that each new cell's
            // bitmap is at most half that width.
            assertTrue(((SelectPhotoAdapter) grid.getAdapter()).items.get(i).getWidth() <= 800);
        }
        return grid;
    }

    private static Intent result(List<String> photos) {
        // The picker's result carries the chosen paths as a string list under "result".
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(photos));
    }

    private static List<String> photos(String name, int n) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each index gets a different colour, so every file has distinct bytes and distinct
            // Base64 text. A repeated name overwrites the earlier file.
            Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff102030 + i * 0x404040);
            File f = new File(dir, name + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Android ignores a PNG's quality; Robolectric's writer compresses most at 0
                b.compress(Bitmap.CompressFormat.PNG, 0, out);
            } catch (Exception e) {
                // An I/O failure while writing fails the test at once.
                throw new AssertionError(e);
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static void fill(Activity a, String code, String remark) {
        ((EditText) a.findViewById(R.id.et_scan)).setText(code);
        ((EditText) a.findViewById(R.id.et_beizhu)).setText(remark);
        // The code and remark are set even when empty, so the refusal tests can submit blanks.
        click(a, R.id.btn_tijiao);
    }

    private static List<String> encoded(String... paths) {
        List<String> list = new ArrayList<>();
        for (String p : paths) {
            try {
                list.add(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(p).toPath())));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // Sorting makes the comparison with uploadedAfter ignore upload order.
        Collections.sort(list);
        return list;
    }

    /** The images the stand-in server serves under the next few ids after the user's. */
    private static List<String> uploadedAfter(int uid) {
        // Probes the eight ids after the user's: for uid 40 that is 41 to 48. Any id that doesn't
        // answer 200 is skipped.
        List<String> list = new ArrayList<>();
        for (int id = uid + 1; id <= uid + 8; id++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Stand.base() + "upload/" + id + ".jpg").openConnection();
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        // The read loop stops at end of stream, which read reports as -1.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        list.add(Base64.getEncoder().encodeToString(out.toByteArray()));
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        Collections.sort(list);
        return list;
    }

    private static void tap(RecyclerView rv, int position) {
        // Waits until the row is bound, because findViewHolderForAdapterPosition is null before
        // layout.
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        assertTrue(rv.findViewHolderForAdapterPosition(position).itemView.performClick());
        // Idling runs any work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // isShown is false if the view or any ancestor is hidden, and the match must be exact, so
        // hidden text and partial matches don't count.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // Searches the children depth-first and stops at the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
