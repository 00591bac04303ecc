/*
 * Holds the key string for the Google sign-in client id as a mutable static field.
 */
package com.cybenia.common.conts;

public class ConfigContans {
    public static String GOOGLE_CLIENT_ID = "google-signin-client_id";
}
