package com.renrorio.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.renrorio.app.Utils.AppManager;
import com.renrorio.app.widget.Titlebar;

/**
 * Base of the app's screens: keeps them in AppManager (so all can be closed at once) and gives
 * each its status bar handle and title bar field.
 */
public class BaseActivity extends AppCompatActivity {

    protected Titlebar mTitleBar;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
