/*
 * Keeps the three tab fragments in a fixed array whose positions match the three tab labels: 0
 * home, 1 messages, 2 profile. onCreate finds or adds all three once, tagged "tab0" to "tab2".
 * After that, switchTab only shows one and hides the others, so each fragment keeps its state
 * between tab changes. A static field exposes the latest instance.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.paicheng.bms.R;

import alterio.BaseActivity;
import alterio.HomeFragment;
import alterio.MessageFragment;
import alterio.MySelfFragment;
import alterio.network.ScanBLEDevActivity;

/**
 * Wi-Fi mode home: the device list, the messages and the profile behind three bottom tabs. Also
 * the page the router opens for "page/ilopmain".
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static MainActivity mainActivity;
    /**
     * Index i here matches tabs[i]; onCreate, onClick and switchTab all rely on the same order.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;

    /**
     * The last created instance; set in onCreate, so adapters of its fragments can use it.
     */
    public static MainActivity getInstance() {
        return mainActivity;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tvTabHome), findViewById(R.id.tvTabMessage), findViewById(R.id.tvTabMine)};
        // A recreated activity gets its fragments back from the FragmentManager; only missing ones
        // are added.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The "tab" + i tag is how a recreated activity finds the same fragment again;
            // changing it would add new fragments on top of restored ones.
            fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = i == 0 ? new HomeFragment() : i == 1 ? new MessageFragment() : new MySelfFragment();
                transaction.add(R.id.flMainContent, fragments[i], "tab" + i);
            }
            tabs[i].setOnClickListener(this);
        }
        // commitNow applies the adds at once, so switchTab below can show and hide fragments that
        // are already attached.
        transaction.commitNow();
        // Always opens on the home tab, also after recreation.
        switchTab(0);
    }

    /**
     * The profile page loads the signed-in user from the user centre when it gets
     * "UpdateUserInfo"; its receiver is registered once the fragments are started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, including returns from other screens, and only to receivers in this
        // package.
        sendBroadcast(new Intent("UpdateUserInfo").setPackage(getPackageName()));
    }

    @Override
    public void onClick(View v) {
        // Finds the tapped tab by comparing the clicked view with each label by identity.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                switchTab(i);
            }
        }
    }

    /**
     * Shows one fragment and hides the others; hidden ones are held at STARTED so their onPause
     * runs and onResume runs again when they come back.
     */
    private void switchTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]).setMaxLifecycle(fragments[i], Lifecycle.State.RESUMED);
            } else {
                transaction.hide(fragments[i]).setMaxLifecycle(fragments[i], Lifecycle.State.STARTED);
            }
            // Colours are set in the same loop, so the highlighted label always matches the
            // fragment shown.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.pc_default_blue : R.color.black));
        }
        // commit, not commitNow: the switch is applied on a later pass of the main loop.
        transaction.commit();
    }

    /**
     * Opens the add-device flow, the same screen as the "+" of the device list.
     */
    public void showAreaAddWindowAddDevice(Context context) {
        // context is used only to build the intent; this activity starts it.
        startActivity(new Intent(context, ScanBLEDevActivity.class));
    }
}
