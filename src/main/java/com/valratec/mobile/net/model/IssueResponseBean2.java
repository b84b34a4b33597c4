/*
 * A reply bean whose entries extend IssueResponseBean.DataBean, adding an img string and a local
 * Bitmap. Unlike the other beans it has setData, so its list can be built or replaced in code.
 */
package com.valratec.mobile.net.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Messages of one customer-service ticket (help.php do=messages). from_type "1" is the player,
 * "2" the support side; addtime comes already formatted.
 */
public class IssueResponseBean2 extends BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends IssueResponseBean.DataBean {
        /**
         * Readable through getImg only; this class has no setter for it.
         */
        private String img;
        /**
         * A picture shown before it is uploaded; never read from or written to JSON.
         */
        private transient Bitmap bitmap;

        public String getImg() {
            return img;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Until this setter is called, getBitmap returns null, because a transient field keeps its
         * default value.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
