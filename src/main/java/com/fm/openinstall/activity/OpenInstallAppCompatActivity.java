/*
 * AppCompat variant of the wake-up base activity. onCreate builds an AppCompatInstallHelper and
 * saves the launch intent, onNewIntent replaces that saved intent, and every onStart passes both
 * to OpenInstall.getWakeUp. Intents launched from here carry a true openinstall_intent extra,
 * which onStop deletes from getIntent().
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fm.openinstall.OpenInstall;
import sdk.install.core.helper.AppCompatInstallHelper;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

/**
 * 用于拦截并识别唤醒数据
 * 
 */
public abstract class OpenInstallAppCompatActivity extends AppCompatActivity {
    public AppWakeUpAdapter installHelper;
    public Intent intent;

    /**
     * 处理安装或唤醒数据
     */
    public abstract void handleInstallData(AppData appData);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installHelper = new AppCompatInstallHelper(this);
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
        // Runs after onCreate, so installHelper and intent are already set. It repeats on each
        // return to the foreground, each time with the latest stored intent.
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
        // The extra is put on the caller's own Intent object before delegating, so the caller sees
        // it too.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }
}
