/*
 * Presenter that only attaches a ReplyView and makes no requests itself.
 */
package bike.johnson.com.bike.mvp.module.reply;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class ReplyPresenter extends BasePresenter<ReplyView> {


    public ReplyPresenter(ReplyView view) {
        attachView(view);
    }

}
