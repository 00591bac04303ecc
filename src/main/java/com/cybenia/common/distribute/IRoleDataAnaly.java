/*
 * Role events a channel reports (login, creation and level change), each with the current activity
 * and role data.
 */
package com.cybenia.common.distribute;

import android.app.Activity;

import com.cybenia.sdk.model.RoleData;

public interface IRoleDataAnaly extends IChannel {

    void roleLogin(Activity activity, RoleData roleData);

    void roleCreate(Activity activity, RoleData roleData);

    void roleLevelUpdate(Activity activity, RoleData roleData);
}
