// Stand-in for the Toast helper com.hjq.toast.ToastUtils, not served by any registry: the tree calls only init, which
// gives the helper the Application its android.widget.Toast messages would be made with.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }
}
