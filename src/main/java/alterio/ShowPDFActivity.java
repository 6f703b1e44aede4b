/*
 * Shows the app's bundled user manual as a PDF, picking the file by the device language. The file
 * is loaded from assets into PDFView with this activity registered as the page-change, load and
 * page-error listener. All of those callbacks are empty. The back image closes the screen.
 */
package alterio;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.paicheng.bms.R;

import java.util.Locale;

public class ShowPDFActivity extends AppCompatActivity implements OnPageChangeListener,OnLoadCompleteListener, OnPageErrorListener,View.OnClickListener {
    public PDFView pdf1;
    public String file;
    public ImageView imgBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf_activity);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // A language code containing "zh" selects the Chinese file. For example, "zh" from zh-CN
        // loads User_zh.pdf, while "en" or "fr" loads User_en.pdf.
        if(language.contains("zh"))
            file="User_zh.pdf";
        else
            file="User_en.pdf";

        pdf1=findViewById(R.id.pdf1);
        // The viewer opens at page 0 with swiping disabled, annotations rendered, 10 dp between
        // pages and a default scroll handle for navigation.
        pdf1.fromAsset(file)
                .defaultPage(0)
                .onPageChange(this)
                .enableSwipe(false)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .load();

        imgBack=findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty. The back button uses its own listener, set in onCreate.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
