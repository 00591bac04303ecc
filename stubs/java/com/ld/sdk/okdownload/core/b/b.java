// Stands in for the download library shaded into the LD SDK (okdownload, under obfuscated names):
// the okhttp connection of downloads.
package com.ld.sdk.okdownload.core.b;

import okhttp3.OkHttpClient;

public class b {

    /** The connection factory: the okhttp client downloads go through. */
    public static class a_2 {
        private OkHttpClient.Builder builder;
        private OkHttpClient client;

        /** Sets the client's builder. */
        public a_2 a(OkHttpClient.Builder builder) {
            this.builder = builder;
            return this;
        }

        public synchronized OkHttpClient client() {
            if (client == null) {
                client = builder == null ? new OkHttpClient() : builder.build();
            }
            return client;
        }
    }
}
