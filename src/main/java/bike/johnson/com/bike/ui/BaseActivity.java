/*
 * Registers every screen with AppManager's activity stack when it is created and removes it when
 * it is destroyed. Subclasses must call super in both methods, or AppManager's stack loses track
 * of them.
 */
package bike.johnson.com.bike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import bike.johnson.com.bike.Utils.AppManager;

/**
 * 所有页面的基类：创建时加入 AppManager 的页面栈，销毁时移出，
 * 这样 AppManager 的 finishActivity / finishAll 等才能找到它们。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
