/*
 * Callbacks from the switch-account loading popup, one for its timeout and one for its switch
 * button.
 */
package com.valratec.mobile.dialog;

public interface Loml_SwiAccountCallBack {
    /**
     * 超时登录
     */
    void timeOutLogin();
    /**
     * 切换账户
     */
    void swiAccount();
}
