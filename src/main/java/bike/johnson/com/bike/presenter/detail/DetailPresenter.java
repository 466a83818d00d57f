/*
 * Requests one page by title through getNews and, on a "success" reply, hands the map under "date"
 * to the view. Any other reply gives the view the server's describe text through showError.
 */
package bike.johnson.com.bike.presenter.detail;

import android.app.Activity;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Presenter that loads one text page by its title.
 */
public class DetailPresenter extends BasePresenter<DetailView> {

    private Activity activity;

    public DetailPresenter(DetailView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadDetail(String title) {
        Observable<List<Map<String, Object>>> observable = api.getNews(title);
        ProgressSubscriber subscriber = new ProgressSubscriber(activity, true){
            @Override
            public void onNext(Object datas) {
                List<Map<String,Object>> data= (List<Map<String, Object>>) datas;
                // Only the first entry of the reply list is read, and an empty list throws here.
                Map<String,Object> result=data.get(0);
                String msg=result.get("msg")+"";
                String describe=result.get("describe")+"";
                switch (msg){
                    case "success":
                        // The cast assumes "date" holds a map, and a missing key passes null on to
                        // showDetail.
                        Map<String,Object> detail= (Map<String, Object>) result.get("date");
                        view.showDetail(detail);
                        break;
                    default:
                        view.showError(describe);
                }
            }
        };
        subscribe(observable,subscriber);
    }
}
