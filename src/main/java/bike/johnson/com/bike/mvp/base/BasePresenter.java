/*
 * Keeps a view reference and an ApiService for subclasses, and runs network Observables on the io
 * scheduler with results delivered on the Android main thread. attachView must run before any
 * request, since it creates api. Every subscription made through subscribe goes into one
 * CompositeSubscription, which detachView cancels.
 */
package bike.johnson.com.bike.mvp.base;

import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.RetrofitClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {
    private CompositeSubscription subscriptions;
    protected ApiService api;
    public V view;
    public void attachView(V view) {
        this.view = view;
        api= RetrofitClient.getInstance().createService(ApiService.class);
    }
    public void detachView() {
        view = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /*
     切换调度线程后订阅，并把订阅关系收集到 CompositeSubscription 集合中。
     */
    public void subscribe(Observable observable, Subscriber subscriber) {
        // The composite is created on the first subscribe, so calling detachView before any
        // request finds it null and skips unsubscribing.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }
    public void addSubscription(Observable observable, Subscriber subscriber) {
        subscribe(observable, subscriber);
    }
}
