package com.cybenia.user.distribute;

import com.cybenia.common.model.ResultInfo;

/**
 * SDK返回统一管理接口
 */
public interface IResultInfoCallBack {
    //执行完成

    /**
     * 执行完成SDk返回统一管理接口
     *
     * @param info
     */
    public void onFinish(ResultInfo info);
}
