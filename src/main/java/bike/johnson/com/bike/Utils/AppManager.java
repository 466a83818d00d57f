/*
 * Process-wide singleton that holds live activities in push order. finishActivity closes the most
 * recently added one, and finishAll walks the whole stack. finishAll closes everything except
 * MainActivity instances, while exitApp closes every activity and then kills the process. The
 * other finish* names only delegate.
 */
package bike.johnson.com.bike.Utils;

import android.app.Activity;

import bike.johnson.com.bike.ui.Activity.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 活动栈：BaseActivity 在创建时加入、销毁时移除，用来结束当前页或一组页面。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * synchronized so that two threads asking at once cannot build two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈顶（当前）的页面。
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // pop takes the activity off the stack before finish(), so a later removeActivity for
            // it changes nothing.
            activityStack.pop().finish();
        }
    }

    public void finishCurrentActivity() {
        finishActivity();
    }

    /**
     * 结束除地图主页外的所有页面。
     */
    public void finishAll() {
        // Iterates over a copy because removing from the stack while looping over it would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // 地图主页保留：扫码开锁后它仍要收到 CaptureActivity 的结果，登录后也回到它
            if (activity instanceof MainActivity) {
                continue;
            }
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        finishAll();
    }

    public void finishAllActivities() {
        finishAll();
    }

    /**
     * 结束所有页面（包括地图主页）并结束进程。
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isActivityRunning(String className) {
        for (Activity activity : getInstance().activityStack) {
            // Compares fully qualified names such as
            // bike.johnson.com.bike.ui.Activity.MainActivity, so a bare simple name never matches.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
