/*
 * Time-zone picker. initView builds 27 labels from GMT-12 to GMT+14 into a plain list. A tap
 * stores the chosen label in preferences under SP_GMT_UTC through ImageUtils and redraws the
 * current line. showCurrent reads the label back and formats the present time in that zone, or
 * shows a "none" string if nothing has been stored. The window's width depends on the screen's
 * orientation.
 */
package com.valratec.mobile.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GMT时区选择: the player picks an offset from GMT-12 to GMT+14. The choice is kept in preferences
 * and shown, with the time it gives, each time the dialog opens.
 */
public class Loml_GmtUTCDialog extends BaseDialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The preference key; it is public so other code can read the chosen zone.
     */
    public static final String SP_GMT_UTC = "overssdk_gmt_utc";
    private String TAG = "Loml_GmtUTCDialog";
    private ImageView tw_utc_close;
    private TextView tw_utc_current;
    private ListView tw_utc_list;
    private final List<String> zones = new ArrayList<String>();

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }

    @Override
    public String getLayoutId() {
        return "layhwl_gmt_utc_dialog";
    }

    @Override
    public void initView(View view) {
        tw_utc_close = (ImageView) view.findViewById(getId("tw_utc_close"));
        tw_utc_close.setOnClickListener(this);
        tw_utc_current = (TextView) view.findViewById(getId("tw_utc_current"));
        tw_utc_list = (ListView) view.findViewById(getId("tw_utc_list"));
        // zones is a field, so clearing it keeps a second initView call on the same instance from
        // doubling the list.
        zones.clear();
        for (int offset = -12; offset <= 14; offset++) {
            // A negative offset already carries its minus sign. So -5 gives "GMT-5", 0 gives
            // "GMT+0" and 8 gives "GMT+8".
            zones.add(offset < 0 ? "GMT" + offset : "GMT+" + offset);
        }
        tw_utc_list.setAdapter(new ArrayAdapter<String>(mContext,
                UtilCom.getIdByName(mContext, "layout", "layhwl_item_text"), zones));
        tw_utc_list.setOnItemClickListener(this);
        showCurrent();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape takes half the width and portrait 80%. For example, 2340x1080 gives 1170
        // pixels. The height wraps the content.
        double windowWidth = dm.widthPixels > dm.heightPixels ? 0.5 : 0.8;
        getDialog().getWindow().setLayout((int) (dm.widthPixels * windowWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The kept zone and its current time, e.g. "GMT+8  2024-05-01 20:15".
     */
    private void showCurrent() {
        String zone = ImageUtils.getStringKeyForValue(mContext, SP_GMT_UTC);
        // Covers both an unset key and an empty stored value.
        if (TextUtils.isEmpty(zone)) {
            tw_utc_current.setText(mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_utc_none")));
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // TimeZone parses custom ids such as "GMT+8"; an id it cannot parse gives GMT.
        format.setTimeZone(TimeZone.getTimeZone(zone));
        // The string resource takes two arguments: the zone label and the formatted time.
        tw_utc_current.setText(mContext.getString(UtilCom.getIdByName(mContext, "string", "tw_utc_current"),
                zone, format.format(new Date())));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes zones because the adapter was built from the same list.
        ImageUtils.setSharePreferences(mContext, SP_GMT_UTC, zones.get(position));
        showCurrent();
    }

    @Override
    public void onClick(View v) {
        if (v == tw_utc_close) {
            dismiss();
        }
    }
}
