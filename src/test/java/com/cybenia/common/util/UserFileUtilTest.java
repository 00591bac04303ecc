/*
 * Checks that ApiClient.saveDataInDB feeds the saved-account list read through Utils.UserFileUtil.
 * Four logins are saved: ann twice with different passwords, bob once, and one guest. The list
 * must end with two entries, ann with her newer password ahead of bob, so a repeat login replaces
 * and moves up its entry and a guest login adds none.
 */
package com.cybenia.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cybenia.api.ApiClient;
import com.cybenia.common.model.LoginMode;
import com.cybenia.user.UserInfo;
import com.cybenia.sdk.GameSdkImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserFileUtilTest {

    /** The login screen's saved accounts: each password login saves its account once, the latest first. */
    @Test
    public void loginsFillTheSavedAccountList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared singleton's application context is set before any save is made.
        GameSdkImpl.getInstance().mApplicationContext = app;
        ApiClient api = ApiClient.getInstance();
        api.saveDataInDB(LoginMode.account, "ann", "pw1", "{\"user_id\":1}");
        api.saveDataInDB(LoginMode.account, "bob", "pw2", "{\"user_id\":2}");
        // ann again with a new password: her entry is replaced and moved to the front, giving "ann
        // pw3" then "bob pw2".
        api.saveDataInDB(LoginMode.account, "ann", "pw3", "{\"user_id\":1}");
        // A guest login with an empty name and password leaves the list at two entries.
        api.saveDataInDB(LoginMode.guest, "", "", "{\"user_id\":3,\"user_name\":\"guest3\"}");

        ArrayList<UserInfo> users = Utils.UserFileUtil.getInstance(app).getUsers();
        assertEquals(2, users.size());
        assertEquals("ann pw3", users.get(0).getUserName() + " " + users.get(0).getUserPassword());
        assertEquals("bob pw2", users.get(1).getUserName() + " " + users.get(1).getUserPassword());
    }
}
