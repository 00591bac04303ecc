/*
 * Shared singleton holding login and session flags and the last role passed to role login.
 */
package com.cybenia.sdk;

import com.cybenia.sdk.model.RoleData;
import com.cybenia.user.Session;

public class LPTempData {
    public boolean isDebug = false;
    public Session user;
    public boolean isLogin = false;
    public boolean isLogout;
    public boolean isSwitchThirdAccount = false;

    public boolean isSwitchAccountLogin = false;
    /**
     * Set by GameSdkImpl.submitExtendDataRoleLogin.
     */
    public RoleData roleData;

    private LPTempData() {

    }

    private static class SingletonHolder {
        private static final LPTempData INSTANCE = new LPTempData();
    }

    public static LPTempData getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
