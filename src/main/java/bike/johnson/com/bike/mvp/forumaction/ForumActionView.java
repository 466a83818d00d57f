package bike.johnson.com.bike.mvp.forumaction;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface ForumActionView extends ToastView {
    /**
     * position and count come straight from submitFabulous.
     */
    void onFabulousUpdated(int position, Integer count);

    void onForumDeleted(int position);
}
