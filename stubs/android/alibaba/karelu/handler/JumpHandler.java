// Stand-in for the Karelu i18n test client (android.alibaba.karelu), not served by any registry: what the client
// calls when the test server asks the app to open a page.
package android.alibaba.karelu.handler;

public interface JumpHandler {
    void jumpByUrl(String uri);
}
