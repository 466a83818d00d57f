package bike.johnson.com.bike.ui.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A server with no splash image: the splash polls, finds no ad and opens the map (own JVM, own server). */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutAdTest {

    @Test
    public void withoutAnAdTheSplashOpensTheMap() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        File noAd = File.createTempFile("data", ".json");
        Files.write(noAd.toPath(), data.replaceAll("\"splash\": \"[^\"]*\"", "\"splash\": \"\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", noAd.getPath());
        Stand.base();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return welcome.isFinishing();
        });
        assertEquals(android.view.View.GONE, welcome.findViewById(R.id.rl_ad).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
