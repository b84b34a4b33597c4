/*
 * A reply bean: BaseData plus a list of tickets holding id, type and content strings.
 * Loml_KFOnlineCenterDialog reads the same keys straight from raw JSON instead of through this
 * class.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * help.php: the player's open tickets that have replies.
 */
public class IssueListBean extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String content;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
