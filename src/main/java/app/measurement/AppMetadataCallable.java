package app.measurement;

import com.google.android.gms.internal.measurement.NamedValue;
import com.google.android.gms.measurement.internal.AppMetadataSource;
import com.google.android.gms.measurement.internal.MeasurementServiceImpl;

import java.util.concurrent.Callable;

/**
 * Holds a service and an app id. Each call builds a new NamedValue named "internal.appMetadata"
 * from them, so nothing is cached between calls.
 */
public final class AppMetadataCallable implements Callable {
    public final MeasurementServiceImpl service;
    public final String appId;

    public AppMetadataCallable(MeasurementServiceImpl service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final Object call() {
        return new NamedValue("internal.appMetadata", new AppMetadataSource(service, appId));
    }
}
