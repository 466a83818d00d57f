package bike.johnson.com.bike.presenter.messages;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

/**
 * View for the message list, covering both the refresh and the load-more indicators.
 */
public interface MessageListView extends ToastView{
    void showRefreshing();
    void hideRefreshing();
    void showLoadingMore();
    void hideLoadingMore();
    void showLoadMoreComplete();
    void showMessages(List<Map<String,Object>> messages);
}
