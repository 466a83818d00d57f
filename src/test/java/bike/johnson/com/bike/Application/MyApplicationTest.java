package bike.johnson.com.bike.Application;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bike.johnson.com.bike.Utils.lib_zxing.ScreenUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void manifestApplicationIsSetUpOnStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(MyApplication.getAppContext());
        MyApplication.getPreferences().edit().putString("userId", "7").commit();
        assertEquals("7", app.getSharedPreferences("client", 0).getString("userId", null));
        assertTrue(ScreenUtils.screenWidth > 0 && ScreenUtils.screenWidthDip > 0);
        assertNotNull(MyApplication.buildImageSelector(3));
    }
}
