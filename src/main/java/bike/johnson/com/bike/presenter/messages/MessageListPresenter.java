package bike.johnson.com.bike.presenter.messages;

import android.app.Activity;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Presenter for the user's paged message list, where page 1 means a pull-to-refresh and any other
 * page a load-more.
 */
public class MessageListPresenter extends BasePresenter<MessageListView> {

    private Activity activity;

    public MessageListPresenter(MessageListView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadMessages(int page,String userId){
        Observable<List<Map<String,Object>>> observable=api.getMyMessages(userId,page);
        // The progress dialog flag is false because the list shows its own refresh or load-more
        // indicator instead.
        ProgressSubscriber subscriber=new ProgressSubscriber(activity,false){

            @Override
            public void onStart() {
                super.onStart();
                // The indicator started here must be closed on every path, so onNext and onError
                // branch on page the same way.
                if(page==1){
                    view.showRefreshing();
                }else {
                    view.showLoadingMore();
                }
            }

            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                String msg = result.get("msg") + "";
                switch (msg) {
                    case "success":
                        // The message list is read from the key "date", as spelled in the reply.
                        List<Map<String, Object>> messages = (List<Map<String, Object>>) result.get("date");
                        view.showMessages(messages);
                        if(page==1){
                            view.hideRefreshing();
                        }else {
                            // A successful later page ends with showLoadMoreComplete, while a
                            // failed one ends with hideLoadingMore.
                            view.showLoadMoreComplete();
                        }
                        break;
                    default:
                        if(page==1){
                            view.hideRefreshing();
                        }else {
                            view.hideLoadingMore();
                        }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(page==1){
                    view.hideRefreshing();
                }else {
                    view.hideLoadingMore();
                }
            }
        };
        subscribe(observable,subscriber);
    }
}
