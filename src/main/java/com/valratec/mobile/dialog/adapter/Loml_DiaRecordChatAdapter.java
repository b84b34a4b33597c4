/*
 * Feeds the message history of an earlier issue, as OldIssueListBean.DataBean.ResponseBean items,
 * into two-sided chat rows. from_type "2" selects the left layout and any other value the right
 * layout. Both sides show content and an addtime formatted by DateUtils. Right rows load the
 * avatar stored on each item, so different messages can show different avatars. Holders kept in
 * row tags avoid repeated id lookups. setData swaps the whole list, and addData inserts items at
 * the top.
 */
package com.valratec.mobile.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.net.model.OldIssueListBean;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.DateUtils;
import com.valratec.mobile.utils.image.ImageLoader;

import java.util.List;

public class Loml_DiaRecordChatAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setData; getCount returns 0 and getItem returns null in that state.
     */
    private List<OldIssueListBean.DataBean.ResponseBean> mList;
    private String mUserHead;

    public Loml_DiaRecordChatAdapter(Context mContext) {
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
        // The position serves as the id, so the same message gets a new id once items are
        // prepended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any value other than the string "2" falls into the right-side branch.
        if (mList.get(position).getFrom_type().equals("2")) {//服务器反馈
            HoldViewlift holdView;
            // Left and right rows share one recycle pool. A view whose tag is not a left holder is
            // replaced by a freshly inflated one rather than cast.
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
            // Both sides format addtime the same way through DateUtils.getStrTime_ymd_hms.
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
            // Unlike a single shared avatar, the URL comes from each item's getUser_head, and the
            // image is reloaded on every bind of a recycled row.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                    .loadImage(mList.get(position).getUser_head(), holdView.rImageView, true);
        }
        return convertView;
    }

    public void setData(List<OldIssueListBean.DataBean.ResponseBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Prepends at index 0: with [c, d] shown, addData([a, b]) gives [a, b, c, d]. Requires a list
     * from setData that allows additions.
     */
    public void addData(List list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Converts an id resource name into its numeric id at runtime.
     */
    private int getId(String id) {
        return AppInfoUtils.getStaticId(mContext, id, "id");
    }

    class HoldViewlift {
        TextView lTextView;
        TextView lTimeTv;
        ImageView lImageView;
    }

    class HoldViewRight {
        TextView rTextView;
        TextView rTimeTv;
        ImageView rImageView;
    }
}
