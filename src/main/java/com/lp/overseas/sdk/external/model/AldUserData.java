package com.lp.overseas.sdk.external.model;

/**
 * 交给游戏的用户信息（每次登录新建一份），字段与 SDK 的 AldUserData 相同
 */
public class AldUserData extends com.cybenia.sdk.model.AldUserData {

    /**
     * Only delegates; it behaves as the parent's setter.
     */
    @Override
    public void setOpenType(String openType) {
        super.setOpenType(openType);
    }
}
