/*
 * A reply bean: BaseData plus a list of messages. Its DataBean is the base that
 * IssueResponseBean2.DataBean extends.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * help.php: the messages of one open ticket; from_type "2" is the support side, addtime in
 * seconds since 1970.
 */
public class IssueResponseBean extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String from_type;
        private String content;
        /**
         * Stored as a string; turning it into a date is left to whoever reads it.
         */
        private String addtime;

        public String getFrom_type() {
            return from_type;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
