/*
 * A reply bean: BaseData plus a list of claimed-gift entries, each holding name, code and addtime
 * strings behind getters.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * gift.php recordlist: the role's claimed gifts (addtime comes formatted).
 */
public class GiftRecordBean extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;
        /**
         * Kept as a string; no date parsing happens in this class.
         */
        private String addtime;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
