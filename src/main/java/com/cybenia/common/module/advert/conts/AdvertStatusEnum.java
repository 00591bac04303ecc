package com.cybenia.common.module.advert.conts;

/**
 * 广告状态
 */
public enum AdvertStatusEnum {
    //游戏初始化
    APPLICATION_INIT,
    //SDK 初始化成功
    SDK_INIT,
    //第一次打开
    FIRST_OPEN,
    //游戏从后台切换到前台
    ON_RESUME,
    //从前台切换到后台
    ON_PAUSE,
    //游戏销毁
    ON_DESTROY,
    //SDK 注册成功
    SDK_REGISTER,
    //SDK 登录成功
    SDK_LOGIN,
    //SDK 支付成功
    SDK_PAY_FINISH,
    //SDK 创建订单
    SDK_CREATE_ORDER,
    /************ 以上为SDk api 调取  ****************/


    /************ 以下为游戏调取  ****************/

    //游戏 创建游戏角色成功
    GAME_CREATE_ROLE,
    //游戏 用户登录游戏
    GAME_LOGIN_ROLE,
    //游戏 角色升级
    GAME_UPDATE_LEVEL,
    //游戏 用户登出游戏
    GAME_LOGOUT_ROLE,
    //游戏 大厅 登录成功
    SDK_USER_ID,
    //游戏 android6 权限成功
    ON_REQUEST_PERMISSIONS,
    /************ 以下为token调取*****************/
    //玩家第一次付费
    FIRST_PURCHASE,
    //玩家添加信用卡信息
    ADD_TO_PAYMENT,
    //等级达到x级
    VIP_LEVEL,
    //结婚
    GET_MARRIED,
    // 用户留存
    RETENTED_USER,
    //在线时长
    ONLINE_TIME,
    //加入联盟
    JOIN_THE_ALLIANCE,
    //升级主地
    CASTLE_LEVEL,

    /**
     * These login-funnel values are reported by AppFlyerAdvertApi only while the stored first-open
     * flag is 0 and no login data has been sent yet.
     */
    SDK_INITIALIZATION_START,
    SDK_INITIALIZATION_COMPLETE,
    SDK_POPUP_LOGIN,
    SDK_OPEN_LOGIN,
    SDK_SERVER_TO_LOGIN,
    SDK_SUCCESSFUL_LOGIN,
    SDK_LOGIN_PAGE,
    SDK_SUCCESSFUL_REGISTER,
    SDK_CLICK_LOGIN_BUTTON,
    SDK_SEND_LOGIN_DATA,

    /**
     * Enum names are used as shared-preference keys for report-once flags, so renaming a constant
     * resets its stored flag.
     */
    SDK_SELECT_REGISTER,
    SDK_FACEBOOK_LOGIN,
    SDK_GOOGLE_LOGIN,
    SDK_Guest_LOGIN,
    SDK_CLICK_REGISTER_BUTTON,

}
