/*
 * Builds its own centred row in code, a small spinner followed by a label, and setState switches
 * both to match one of three states.
 */
package bike.johnson.com.bike.Widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：一个转圈和一行提示文字，随 RefreshLayout 的状态变化。
 */
public class QQRefreshHeader extends LinearLayout {
    /**
     * State codes for setState; any other value falls back to the pull text.
     */
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView textView;

    public QQRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 that is 24 px, used for the vertical padding and for the
        // gap before the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Sets the pull state at once, so the label has text before the first update.
        setState(STATE_PULL);
    }

    public void setState(int state) {
        // The spinner shows only while refreshing.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE:
                textView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                textView.setText("正在刷新...");
                break;
            default:
                textView.setText("下拉刷新");
                break;
        }
    }
}
