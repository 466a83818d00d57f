/*
 * Runs the welcome screen and the message screen against a server whose data has an empty splash
 * value and an empty messages list. emptyServer writes that data to a temporary file, points the
 * stub.data system property at it and then calls Stand.base(). Each test calls it first. The
 * welcome test checks that the ad area stays hidden and that exactly one screen, the map, is
 * started. The message test logs a user in through the server and checks that the empty view
 * replaces the list.
 */
package bike.johnson.com.bike.ui.Activity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A server whose data file has no splash image and no messages (own JVM, own server). */
@RunWith(RobolectricTestRunner.class)
public class EmptyServerTest {

    private static void emptyServer() throws Exception {
        // The copy is made only while the property is unset, so a second test in the same JVM
        // reuses the first test's file.
        if (System.getProperty("stub.data") == null) {
            String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
            File empty = File.createTempFile("data", ".json");
            // The first pattern replaces any splash string with an empty one. With (?s) and the
            // lazy .*?, the second pattern spans line breaks and replaces everything from
            // "messages": [ up to the first ] with an empty array.
            Files.write(empty.toPath(), data.replaceAll("\"splash\": \"[^\"]*\"", "\"splash\": \"\"")
                    .replaceAll("(?s)\"messages\": \\[.*?\\]", "\"messages\": []").getBytes(StandardCharsets.UTF_8));
            System.setProperty("stub.data", empty.getPath());
        }
        // The property is already set when Stand.base() runs, on the first call and on every later
        // one.
        Stand.base();
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMap() throws Exception {
        emptyServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two seconds pass on the main looper first, then one more second before each check until
        // the welcome screen is finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return welcome.isFinishing();
        });
        assertEquals(View.GONE, welcome.findViewById(R.id.rl_ad).getVisibility());
        // getNextStartedActivity removes the intent it returns, so the null on the next line
        // proves that no second screen was started.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyView() throws Exception {
        emptyServer();
        // The "date" value is turned into text and the regex keeps only the digits after userid=.
        // For example, "{userid=42, nickname=x}" gives "42".
        String id = Stand.call("Login", "Username=13900079001").get("date").toString().replaceAll(".*userid=(\\d+).*", "$1");
        // commit() writes synchronously, so the id is stored before the message screen is created.
        MyApplication.getPreferences().edit().putString("userId", id).commit();
        MineMessageActivity m = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        Stand.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return m.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, m.findViewById(R.id.recycler).getVisibility());
    }
}
