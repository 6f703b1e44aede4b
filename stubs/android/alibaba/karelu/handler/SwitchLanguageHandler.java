// Stand-in for the Karelu i18n test client (android.alibaba.karelu), not served by any registry: what the client
// calls when the test server asks the app to switch its language.
package android.alibaba.karelu.handler;

public interface SwitchLanguageHandler {
    void onSwitchLanguage(String code);
}
