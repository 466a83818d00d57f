/*
 * Vertical LinearLayout that turns a downward drag into a refresh when no visible non-header child
 * can scroll up. onInterceptTouchEvent records where the finger went down and claims the gesture
 * once it moves down past the touch slop. onTouchEvent then shows the header in pull or release
 * state by distance, and on lift-off past triggerDistance it calls startRefresh. The refreshing
 * flag is set by startRefresh and cleared by refreshComplete or its two aliases; while it is set,
 * canPull is false, so no new drag starts. The header is kept as child 0, above the content.
 */
package bike.johnson.com.bike.Widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器（纵向）：头部放在最上面，平时隐藏。
 * 内容已在顶部时向下拉过一段距离再松手即开始刷新；setEnabled(false) 时不响应下拉。
 */
public class RefreshLayout extends LinearLayout {
    private View header;
    private OnRefreshListener listener;
    /**
     * True from startRefresh until refreshComplete; while true, canPull is false, so touches go to
     * the children and the header stays visible.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; every pull distance is measured from
     * it.
     */
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, truncated: at density 3.0 it is 180 px, at 1.5 it is 90 px.
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置头部，替换之前的头部。
     */
    public void setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void autoRefresh() {
        startRefresh();
    }

    /**
     * 显示头部并调用监听者的 onRefresh()。
     */
    public void startRefresh() {
        refreshing = true;
        showHeader(QQRefreshHeader.STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 刷新结束，隐藏头部。
     */
    public void refreshComplete() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    private void showHeader(int state) {
        if (header == null) {
            return;
        }
        header.setVisibility(VISIBLE);
        if (header instanceof QQRefreshHeader) {
            ((QQRefreshHeader) header).setState(state);
        }
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && header != null;
    }

    /**
     * 头部以外是否还有能向上滚动的内容（那时下拉应交给内容滚动）。
     */
    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header is skipped and hidden children are ignored; canScrollVertically(-1) is
            // true while a child is not at its top.
            if (child != header && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here too, because when a child consumes the DOWN, this layout's
                // onTouchEvent never sees it.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, a 30 px downward move while the content is at its top
                // returns true. The child then gets ACTION_CANCEL and the rest of the gesture
                // comes to onTouchEvent; upward moves never intercept.
                return ev.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        float distance = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (distance > 0) {
                    // With triggerDistance 180, a 100 px pull shows STATE_PULL and a 200 px pull
                    // shows STATE_RELEASE; dragging back to or above the start point hides the
                    // header.
                    showHeader(distance >= triggerDistance ? QQRefreshHeader.STATE_RELEASE : QQRefreshHeader.STATE_PULL);
                } else {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the position at lift-off counts, so pulling past the threshold and back
                // below it ends without a refresh.
                if (distance >= triggerDistance) {
                    startRefresh();
                } else {
                    header.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(GONE);
                break;
        }
        // Returning true keeps the remaining events of the gesture coming here.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
