/*
 * A reply bean: BaseData plus one data object that exposes a code string through a getter only.
 */
package com.valratec.mobile.net.model;

/**
 * gift.php get: the code of a claimed gift.
 */
public class GiftCodeBean extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
