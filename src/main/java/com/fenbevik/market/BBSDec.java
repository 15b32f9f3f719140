/*
 * Shows one forum post passed in through Intent extras. The title and author go into text views,
 * and the post body is rendered as HTML in a WebView. The body is first passed through
 * HttpUtil.setAbsSource, then wrapped between a styled prefix and closing tags before it is
 * loaded.
 */
package com.fenbevik.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taldavel.util.HttpUtil;
import com.fenbevik.jalrinex.R;

public class BBSDec extends Activity {
    Button back_icon;
    TextView Title;
    TextView Authortext;
    WebView contentwebView;
    String ArrTitle;
    String Author;
    String PostTime;
    String Content;
    String css;
    int num = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_dec_activity);

        Intent intent = getIntent();
        // The launching Intent must carry extras; if getExtras returned null, the first getString
        // would fail.
        Bundle bundle = intent.getExtras();
        ArrTitle = bundle.getString("ArrTitle");
        Author = bundle.getString("Author");
        PostTime = bundle.getString("PostTime");
        Content = bundle.getString("Content");
        Content = HttpUtil.setAbsSource(Content);
        System.out.println("----------------ArrTitle="+ArrTitle);
        // This prefix limits images to the page width and keeps their aspect ratio. It leaves a
        // div, body and html open, which the load call closes.
        css = "<html><head><style type=\"text/css\">.detail_content {padding: 0 4% 15px;line-height: 1.6;overflow: hidden}.detail_content img {clear: both;display: block;max-width: 100%;height: auto;margin: 0 auto}</style></head><body><div class=\"detail_content\">";

        back_icon = (Button)findViewById(R.id.back_icon);
        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Title = (TextView)findViewById(R.id.Title);
        Title.setText(ArrTitle);

        Authortext = (TextView)findViewById(R.id.Authortext);
        Authortext.setText("作者：" + Author);

        contentwebView = (WebView) findViewById(R.id.contentwebView);

        WebSettings mWebSettings = contentwebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        contentwebView.setHapticFeedbackEnabled(false);

        // A null base URL gives the page no origin; trim removes surrounding whitespace from the
        // body before it is wrapped.
        contentwebView.loadDataWithBaseURL(null, css + Content.trim() + "</div></body></html>", "text/html", "utf-8",
                null);
        contentwebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
