/*
 * Builds two-sided rows for a support conversation made of IssueResponseBean2.DataBean items.
 * from_type "2" selects the left layout, which shows content and addtime. Other items use the
 * right layout, where either the text or an attached image may be missing. The image comes from
 * the item's URL, or else from a bitmap held on the item, and is hidden when neither exists.
 * Tapping a shown image passes its bitmap in a Bundle to
 * Loml_ControlCenter.enterKFShowBitMapDialog. addtime is shown as the raw string, with no date
 * formatting. Holders in row tags are reused across recycled rows.
 */
package com.valratec.mobile.dialog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.net.model.IssueResponseBean2;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.image.ImageLoader;

import java.util.List;

public class Loml_KFDiaChatAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setData runs; getCount and getItem then report an empty list.
     */
    private List<IssueResponseBean2.DataBean> mList;
    private String mUserHead;
    private Bitmap bitmap;

    public Loml_KFDiaChatAdapter(Context mContext) {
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
        // The position is used as the id, so ids move when addData inserts at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the exact string "2" picks the left layout.
        if (mList.get(position).getFrom_type().equals("2")) {//服务器反馈
            HoldViewlift holdView;
            // Without getViewTypeCount, recycled views can come from either side, so the holder
            // type is checked before reuse.
            if (convertView == null || !(convertView.getTag() instanceof HoldViewlift)) {
                convertView = mInflater.inflate(
                        AppInfoUtils.getStaticId(mContext, "layhwl_kfitem_chat_lift", "layout"), parent, false);
                holdView = new HoldViewlift();
                holdView.lTextView = (TextView) convertView.findViewById(getId("tw_chat_lift_tv"));
                holdView.lTimeTv = (TextView) convertView.findViewById(getId("tw_chat_time_lift_tv"));
                holdView.lImageView = (ImageView) convertView.findViewById(getId("tw_chat_lift_iv"));
                convertView.setTag(holdView);
            } else {
                holdView = (HoldViewlift) convertView.getTag();
            }
            holdView.lTextView.setText(mList.get(position).getContent());
            // addtime goes into the view unchanged.
            holdView.lTimeTv.setText(mList.get(position).getAddtime());
        } else {
            HoldViewRight holdView;
            if (convertView == null || !(convertView.getTag() instanceof HoldViewRight)) {
                convertView = mInflater.inflate(
                        AppInfoUtils.getStaticId(mContext, "layhwl_kfitem_chat_right", "layout"), parent, false);
                holdView = new HoldViewRight();
                holdView.rTextView = (TextView) convertView.findViewById(getId("tw_chat_right_tv"));
                holdView.rTimeTv = (TextView) convertView.findViewById(getId("tw_chat_time_right_tv"));
                holdView.rImageView = (ImageView) convertView.findViewById(getId("tw_chat_right_iv"));
                // The image view is looked up only when the row is inflated; later binds reuse it
                // through the holder.
                holdView.rChatImageView = (ImageView) convertView.findViewById(AppInfoUtils.getStaticId(mContext,
                        "tw_content_iv", "id"));
                // The listener is attached once per inflated row. It reads the drawable when
                // tapped, so it follows whatever image the recycled row shows at that moment.
                holdView.rChatImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看原图
                        Bitmap bitmap = ((BitmapDrawable) holdView.rChatImageView.getDrawable()).getBitmap();
                        Bundle bundle = new Bundle();
                        // The bitmap travels as a Parcelable under the key "bitmap".
                        bundle.putParcelable("bitmap", bitmap);
                        Loml_ControlCenter.getInstance().enterKFShowBitMapDialog(mContext, bundle);
                    }
                });
                convertView.setTag(holdView);
            } else {
                holdView = (HoldViewRight) convertView.getTag();
            }
            // Example: img "" with a bitmap shows the bitmap; img "" with no bitmap hides the
            // view; a non-empty img is loaded from the URL even if a bitmap also exists.
            if (TextUtils.isEmpty(mList.get(position).getImg())){
                if(mList.get(position).getBitmap()!=null){
                    // Visibility is set on every bind, because a recycled row may have been hidden
                    // for an earlier item.
                    holdView.rChatImageView.setVisibility(View.VISIBLE);
                    holdView.rChatImageView.setImageBitmap(mList.get(position).getBitmap());
                }else{
                    holdView.rChatImageView.setVisibility(View.GONE);
                }
            }else{
                holdView.rChatImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                        .loadImage(mList.get(position).getImg(), holdView.rChatImageView, true);
            }
            // An image-only message hides the text view instead of showing it empty; non-empty
            // text makes it visible again.
            if (TextUtils.isEmpty(mList.get(position).getContent())){
                holdView.rTextView.setVisibility(View.GONE);
            }else{
                holdView.rTextView.setText(mList.get(position).getContent());
                holdView.rTextView.setVisibility(View.VISIBLE);
            }
            holdView.rTimeTv.setText(mList.get(position).getAddtime());

        }
        return convertView;
    }

    public void setData(List<IssueResponseBean2.DataBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Prepends at index 0 and keeps the order within list. setData must first have set a list that
     * accepts additions.
     */
    public void addData(List list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Looks up a view id by its resource name.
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
        /**
         * The attached image in user-side rows; it is shown or hidden per item.
         */
        ImageView rChatImageView;
    }
}
