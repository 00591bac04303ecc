package host;

import com.cybenia.overseas.demo.GameApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdService;

import org.robolectric.shadows.ShadowStatFs;

/**
 * The demo's own GameApplication on a host that has what a device has: before the app's onCreate runs, the
 * Play services advertising-id service is registered, as a device's is there from the start.
 * robolectric.properties names this class as the application of every run.
 */
public class HostApplication extends GameApplication {
    @Override
    public void onCreate() {
        AdvertisingIdService.register(this);
        // storage with room to spare (4 GB), as a device has: StatFs here answers no free space
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        super.onCreate();
    }
}
