package bike.johnson.com.bike.mvp.base;

import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.RetrofitClient;

import rx.c_2;
import rx.i;

public class BasePresenter<V> {
    private rx.g.b_2 subscriptions;
    protected ApiService api;
    public V view;
    public void attachView(V view) {
        this.view = view;
        api= RetrofitClient.getInstance().createService(ApiService.class);
    }
    public void detachView() {
        view = null;
    }

    /*
     切换调度线程后订阅，并把订阅关系收集到 rx.g.b_2 集合中。
     */
    public void subscribe(c_2 selfObservable, i subscriber) {
        if (subscriptions == null) {
            subscriptions = new rx.g.b_2();
        }
        subscriptions.a(selfObservable.b(rx.f.a_2.a())
                .a(rx.android.b.a_2.a()).b(subscriber));
    }
}
