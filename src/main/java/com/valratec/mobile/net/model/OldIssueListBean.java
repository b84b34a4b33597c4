/*
 * Response model for a list of tickets. Each data entry carries a type, a content text and a
 * response list of messages. Each message reuses the fields of IssueResponseBean.DataBean and adds
 * user_head.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * help.php: the player's closed tickets, each with its messages.
 */
public class OldIssueListBean extends BaseData {

    /**
     * There is no setter, so only code that writes fields directly, such as Gson in JsonUtility,
     * can fill this list; it stays null when the key is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String content;
        private List<ResponseBean> response;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public List<ResponseBean> getResponse() {
            return response;
        }

        /** One message; from_type "2" is the support side, addtime in seconds since 1970. */
        public static class ResponseBean extends IssueResponseBean.DataBean {
            private String user_head;

            public String getUser_head() {
                return user_head;
            }
        }
    }
}
