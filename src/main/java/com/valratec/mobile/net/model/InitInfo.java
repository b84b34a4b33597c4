/*
 * Holds the parsed init response: a result code, a message and a DataBean of session, update and
 * sharing settings. getInstance lazily creates one shared InitInfo in a static field, which other
 * code can also replace directly because the field is public. DataBean's setters store values as
 * given, except setImei_user_code, which reconciles the incoming code with the one kept in shared
 * preferences through the current activity from UtilCom.
 */
package com.valratec.mobile.net.model;

import android.text.TextUtils;

import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

public class InitInfo {
    /**
     * Shared instance returned by getInstance; null until the first call or a direct assignment.
     */
    public static InitInfo initInfo;
    public int ret;
    public String msg;
    /**
     * Starts as an empty DataBean so getData returns non-null unless setData(null) is called.
     */
    public DataBean data = new DataBean();

    /**
     * Creates the instance on the first call only; later calls return that same object.
     */
    public static InitInfo getInstance() {
        if (initInfo == null)
            initInfo = new InitInfo();
        return initInfo;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sessionid;
        private String android_float;
        private int p_other, p_lelvel, is_update;
        private String update_url;
        /**
         * Defaults to empty rather than null, though setImei_user_code stores null unchanged when
         * given null.
         */
        private String imei_user_code = "";
        private String eu_country = "";
        private String fb_url; //fb跳转链接

        private String fb_share_url = ""; //fb的分享链接

        public String getFb_url() {
            return fb_url;
        }

        public void setFb_url(String fb_url) {
            this.fb_url = fb_url;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }

        public int getIs_update() {
            return is_update;
        }

        public int getP_other() {
            return p_other;
        }

        public void setP_other(int p_other) {
            this.p_other = p_other;
        }

        public int getP_lelvel() {
            return p_lelvel;
        }

        public void setP_lelvel(int p_lelvel) {
            this.p_lelvel = p_lelvel;
        }

        public String getSessionid() {
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public String getAndroid_float() {
            return android_float;
        }

        public void setAndroid_float(String android_float) {
            this.android_float = android_float;
        }

        public String getImei_user_code() {
            return imei_user_code;
        }

        // A code already stored in the preferences takes precedence over the new one
        public void setImei_user_code(String imei_user_code) {
            // Preferences are consulted only when an activity is available and the new code is
            // non-empty; otherwise the value is assigned as is, including null or empty.
            if (UtilCom.getInfo().getActivity() != null && !TextUtils.isEmpty(imei_user_code)) {
                String storedCode = ImageUtils.getStringKeyForValue(UtilCom.getInfo()
                        .getActivity(), "imei_user_code");
                // Example: with nothing stored, input "A12" sets the field to "A12" and persists
                // it; with "B7" already stored, any non-empty input leaves the field as "B7".
                if (TextUtils.isEmpty(storedCode)) {
                    this.imei_user_code = imei_user_code;
                    // The literal text "null" counts as no code: the field becomes empty and
                    // nothing is persisted, so a later real code can still be saved.
                    if (imei_user_code.equals("null"))
                        this.imei_user_code = "";
                    else
                        ImageUtils.setSharePreferences(UtilCom.getInfo()
                                .getActivity(), "imei_user_code", imei_user_code);
                } else {
                    this.imei_user_code = storedCode;
                }

            } else
                this.imei_user_code = imei_user_code;
        }

        public String getEu_country() {
            return eu_country;
        }

        public void setEu_country(String eu_country) {
            this.eu_country = eu_country;
        }

        public String getFb_share_url() {
            return fb_share_url;
        }

        public void setFb_share_url(String fb_share_url) {
            this.fb_share_url = fb_share_url;
        }
    }
}
