/*
 * Shows the maintenance screen and keeps a static handle to the live instance for getInstance; on
 * creation it finishes the login and start screens when their own static handles are set.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;

/**
 * 系统维护
 */
public class SystemMaintenanceActivity extends BaseActivity {
    private static SystemMaintenanceActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemmaintenance);
        instance = this;


        //收起登录界面
        if (LoginActivity.getInstance() != null) {
            LoginActivity.getInstance().finish();
        }
        //收起启动界面
        if (AppStartActivity.getInstance() != null){
            AppStartActivity.getInstance().finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points here, so a newer instance created before this
        // one is destroyed keeps its registration.
        if (instance == this) {
            instance = null;
        }
    }

    public static SystemMaintenanceActivity getInstance() {
        return instance;
    }

}
