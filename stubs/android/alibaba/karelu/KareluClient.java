// Stand-in for the Karelu i18n test client (android.alibaba.karelu), not served by any registry. No test server is
// reachable here, so the client the app builds and starts has no server to take commands from.
package android.alibaba.karelu;

import android.alibaba.karelu.handler.JumpHandler;
import android.alibaba.karelu.handler.SwitchLanguageHandler;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class KareluClient {

    public void init() {
    }

    public static class Builder {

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
            return this;
        }

        public Builder setJumpHandler(JumpHandler handler) {
            return this;
        }

        public KareluClient build() {
            return new KareluClient();
        }
    }
}
