/*
 * Hosts the scan screen. attachBaseContext first applies the application's locale, then onCreate
 * reads the intent, finds the scan fragment, builds and styles the overlay, and wires the click
 * and decode listeners. Decode events from the fragment's manager reach DecodeCallback, which
 * calls sendResult and then handleDecodeResult. That method may pass the text to ScanManager
 * plugins, may return it to the caller through setResult, or may do both.
 */
package com.aliyun.iot.ilop.page.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.component.scan.ScanPluginBean;
import com.aliyun.iot.aep.sdk.scan.manager.OnDecodeOverListener;

import java.util.ArrayList;

public class ScanActivity extends Activity implements  View.OnClickListener {
    /**
     * A static bridge that lets the inner callback reach the private handleDecodeResult on the
     * given activity.
     */
    public static void sendResult(ScanActivity activity,int code,String s){
        activity.handleDecodeResult(code,s);
    }

    public ScanFragment scanFragment;
    public View backView;
    public TextView albumTextView;
    public ScanOverlayView viewfinder;
    public boolean needResult;
    public ArrayList<ScanPluginBean> pluginList;


    /**
     * Runs before onCreate, so strings read later, such as the hint, already use the adjusted
     * locale.
     */
    public void attachBaseContext(Context context) {
        Context c = updateLocale(context);
        super.attachBaseContext(c);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanactivity_album_textview:
                scanFragment.openAlbum();
                break;
            case R.id.scanactivity_back_linearlayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        // The order is fixed: initViews needs no intent data, but bindListeners uses
        // albumTextView, backView and scanFragment, which initViews assigns.
        readIntent();
        initViews();
        bindListeners();
    }

    private Context updateLocale(Context context){
        Context c = context;

        //获取最新的上下文对象
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.getApplicationContext();
            Configuration configuration = context.getResources().getConfiguration();
            //获取原始的配置对象
            Configuration oldConfig = c.getResources().getConfiguration();
            //设置最新的Local给原始配置对象
            oldConfig.setLocale(configuration.locale);
            //创建新的上下文
            c = c.createConfigurationContext(oldConfig);
        }
        return c;

    }

    private void readIntent() {
        Intent intent = getIntent();
        // When the extra is absent, needResult defaults to true, so the scanned text is returned
        // to the caller. If reading the plugin list throws, pluginList stays null.
        needResult = intent.getBooleanExtra("KEY_ISNEED_RESULT", true);
        try {
            pluginList = intent.getParcelableArrayListExtra("pluginNameList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        String hint = getResources().getString(R.string.ilop_page_scan_hint_text);

        scanFragment = (ScanFragment) getFragmentManager()
                .findFragmentById(R.id.scan_fragment);

        //custom corner style view finder
        viewfinder = new ScanOverlayView(this);

        //设置四个角框的样式:颜色，宽度，角度占边的比例
        viewfinder.setCornerStyle(Color.parseColor("#FFFFFF"), 8, 0.15f);
        //设置中心的框的边样式:颜色，宽度
        viewfinder.setFrameStyle(Color.parseColor("#CCCCCC"), 2);
        //设置扫描线的样式
        viewfinder.setScanStyle(2);
        //设置扫描区域颜色
        viewfinder.setScancolor(Color.parseColor("#1f00C1DE"));
        //设置底部文本样式
        viewfinder.setCaption(hint, (float) DensityUtils.dpToPx(this, 40), 0xFFFFFFFF, (int) DensityUtils.dpToPx(this, 14));
        // Both calls forward to the fragment's scan manager only if that manager already exists.
        // Otherwise the position is dropped and only the viewfinder is stored in a field.
        scanFragment.setScanAreaPosition(0.5f);
        scanFragment.setViewfinder(viewfinder);

        backView = findViewById(R.id.scanactivity_back_linearlayout);
        albumTextView = (TextView) findViewById(R.id.scanactivity_album_textview);
    }

    private void bindListeners() {
        albumTextView.setOnClickListener(this);
        backView.setOnClickListener(this);
        scanFragment.setDecodeListener(new DecodeCallback());

    }

    /**
     * The value of resultCode does not change the branch taken here. With needResult true, the
     * activity always sets RESULT_OK and finishes, even when the text is null after a failed
     * picture decode. With needResult false, it returns without finishing, whether or not a plugin
     * ran. For example, non-empty text with a plugin that returns false and needResult false
     * leaves the screen open.
     */
    private void handleDecodeResult(int resultCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            if (ScanManager.getInstance().executePlugin(ScanActivity.this, error, pluginList)) {

                if (!needResult) {
                    return;
                }
            }
        }

        if (needResult) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", error);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    public class DecodeCallback implements OnDecodeOverListener {
        public void onDecodeSucess(String r) {
            sendResult(ScanActivity.this, 100, r);
        }

        public void onDecodeFail() {

        }

        /**
         * Shows a toast for the missing code, then passes null text, so no plugin is tried.
         */
        public void onDecodeFailFromPic() {
            String r = getString(R.string.ilop_page_scan_nobarcode_in_pic);
            Toast.makeText(getApplicationContext(), r, Toast.LENGTH_SHORT).show();
            sendResult(ScanActivity.this, 200, null);
        }

        public void onDecodeSucessFormPic(String r) {
            sendResult(ScanActivity.this, 100, r);
        }
    }

}
