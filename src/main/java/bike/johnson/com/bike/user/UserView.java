package bike.johnson.com.bike.user;

import bike.johnson.com.bike.mvp.base.ToastView;

/**
 * onProfileSaved follows a completed write of preferences; onVerifyCodeSent follows a sent
 * verification code.
 */
public interface UserView extends ToastView {

    void onProfileSaved();

    void onVerifyCodeSent();
}
