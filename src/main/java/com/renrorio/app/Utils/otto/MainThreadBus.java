/*
 * Lets Otto's post be called from any thread. A call already on the main looper dispatches at
 * once; any other call is queued on the main-looper handler and dispatched when the main thread
 * gets to it.
 */
package com.renrorio.app.Utils.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Otto bus whose events are always delivered on the main thread, whichever thread posts them.
 */
public class MainThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
        // ANY turns off Otto's own thread check, because post below moves delivery onto the main
        // thread itself.
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
