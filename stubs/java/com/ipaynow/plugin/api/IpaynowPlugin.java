// Stand-in for the ipaynow payment plugin: no payment service can be reached here, so a payment through it is never made (never answered as paid).
package com.ipaynow.plugin.api;

import android.content.Context;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: no payment service is reached from here. */
    public IpaynowPlugin init(Context context) {
        return this;
    }
}
