/*
 * FragmentActivity variant: it keeps a FragmentInstallHelper and the current intent from onCreate,
 * swaps in each new intent from onNewIntent, and sends both to OpenInstall.getWakeUp on every
 * onStart. It flags intents it launches with openinstall_intent set to true and removes that flag
 * from getIntent() in onStop.
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fm.openinstall.OpenInstall;
import sdk.install.core.helper.FragmentInstallHelper;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * 用于拦截并识别唤醒数据
 *
 */
public abstract class OpenInstallFragmentActivity extends FragmentActivity {
    public AppWakeUpAdapter installHelper;
    public Intent intent;

    /**
     * 处理安装或唤醒数据
     */
    public abstract void handleInstallData(AppData appData);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installHelper = new FragmentInstallHelper(this);
        intent = getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroy the lifecycle never calls onStart on this instance again, so clearing
        // both references cannot reach the wake-up call.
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
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The platform's startActivity forwards here, so intents started either way get the flag.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }
}
