/*
 * Loads wallet data for the user stored in preferences: loadRecords fetches one page of records,
 * and loadBalance reads the balance from the login reply for the stored phone number. Page 1 and
 * later pages take different paths. Page 1 passes the whole first reply map to showRecord and
 * toasts failures, while later pages drive the view's loading indicator and pass only the record
 * list under "date" to showRecords.
 */
package bike.johnson.com.bike.presenter.wallet;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class WalletPresenter extends BasePresenter<WalletView> {

    private Activity activity;
    /**
     * Written by each loadRecords call and not used by loadBalance.
     */
    private String userId;

    public WalletPresenter(WalletView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadRecords(int page) {
        userId = MyApplication.getPreferences().getString("userId", null);
        Observable<List<Map<String, Object>>> observable = api.getWallet(page, userId);
        // Page 1 is handled as a first load, and every other value, including 0 or negatives,
        // takes the later-page branch.
        if (page == 1) {
            ProgressSubscriber subscriber = new ProgressSubscriber(activity, true) {

                @Override
                public void onNext(Object datas) {
                    List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                    Map<String, Object> result = data.get(0);
                    String msg = result.get("msg") + "";
                    String describe = result.get("describe") + "";
                    switch (msg) {
                        case "success":
                            view.showRecord(result);
                            break;
                        default:
                            view.showToast(describe, Toast.LENGTH_SHORT);
                    }
                }
            };
            subscribe(observable, subscriber);
        } else {
            ProgressSubscriber subscriber = new ProgressSubscriber(activity, false) {

                @Override
                public void onStart() {
                    super.onStart();
                    // The indicator is shown when the subscription starts, before any reply
                    // arrives.
                    view.showLoading();
                }

                @Override
                public void onNext(Object datas) {
                    List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                    Map<String, Object> result = data.get(0);
                    String msg = result.get("msg") + "";
                    String describe = result.get("describe") + "";
                    // A non-success msg on a later page is ignored, giving no toast and no
                    // records, and the indicator is hidden only in onCompleted.
                    switch (msg) {
                        case "success":
                            List<Map<String,Object>> records= (List<Map<String, Object>>) result.get("date");
                            view.showRecords(records);
                            break;
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    view.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.showError();
                }
            };
            subscribe(observable, subscriber);
        }
    }

    public void loadBalance() {
        // Without a stored "tel", nothing is requested and the view gets no callback.
        String tel=MyApplication.getPreferences().getString("tel",null);
        if(tel!=null){
            // The login call, with a null second argument, is used here only to read the account's
            // balance from its reply.
            Observable<List<Map<String,Object>>> observable=api.login(tel,null);
            ProgressSubscriber subscriber=new ProgressSubscriber(activity,true){
                @Override
                public void onNext(Object datas) {
                    List<Map<String,Object>> data= (List<Map<String, Object>>) datas;
                    Map<String,Object> result=data.get(0);
                    String msg=result.get("msg")+"";
                    String describe=result.get("describe")+"";
                    switch (msg){
                        case"success":
                            Map<String,Object> map= (Map<String, Object>) result.get("date");
                            // The balance is turned into text and parsed, so 12.5 gives 12.5 and
                            // 10 gives 10.0. A missing value becomes "null" and makes valueOf
                            // throw NumberFormatException.
                            Double balance= Double.valueOf(map.get("balance")+"");
                            view.showBalance(balance);
                            break;
                        default:
                            view.showToast(describe,Toast.LENGTH_SHORT);
                    }
                }
            };
            subscribe(observable,subscriber);
        }
    }
}
