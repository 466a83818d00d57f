/*
 * Shows a static help page whose text comes entirely from the layout; the title is set in code and
 * the back button finishes the screen.
 */
package bike.johnson.com.bike.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.ui.BaseActivity;

/**
 * 其他问题：一页静态的常见问题说明。
 */
public class QuestionsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        ((TextView) findViewById(R.id.tv_title)).setText("其他问题");
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
