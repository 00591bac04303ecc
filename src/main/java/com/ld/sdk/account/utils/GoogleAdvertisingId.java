/*
 * Fetches the advertising id and the limit-ad-tracking flag by binding to the Play services id
 * service and sending two raw binder transactions, without a client library. The calling thread
 * blocks while a Connection hands over the service binder through a one-slot queue. The service is
 * unbound once both values are read or the wait fails.
 */
package com.ld.sdk.account.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Google 广告 id：绑定 Google Play 服务的广告 id 服务读取（不可在主线程调用）
 */
public final class GoogleAdvertisingId {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static final class IdInfo {
        private final String id;
        private final boolean limitAdTracking;

        IdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    public static IdInfo getGoogleAdvertisingIdInfo(Context context) throws Exception {
        // Connection callbacks arrive on the main thread, so waiting there would block the very
        // callback that delivers the binder.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Connection connection = new Connection();
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        // A false bind means no such service can be reached. It throws before the try, so there is
        // nothing to unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // This waits up to 10 seconds. A null result means a timeout, reported as IOException.
            IBinder binder = connection.queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play connection failed");
            }
            return new IdInfo(getId(binder), isLimitAdTrackingEnabled(binder));
        } finally {
            // The service is unbound in all cases, including when a transaction throws.
            context.unbindService(connection);
        }
    }

    private static String getId(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Transaction 1 answers with the id string. readException rethrows an error reported
            // by the service before the string is read.
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean isLimitAdTrackingEnabled(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            // Any non-zero int in the reply means tracking is limited.
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static final class Connection implements ServiceConnection {
        /**
         * Capacity 1 keeps the first binder. offer drops any later binder instead of blocking the
         * callback.
         */
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                queue.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
