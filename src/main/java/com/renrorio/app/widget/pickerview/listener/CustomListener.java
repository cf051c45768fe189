/*
 * Callback that receives a View through customLayout for implementers to configure.
 */
package com.renrorio.app.widget.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
