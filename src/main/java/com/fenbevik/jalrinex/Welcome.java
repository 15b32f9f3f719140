/*
 * Splash screen that starts three background loads, restores saved preferences and finishes itself
 * once it is no longer visible. The stored MemberID is copied into LoginActivity.MemberID, where
 * an empty string means no member is logged in.
 */
package com.fenbevik.jalrinex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jalrinex.dao.AD_AsyncTask;
import com.taltaria.jsonapi.IndexGetList_AsyncTask;
import com.taltaria.jsonapi.IndexGetManList_AsyncTask;
import com.taltaria.person.LoginActivity;

public class Welcome extends Activity
{
    ImageView jalrinex_image;
    Boolean isfrist;
    public static String PREFS_NAME = "JalriNex";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        AD_AsyncTask ad_AsyncTask = new AD_AsyncTask(Welcome.this);
        ad_AsyncTask.execute("0");

        IndexGetList_AsyncTask indexGetList_AsyncTask = new IndexGetList_AsyncTask(Welcome.this);
        indexGetList_AsyncTask.execute("8", "1");

        IndexGetManList_AsyncTask indexGetManList_AsyncTask = new IndexGetManList_AsyncTask(Welcome.this);
        indexGetManList_AsyncTask.execute("9", "1");

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        isfrist = settings.getBoolean("hh2h",false);
        // Defaults to an empty string when nothing is stored, which other screens treat as logged
        // out.
        LoginActivity.MemberID = settings.getString("MemberID", "");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Finishing on stop removes this screen from the back stack once another activity covers
        // it.
        finish();
        super.onStop();

    }
}
