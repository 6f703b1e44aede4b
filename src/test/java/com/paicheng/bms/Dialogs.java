/*
 * Drives the app's two text-entry dialogs from a test. It fills the name field, presses confirm,
 * then runs the main looper so the dialog's result is handled.
 */
package com.paicheng.bms;

import alterio.myView.AreaAddWindow;
import alterio.myView.SaveValueAreaAddWindow;
import android.app.Dialog;
import android.widget.EditText;

/** The app's input dialogs answered as a user does: text typed into the field, then the confirm button. */
public final class Dialogs {
    private Dialogs() {}

    /** Types {@code text} into the field of an AreaAddWindow or SaveValueAreaAddWindow and confirms. */
    public static void enter(Dialog dialog, String text) {
        // Any dialog that is not an AreaAddWindow is cast to SaveValueAreaAddWindow, so any other
        // Dialog type throws ClassCastException.
        EditText field = dialog instanceof AreaAddWindow ? ((AreaAddWindow) dialog).areaNameEt
                : ((SaveValueAreaAddWindow) dialog).areaNameEt;
        field.setText(text);
        dialog.findViewById(R.id.confirm_btn).performClick();
        AppFlow.idle();
    }
}
