/*
 * View contract for replies that adds nothing beyond ToastView.
 */
package bike.johnson.com.bike.mvp.module.reply;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface ReplyView extends ToastView {

}
