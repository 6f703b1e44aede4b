/*
 * Displays a document whose address or content arrives in the "weburl" intent extra, with "tital"
 * shown as the header title. A value containing "http" is loaded in the WebView. If it also
 * contains ".pdf", it is handed to the bundled pdf.js viewer page; otherwise the URL itself is
 * loaded. Any other value is treated as HTML markup and rendered with loadData. File-URL access
 * stays off except in the PDF branch, and links clicked inside the page load in the same WebView.
 * downloadpdf is a separate route that fetches a file and shows it in the PDFView, closing
 * loadingDialog on success or failure.
 */
package ObreDex;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.paicheng.bms.R;

import java.io.File;

import alterio.BaseActivity;
import alterio.http.HttpHelperByUser;
import alterio.myView.LoadingDialog;

public class WebActivity extends BaseActivity {
    public String url;
    public String tital;
    public PDFView pdfviiew;

    public LoadingDialog loadingDialog;
    public TextView tvTitleweb;
    public TextView tvDelete;
    public WebView webviewshouce;

    /**
     * setMixedContentMode needs API 21, hence the Lollipop requirement on onCreate.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        webviewshouce =(WebView) findViewById(R.id.webviewshouce);
        pdfviiew=(PDFView) findViewById(R.id.pdfviiew);
        // The "weburl" extra must be present, because the contains check below throws if url is
        // null.
        url = getIntent().getStringExtra("weburl");
        tital = getIntent().getStringExtra("tital");
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvTitleweb = findViewById(R.id.tvTitleweb);
        tvTitleweb.setText(tital);
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webviewshouce.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //允许http 和 https
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webviewshouce.requestFocus();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        // Turned off by default and turned on again only for the local pdf.js page.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webviewshouce.setWebChromeClient(new WebChromeClient());
        webviewshouce.setWebViewClient(new WebViewClient() {
            //webview点击新的网页进去时不用经过系统默认浏览器，
            // 直接在打开webview的activity中进行操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps every navigation inside this WebView instead of the system
                // browser. Both file-URL flags are switched off before the new address loads.
                WebSettings settings = view.getSettings();
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        if (url.contains("http")) {
            if (url.contains(".pdf")) {

                pdfviiew.setVisibility(View.GONE);
                webviewshouce.setVisibility(View.VISIBLE);
                // 本地 pdf.js 查看器需要从 file:// 页面读取文件和远程地址
                webSettings.setAllowFileAccessFromFileURLs(true);
                webSettings.setAllowUniversalAccessFromFileURLs(true);
                webviewshouce.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(url));
            }else {
                pdfviiew.setVisibility(View.GONE);
                webviewshouce.setVisibility(View.VISIBLE);

                webviewshouce.loadUrl(url);
            }

        } else {
            // A value without "http" is treated as inline HTML, and the visibility of the two
            // views is left as the layout set it.
            webviewshouce.loadData(url, "text/html;charset=utf-8", "utf-8");

        }
    }

    public void loadFromUrl() {
    }

    private void downloadpdf(String url) {
        HttpHelperByUser.getInstance().downloadpdf(this, url, "", "", new HttpHelperByUser.HttpHelperCallBack4() {


            @Override
            public void onSuccess(int nodeId, File file) {
                loadingDialog.dismiss();
                // Opens the PDF from a fixed path on external storage at page 0, and the
                // page-change listener does nothing.
                File file1 = new File("/sdcard", "peichengshebeishouce.pdf");

                pdfviiew.fromFile(file1).defaultPage(0)
                        .defaultPage(0)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int nowPage, int pagecount) {

                            }
                        })
                        .load();


            }

            @Override
            public void onError(int nodeId, String message) {
                // Dismissed on failure as well, so the dialog never stays on screen after the
                // request ends.
                loadingDialog.dismiss();
            }
        });
    }

}
