/*
 * Checks FirstActivity's start-up path through the permission screen. With permissions already
 * granted, it opens SelectCtrTypeActivity and finishes. Without them, it starts
 * PermissionsActivity for a result, and the answer decides whether it finishes or opens the mode
 * choice. AppFlow builds the screens and answers the permission requests.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.paicheng.bms.AppFlow;
import ObreDex.SelectCtrTypeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @After
    public void settle() throws Exception {
        AppFlow.settleHttp(); // the mode choice's version check
    }

    @Test
    public void grantedPermissionsOpenTheModeChoiceAndFinish() throws Exception {
        // Passing null grants every permission the manifest requests, so no permission screen is
        // needed.
        AppFlow.setGranted(true, null);
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SelectCtrTypeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void missingPermissionsAskAndARefusalFinishes() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class);
        Activity first = AppFlow.launchFresh(launch);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(first).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        AppFlow.answerPermissions(first, false);
        assertTrue(first.isFinishing());
        // Drains every intent the screen started: a refusal may start other screens, but none may
        // be the mode choice. Implicit intents have no component and pass.
        for (Intent next; (next = shadowOf(first).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null
                    || !next.getComponent().getClassName().equals(SelectCtrTypeActivity.class.getName()));
        }
    }

    @Test
    public void missingPermissionsAskAndAGrantOpensTheModeChoice() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class);
        // start() launches with nothing granted, grants on the permission screen and returns the
        // screen started afterwards, which must be the mode choice.
        assertTrue(AppFlow.start(launch, true) instanceof SelectCtrTypeActivity);
    }
}
