package bike.johnson.com.bike.presenter.orders;

import android.app.Activity;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Presenter for a paged order list, where position 1 means a pull-to-refresh and any other page a
 * load-more.
 */
public class OrderListPresenter extends BasePresenter<OrderListView> {

    private Activity activity;

    public OrderListPresenter(OrderListView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadOrders(int position,String userId){
        Observable<List<Map<String,Object>>> observable=api.getMyMessages(userId,position);
        // The progress dialog flag is false because the list shows its own refresh or load-more
        // indicator instead.
        ProgressSubscriber subscriber=new ProgressSubscriber(activity,false){

            @Override
            public void onStart() {
                super.onStart();
                // The indicator started here must be closed on every path, so onNext and onError
                // branch on position the same way.
                if(position==1){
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
                        // The order list is read from the key "date", as spelled in the reply.
                        List<Map<String, Object>> orders = (List<Map<String, Object>>) result.get("date");
                        view.showOrders(orders);
                        if(position==1){
                            view.hideRefreshing();
                        }else {
                            // A successful later page ends with showLoadMoreComplete, while a
                            // failed one ends with hideLoadingMore.
                            view.showLoadMoreComplete();
                        }
                        break;
                    default:
                        if(position==1){
                            view.hideRefreshing();
                        }else {
                            view.hideLoadingMore();
                        }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(position==1){
                    view.hideRefreshing();
                }else {
                    view.hideLoadingMore();
                }
            }
        };
        subscribe(observable,subscriber);
    }
}
