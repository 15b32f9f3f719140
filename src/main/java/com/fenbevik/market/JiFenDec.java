/*
 * Detail screen for one item that can be exchanged, filled entirely from Intent extras: an image,
 * a title, an exchange count and an HTML description. The image comes from the shared
 * NetImageViewCache when present; otherwise it is downloaded in the background at screen width.
 * The exchange button checks the static LoginActivity.MemberID, which is set at startup from saved
 * preferences, and sends a logged-out user to the login screen.
 */
package com.fenbevik.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.asyncTask.ImageDownload_AsyncTask;
import com.asyncTask.NetImageViewCache;
import com.taltaria.person.LoginActivity;
import com.fenbevik.jalrinex.R;

import java.math.BigDecimal;

public class JiFenDec extends Activity {
    TextView newstitle;
    TextView BuyCount;
    Button button1;
    WebView Webtext;
    String imageurl;
    String jifen_Content;
    private ImageView jifen_images;
    String jifen_BuyCount;
    Button maket;
    Button num_add;
    Button num_jian;
         Button btn_buy;
        Button all_car;
         Button huanbt;// 换购
         Button more_plun;
        BigDecimal price;
     int num = 1;
     String Title;
     String css;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifendec);
        huanbt = (Button) findViewById(R.id.huanbt);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        imageurl = bundle.getString("imageurl");
        Title = bundle.getString("Title");
        jifen_Content = bundle.getString("jifen_Content");
        jifen_BuyCount = bundle.getString("jifen_BuyCount");

        jifen_images =(ImageView)findViewById(R.id.jifen_images);
        // Must run after jifen_images is found, since both the cache path and the download task
        // draw into it.
        getImage(imageurl);

        newstitle = (TextView) findViewById(R.id.newstitle);
        newstitle.setText(Title);

        BuyCount = (TextView) findViewById(R.id.buy_count);
        // Shows the count inside a fixed sentence; for example, 12 gives 已有12人换购.
        BuyCount.setText("已有" + jifen_BuyCount + "人换购");

        Webtext= (WebView) findViewById(R.id.context);

        css = "<html><head><style type=\"text/css\">.detail_content {padding: 0 4% 15px;line-height: 1.6;overflow: hidden}.detail_content img {clear: both;display: block;max-width: 100%;height: auto;margin: 0 auto}</style></head><body><div class=\"detail_content\">";
        // Removes every boundary between adjacent paragraphs, so "<p>a</p><p>b</p>" becomes
        // "<p>ab</p>" and the text runs as one paragraph.
        jifen_Content = jifen_Content.replace("</p><p>", "");
        WebSettings mWebSettings = Webtext.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        Webtext.setHapticFeedbackEnabled(false);

        // Same wrapping as the forum detail screen: a styled prefix that fits images to the width,
        // then the content, then closing tags.
        Webtext.loadDataWithBaseURL(null, css + jifen_Content + "</div></body></html>", "text/html", "utf-8",
                null);
        Webtext.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        button1 = (Button)findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        huanbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty MemberID means nobody is logged in, so this opens LoginActivity and
                // shows a toast; a logged-in user just closes this screen.
                if(LoginActivity.MemberID.equals(""))
                {
                    Intent intent = new Intent(JiFenDec.this,LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(JiFenDec.this, "请先登录！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    finish();
                }
            }
        });
    }

    @SuppressLint("SdCardPath") private void getImage(String imgurl) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A cached bitmap is shown at once as the view's background. Otherwise
        // ImageDownload_AsyncTask gets the view and the screen width in pixels and loads the image
        // asynchronously.
        if (NetImageViewCache.getInstance().isBitmapExit(imgurl)) {

            Bitmap bitmap = NetImageViewCache.getInstance().get(imgurl);

            BitmapDrawable background = new BitmapDrawable(bitmap);

            jifen_images.setBackgroundDrawable(background);

        }
        else {
            ImageDownload_AsyncTask imgtask = new ImageDownload_AsyncTask(this, jifen_images, dm.widthPixels);
            imgtask.execute(imgurl);
        }
    }
}
