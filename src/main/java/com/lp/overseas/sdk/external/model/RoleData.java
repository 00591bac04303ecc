package com.lp.overseas.sdk.external.model;

/**
 * 角色信息，与 SDK 的 com.cybenia.sdk.model.RoleData 相同
 */
public class RoleData extends com.cybenia.sdk.model.RoleData {
}
