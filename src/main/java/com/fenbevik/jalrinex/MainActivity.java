/*
 * Hosts four screens as embedded activities inside a TabHost and switches between them from four
 * radio buttons. A LocalActivityManager owned by this activity is created first and handed to the
 * TabHost. It then receives every lifecycle event, so the embedded activities resume, pause and
 * are destroyed along with this one. A click selects the tab whose tag matches the button and
 * unchecks the previously checked button. The static context c and the static umAuthListener let
 * login callbacks show toasts and update the member screen.
 */
package com.fenbevik.jalrinex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.taltaria.cart.CartActivity;
import com.taltaria.person.MemberActivity;
import com.fenbevik.market.MarketActivity;
import com.fenbevik.market.MyBBS;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener
{
    private TabHost tabHost = null;
    LocalActivityManager lam;
    private RadioButton btn_market;
    private RadioButton btn_bbs;
    private RadioButton btn_buy;
    private RadioButton me_nat;
    private RadioButton set_nat;
    private RadioButton tempRadio;
    /**
     * Set in onCreate; umAuthListener shows its toasts with it, so the listener must not fire
     * before this activity is created.
     */
    public static Context c = null;
    /**
     * Time of the last back press that did not close the activity, in milliseconds; 0 means there
     * has been none yet.
     */
    private long ExitTime = 0;
    public static Handler handler = null;
    ImageView mesaageNew;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The manager must exist and receive the saved state before initialize calls
        // tabHost.setup(lam), because tabs whose content is an Intent need it.
        lam = new LocalActivityManager(this, false);
        lam.dispatchCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mengdata);
        c = this;

        initialize();
        mesaageNew = (ImageView) findViewById(R.id.mesaageNew);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms closes the activity: a press at 10000 ms only records
            // the time, and one at 11500 ms (gap 1500) calls finish.
            if ((System.currentTimeMillis() - ExitTime) > 2000) {
                ExitTime = System.currentTimeMillis();
                result = false;
            } else {
                finish();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lam.dispatchResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        lam.dispatchPause(isFinishing());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lam.dispatchDestroy(isFinishing());
    }


    private void initialize()
    {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(lam);
        // Tab tags must match the strings onClick passes to setCurrentTabByTag; the member tab
        // uses "btn_me".
        tabHost.addTab(tabHost.newTabSpec("btn_market").setIndicator("tab1").setContent(new Intent(this,MarketActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("btn_bbs").setIndicator("tab2").setContent(new Intent(this,MyBBS.class)));
        tabHost.addTab(tabHost.newTabSpec("btn_buy").setIndicator("tab3").setContent(new Intent(this,CartActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("btn_me").setIndicator("tab4").setContent(new Intent(this,MemberActivity.class)));


        btn_market = (RadioButton) findViewById(R.id.btn_market);
        btn_market.setOnClickListener(this);
        me_nat = (RadioButton) findViewById(R.id.btn_me);
        me_nat.setOnClickListener(this);
        btn_bbs = (RadioButton) findViewById(R.id.btn_bbs);
        btn_bbs.setOnClickListener(this);
        btn_buy = (RadioButton) findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);

        // Starts on the market tab and records btn_market as the checked button, so the first
        // click elsewhere can uncheck it.
        tabHost.setCurrentTabByTag("btn_market");
        tempRadio=btn_market;
    }

    @Override
    public void onClick(View v)
    {
        tabHost.getCurrentTab();
        switch (v.getId())
        {
            case R.id.btn_market:
                tabHost.setCurrentTabByTag("btn_market");
                break;
            case R.id.btn_bbs:
                    // Alpha 0 makes the mesaageNew image invisible once the bbs tab is opened.
                    mesaageNew.setAlpha(0.0F);
                    tabHost.setCurrentTabByTag("btn_bbs");
                break;
            case R.id.btn_buy:
                tabHost.setCurrentTabByTag("btn_buy");
                break;
            case R.id.btn_me:
                tabHost.setCurrentTabByTag("btn_me");
                break;
            default:
                break;

        }
        // Unchecks the previously selected button by hand and remembers the new one; the cast
        // assumes v is one of the four registered radio buttons.
        if (tempRadio!=v)
        {
            v.setClickable(true);
            tempRadio.setChecked(false);
            tempRadio=(RadioButton)v;
        }
    }


    public static UMAuthListener umAuthListener = new UMAuthListener() {


        @Override
        public void onError(SHARE_MEDIA share_media, int action,
                            Throwable t) {
            Toast.makeText(c, "登录失败" + t + "   \naction=" + action, Toast.LENGTH_SHORT)
                    .show();

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action,
                               Map<String, String> result) {

            String openid = result.get("openid");
            Toast.makeText(c, "登录成功", Toast.LENGTH_SHORT).show();
            // Writes to MemberActivity's static views, so the member tab's activity must already
            // have created them.
            MemberActivity.user_head_img.setBackgroundResource(R.drawable.jalrinex_head_img);
            MemberActivity.out.setVisibility(View.VISIBLE);


        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(c, "Authorize cancel", Toast.LENGTH_SHORT)
                    .show();
        }


    };


}
