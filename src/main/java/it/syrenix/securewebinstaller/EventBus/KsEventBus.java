/*
 * Single Otto bus for the app. postQueue hands the event to a Handler on the main looper, so it is
 * posted on the main thread from any calling thread, after any work already queued there.
 */
package it.syrenix.securewebinstaller.EventBus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class KsEventBus extends Bus {

    private static final KsEventBus bus = new KsEventBus();
    private Handler mHandler;

    public static KsEventBus getInstance() {
        return bus;
    }

    private KsEventBus() {
        // Prevent external instantiation
        super();
        // The main looper is used so that queued posts run on the thread that the default Otto bus
        // enforces.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void postQueue(final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KsEventBus.getInstance().post(obj);
            }
        });
    }
}
