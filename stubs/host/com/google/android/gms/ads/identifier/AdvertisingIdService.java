// Stand-in for the Google Play services advertising-id service (package com.google.android.gms,
// action com.google.android.gms.ads.identifier.service.START), which a device has and the host
// lacks. register() hands Robolectric this binder for that intent, so the app's own lookup
// (GoogleAdvertisingId, joined by DeviceUtils) binds it as on a device and gets an id: one random
// id per device (per application), with ad tracking not limited.
package com.google.android.gms.ads.identifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

public class AdvertisingIdService extends Binder {
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static Application registeredFor;
    private static AdvertisingIdService service;

    private final String id = UUID.randomUUID().toString();

    /** Registers the service with the given application's Robolectric environment; safe to repeat. */
    public static synchronized AdvertisingIdService register(Application application) {
        if (application != registeredFor) {
            registeredFor = application;
            service = new AdvertisingIdService();
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                    new ComponentName(PACKAGE, AdvertisingIdService.class.getName()), service);
            // as on a device, the service answers the lookup's own thread without waiting for the main looper
            shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(true);
        }
        return service;
    }

    public String getId() {
        return id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1: // getId
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 2: // isLimitAdTrackingEnabled
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                // Always reports tracking as not limited, while a device follows the user's ad
                // setting.
                reply.writeInt(0);
                return true;
            default:
                return false;
        }
    }
}
