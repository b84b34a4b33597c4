/*
 * Adapts a list of IssueResponseBean.DataBean messages to chat rows in a ListView. Items whose
 * from_type is "2" use the left layout and show content plus a formatted time. All other items use
 * the right layout and also load the single avatar URL passed to setData. Each row keeps a view
 * holder in its tag so recycled rows skip the id lookups. setData replaces the list and the
 * avatar. addData prepends further items to the same list.
 */
package com.valratec.mobile.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.net.model.IssueResponseBean;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.DateUtils;
import com.valratec.mobile.utils.image.ImageLoader;

import java.util.List;

public class Loml_DiaChatAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stays null until setData is called; getCount and getItem treat null as an empty list.
     */
    private List<IssueResponseBean.DataBean> mList;
    /**
     * The same avatar URL is used for every right-side row.
     */
    private String mUserHead;

    public Loml_DiaChatAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after addData prepends items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the exact string "2" selects the left layout; every other from_type value gets the
        // right layout.
        if (mList.get(position).getFrom_type().equals("2")) {//服务器反馈
            HoldViewlift holdView;
            // getViewTypeCount is not overridden, so a recycled view may carry the other side's
            // holder. The instanceof check inflates a new row in that case, so the cast below only
            // meets a matching holder.
            if (convertView == null || !(convertView.getTag() instanceof HoldViewlift)) {
                convertView = mInflater.inflate(
                        AppInfoUtils.getStaticId(mContext, "layhwl_item_chat_lift", "layout"), parent, false);
                holdView = new HoldViewlift();
                holdView.lTextView = (TextView) convertView.findViewById(getId("tw_chat_lift_tv"));
                holdView.lTimeTv = (TextView) convertView.findViewById(getId("tw_chat_time_lift_tv"));
                holdView.lImageView = (ImageView) convertView.findViewById(getId("tw_chat_lift_iv"));
                convertView.setTag(holdView);
            } else {
                holdView = (HoldViewlift) convertView.getTag();
            }
            holdView.lTextView.setText(mList.get(position).getContent());
            // addtime is passed through DateUtils.getStrTime_ymd_hms before it is shown.
            holdView.lTimeTv.setText(DateUtils.getStrTime_ymd_hms(mList.get(position).getAddtime()));
        } else {
            HoldViewRight holdView;
            if (convertView == null || !(convertView.getTag() instanceof HoldViewRight)) {
                convertView = mInflater.inflate(
                        AppInfoUtils.getStaticId(mContext, "layhwl_item_chat_right", "layout"), parent, false);
                holdView = new HoldViewRight();
                holdView.rTextView = (TextView) convertView.findViewById(getId("tw_chat_right_tv"));
                holdView.rTimeTv = (TextView) convertView.findViewById(getId("tw_chat_time_right_tv"));
                holdView.rImageView = (ImageView) convertView.findViewById(getId("tw_chat_right_iv"));
                convertView.setTag(holdView);
            } else {
                holdView = (HoldViewRight) convertView.getTag();
            }
            holdView.rTextView.setText(mList.get(position).getContent());
            holdView.rTimeTv.setText(DateUtils.getStrTime_ymd_hms(mList.get(position).getAddtime()));
            // The avatar is reloaded on every bind, because a recycled ImageView may still hold an
            // earlier image.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                    .loadImage(mUserHead, holdView.rImageView, true);
        }
        return convertView;
    }

    public void setData(List<IssueResponseBean.DataBean> mList, String mUserHead) {
        this.mList = mList;
        this.mUserHead = mUserHead;
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 and keeps the order within list, so the new items appear above the
     * existing ones. setData must have supplied a list that can be changed.
     */
    public void addData(List list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    private int getId(String id) {
        // Resolves a view id from its resource name through AppInfoUtils.getStaticId.
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }

    /**
     * Holder for server-side rows, stored as the row's tag.
     */
    class HoldViewlift {
        TextView lTextView;
        TextView lTimeTv;
        ImageView lImageView;
    }

    /**
     * Holder for user-side rows, stored as the row's tag.
     */
    class HoldViewRight {
        TextView rTextView;
        TextView rTimeTv;
        ImageView rImageView;
    }
}
