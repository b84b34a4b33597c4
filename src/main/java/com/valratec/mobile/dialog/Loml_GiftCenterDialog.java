/*
 * Gift centre dialog. When the view is built, it fetches the gift types through postGift and the
 * claim records through dogetGiftRecord, each filling its own list. A tap on a type's button calls
 * claim, which asks for a code through doGetGiftData. The code returned is stored in the codes map
 * under that type id, the type rows are redrawn so the code appears, and the records are fetched
 * again so the new claim is listed. The codes map lives only as long as this dialog instance, so a
 * reopened dialog shows codes only through the records list.
 */
package com.valratec.mobile.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.net.model.GiftCodeBean;
import com.valratec.mobile.net.model.GiftListBean;
import com.valratec.mobile.net.model.GiftRecordBean;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.DensityUtil;
import com.valratec.mobile.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Gift centre of the player's role: the gift types, each with a claim button that shows the code
 * the server gives, and the claim records. A refused claim is toasted by CommService.
 */
public class Loml_GiftCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView tw_gift_close_iv;
    private ListView tw_gift_type_lv;
    private ListView tw_gift_record_lv;
    private GiftTypeAdapter typeAdapter;
    private ArrayAdapter<String> recordAdapter;
    // Codes claimed while the dialog is open, by type_id.
    private Map<String, String> codes = new HashMap<String, String>();

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public String getLayoutId() {
        return "layhwl_gift_center_dialog";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Integer math, multiply before divide. For example, 1920x1080 gives 1536x864.
        getDialog().getWindow().setLayout(DensityUtil.getWidth(mContext) * 8 / 10,
                DensityUtil.getHeiht(mContext) * 8 / 10);
    }

    @Override
    public void initView(View view) {
        tw_gift_close_iv = (ImageView) view.findViewById(getId("tw_gift_close_iv"));
        tw_gift_close_iv.setOnClickListener(this);
        tw_gift_type_lv = (ListView) view.findViewById(getId("tw_gift_type_lv"));
        tw_gift_record_lv = (ListView) view.findViewById(getId("tw_gift_record_lv"));
        typeAdapter = new GiftTypeAdapter();
        tw_gift_type_lv.setAdapter(typeAdapter);
        recordAdapter = new ArrayAdapter<String>(mContext,
                AppInfoUtils.getStaticId(mContext, "layhwl_item_text", "layout"));
        tw_gift_record_lv.setAdapter(recordAdapter);

        // No extra parameters are put in the map for the list request.
        new CommService<GiftListBean>(mContext, GiftListBean.class, new HashMap<String, Object>()) {
            @Override
            protected void onNext(GiftListBean bean) {
                // Clearing first makes each response replace the rows instead of adding to them.
                typeAdapter.clear();
                typeAdapter.addAll(bean.getData());
            }
        }.postGift();
        loadRecords();
    }

    private void loadRecords() {
        new CommService<GiftRecordBean>(mContext, GiftRecordBean.class, new HashMap<String, Object>()) {
            @Override
            protected void onNext(GiftRecordBean bean) {
                recordAdapter.clear();
                for (GiftRecordBean.DataBean record : bean.getData()) {
                    // One line per record: name, code and add time, separated by two spaces. For
                    // example, name "Starter" and code "X7K2" give "Starter  X7K2  " followed by
                    // the time.
                    recordAdapter.add(record.getName() + "  " + record.getCode() + "  " + record.getAddtime());
                }
            }
        }.dogetGiftRecord();
    }

    /**
     * typeId is final so the anonymous callback can capture it.
     */
    private void claim(final String typeId) {
        new CommService<GiftCodeBean>(mContext, GiftCodeBean.class, new HashMap<String, Object>()) {
            @Override
            protected void onNext(GiftCodeBean bean) {
                // A second claim of the same type overwrites the code shown for it.
                codes.put(typeId, bean.getData().getCode());
                // Makes getView run again, so the row now shows the stored code.
                typeAdapter.notifyDataSetChanged();
                // Fetches the records again so the new claim appears in the second list.
                loadRecords();
            }
        }.doGetGiftData(typeId);
    }

    @Override
    public void onClick(View v) {
        if (v == tw_gift_close_iv) {
            dismiss();
        }
    }

    /** One row per gift type: its name, the code once claimed, and the claim button. */
    private class GiftTypeAdapter extends ArrayAdapter<GiftListBean.DataBean> {

        GiftTypeAdapter() {
            // The resource id is 0 because getView always inflates its own row layout.
            super(mContext, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set for each position and nothing from an
            // earlier row is carried over.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        AppInfoUtils.getStaticId(mContext, "layhwl_item_gift", "layout"), parent, false);
            }
            final GiftListBean.DataBean item = getItem(position);
            ((TextView) convertView.findViewById(getId("tw_gift_name_tv"))).setText(item.getName());
            // An unclaimed type has no entry and gets an empty string. Without this, a recycled
            // row would keep another type's code.
            String code = codes.get(item.getType_id());
            ((TextView) convertView.findViewById(getId("tw_gift_code_tv"))).setText(code == null ? "" : code);
            // A new listener is set on each bind, so the button always claims the type of the row
            // it is showing now.
            convertView.findViewById(getId("tw_gift_get_btn")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claim(item.getType_id());
                }
            });
            return convertView;
        }
    }
}
