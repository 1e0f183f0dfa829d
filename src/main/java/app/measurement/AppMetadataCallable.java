package app.measurement;

import com.google.android.gms.internal.measurement.se;
import com.google.android.gms.measurement.internal.d4;
import com.google.android.gms.measurement.internal.x3;

import java.util.concurrent.Callable;

/**
 * Holds a service and an app id. Each call builds a new se named "internal.appMetadata" from them,
 * so nothing is cached between calls.
 */
public final class AppMetadataCallable implements Callable {
    public final d4 service;
    public final String appId;

    public AppMetadataCallable(d4 service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        d4 service = this.service;
        String str = appId;
        return new se("internal.appMetadata", new x3(service, str));
    }
}
