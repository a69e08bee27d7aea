package com.jalnetec.copyright.android.inter.observer;

import com.jalnetec.copyright.android.bean.IndexInfo;

/**
 * 用户信息监听接口
 */
public interface UserInfoObserver {
    /**
     * 监听用户信息刷新
     */
    void onUserInfoChanged(IndexInfo userInfo);
}
