/*
 * Lazily creates one MainThreadBus on the first getInstance call and returns that same instance on
 * every later call.
 */
package com.renrorio.app.Utils.otto;

public class BusProvider {

    private static MainThreadBus bus;

    public static MainThreadBus getInstance() {
        if (bus == null) {
            bus = new MainThreadBus();
        }
        return bus;
    }

}
