/*
 * Shows the community messages as three swipeable tabs. Three fragments and three name-only tab
 * maps are built in the same order and handed together to TabMainAdapter, then the TabLayout is
 * tied to the pager. The back button only finishes the screen.
 */
package bike.johnson.com.bike.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.TabMainAdapter;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.ui.BaseActivity;
import bike.johnson.com.bike.ui.Fragment.MineTieziFragment;
import bike.johnson.com.bike.ui.Fragment.MyResponcesFragment;
import bike.johnson.com.bike.ui.Fragment.ResponcesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区消息：三个标签页 我的帖子 / 我的回复 / 回复我的。
 * onActivityResult 不覆盖，FragmentActivity 会把帖子详情的返回结果交给发起的碎片（我的帖子）。
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.tv_title)).setText("消息");
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Position i of this list and position i of tabs describe the same page, so a new tab must
        // be added to both lists at the same index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MineTieziFragment());
        fragments.add(new MyResponcesFragment());
        fragments.add(new ResponcesFragment());
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (String name : new String[]{"我的帖子", "我的回复", "回复我的"}) {
            // Each tab map carries only the "name" key.
            Map<String, Object> tab = new HashMap<>();
            tab.put("name", name);
            tabs.add(tab);
        }
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // tab fragment's view is torn down while swiping.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(new TabMainAdapter(getSupportFragmentManager(), fragments, tabs));
        ((TabLayout) findViewById(R.id.tablayout)).setupWithViewPager(vp);
    }
}
