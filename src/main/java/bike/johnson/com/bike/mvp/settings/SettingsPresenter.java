/*
 * Attaches the given SettingsView through BasePresenter as soon as the presenter is constructed.
 */
package bike.johnson.com.bike.mvp.settings;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class SettingsPresenter extends BasePresenter<SettingsView> {
    public SettingsPresenter(SettingsView view) {
        attachView(view);
    }
}
