/*
 * Base activity that, on every start, passes its current intent and a helper built around itself
 * to OpenInstall.getWakeUp. It tags intents it launches with an openinstall_intent extra and
 * strips that extra from its launch intent on stop. Subclasses only implement handleInstallData.
 */
package com.fm.openinstall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fm.openinstall.OpenInstall;
import sdk.install.core.helper.ActivityInstallHelper;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * 用于拦截并识别唤醒数据
 * 
 */
public abstract class OpenInstallActivity extends Activity {
    public AppWakeUpAdapter installHelper;
    /**
     * Holds the intent handed over on start. onNewIntent overwrites it, while getIntent() keeps
     * returning the original launch intent.
     */
    public Intent intent;

    /**
     * 处理安装或唤醒数据
     */
    public abstract void handleInstallData(AppData appData);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installHelper = new ActivityInstallHelper(this);
        intent = getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intent = null;
        installHelper = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    @Override
    public void onStart() {
        super.onStart();
        //唤醒
        OpenInstall.getWakeUp(intent, installHelper);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The extra is removed from getIntent(), not from the field. After onNewIntent, the stored
        // intent therefore keeps any extra it carries.
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }
}
