// Stand-in for the Karelu i18n test client (android.alibaba.karelu), not served by any registry. No test server is
// reachable here, so the page data it would upload goes nowhere: init() makes this the running client, and
// switchLanguage/jumpByUrl deliver the server's two commands to the app's handlers.
package android.alibaba.karelu;

import android.alibaba.karelu.handler.JumpHandler;
import android.alibaba.karelu.handler.SwitchLanguageHandler;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class KareluClient {
    private static KareluClient running;

    private final Builder config;

    private KareluClient(Builder config) {
        this.config = config;
    }

    public static KareluClient running() {
        return running;
    }

    public void init() {
        running = this;
    }

    public void switchLanguage(String code) {
        config.switchLanguageHandler.onSwitchLanguage(code);
    }

    public void jumpByUrl(String uri) {
        config.jumpHandler.jumpByUrl(uri);
    }

    public static class Builder {
        private SwitchLanguageHandler switchLanguageHandler;
        private JumpHandler jumpHandler;

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setUrlList(ArrayList<String> urlList) {
            return this;
        }

        public Builder setParameterMap(HashMap<String, String> parameterMap) {
            return this;
        }

        public Builder setSwitchLanguageHandler(SwitchLanguageHandler handler) {
            this.switchLanguageHandler = handler;
            return this;
        }

        public Builder setJumpHandler(JumpHandler handler) {
            this.jumpHandler = handler;
            return this;
        }

        public KareluClient build() {
            return new KareluClient(this);
        }
    }
}
