/*
 * Stand-in for the AppLovin MAX ad service's delivery, which can't be reached here: a load is
 * answered later on the main thread with a fresh ad, or, once a test's own call has turned the
 * fill off, with a load failure as a service with no fill answers.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.function.Consumer;

public class AdService {

    /** Whether the service has ads to deliver. */
    public static volatile boolean fill = true;

    static final int NO_FILL = 204;

    static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void load(final String adUnitId, final MaxAdListener listener, final Consumer<MaxAd> onFill) {
        later(() -> {
            if (fill) {
                MaxAd ad = new MaxAd(adUnitId);
                onFill.accept(ad);
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, NO_FILL);
            }
        });
    }
}
