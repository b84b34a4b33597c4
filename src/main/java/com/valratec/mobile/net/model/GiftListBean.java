/*
 * A reply bean: BaseData plus a list of entries, each a type_id and a name, readable only through
 * getters.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/**
 * gift.php typelist: the gift types the player's role may claim.
 */
public class GiftListBean extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type_id;
        private String name;

        public String getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }
    }
}
