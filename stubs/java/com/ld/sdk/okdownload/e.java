// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// the library's settings (okdownload's OkDownload), holding the connection factory.
package com.ld.sdk.okdownload;

import android.content.Context;

public class e {
    private static e singleton;
    final Context context;
    final com.ld.sdk.okdownload.core.b.b.a_2 connectionFactory;

    e(Context context, com.ld.sdk.okdownload.core.b.b.a_2 connectionFactory) {
        this.context = context;
        this.connectionFactory = connectionFactory;
    }

    /** Sets the instance every download uses. */
    public static synchronized void a(e instance) {
        singleton = instance;
    }

    static synchronized e with() {
        if (singleton == null) {
            singleton = new e(null, new com.ld.sdk.okdownload.core.b.b.a_2());
        }
        return singleton;
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private com.ld.sdk.okdownload.core.b.b.a_2 connectionFactory;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Sets the connection factory. */
        public a_2 a(com.ld.sdk.okdownload.core.b.b.a_2 factory) {
            this.connectionFactory = factory;
            return this;
        }

        /** Builds. */
        public e a() {
            return new e(context, connectionFactory == null
                    ? new com.ld.sdk.okdownload.core.b.b.a_2() : connectionFactory);
        }
    }
}
