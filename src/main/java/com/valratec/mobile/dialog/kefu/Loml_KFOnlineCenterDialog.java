/*
 * Loads the player's tickets through postHelp with the action "list" into mIssues, which backs a
 * SimpleAdapter. The adapter maps each row's "title" and "addtime" onto the item layout's two text
 * views. initView wires the list, the empty view and the buttons, then calls requestList; the
 * create dialog calls requestList again after a new ticket. Tapping a row passes that row's id and
 * type to the chat dialog.
 */
package com.valratec.mobile.dialog.kefu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.AppInfoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online support: the player's tickets (help.php do=list), a button to create one, and a tap
 * that opens a ticket's chat with its "id" and "type".
 */
public class Loml_KFOnlineCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private ListView tw_kf_issue_lv;
    private TextView tw_kf_empty_tv;
    private Button tw_kf_create_btn;
    private ImageView tw_kf_close_iv;
    private SimpleAdapter mAdapter;
    /**
     * mAdapter holds this same list object, so rows are replaced in place and then announced with
     * notifyDataSetChanged. Reassigning the list would detach it from the adapter. Each map holds
     * id, type, title and addtime.
     */
    private final List<Map<String, String>> mIssues = new ArrayList<Map<String, String>>();

    @Override
    public String getLayoutId() {
        return "layhwl_kf_online_center_dialog";
    }

    @Override
    public void initView(View view) {
        tw_kf_issue_lv = (ListView) view.findViewById(getId("tw_kf_issue_lv"));
        tw_kf_empty_tv = (TextView) view.findViewById(getId("tw_kf_empty_tv"));
        // While mIssues is empty, including before the first reply arrives, the list shows
        // tw_kf_empty_tv instead.
        tw_kf_issue_lv.setEmptyView(tw_kf_empty_tv);
        mAdapter = new SimpleAdapter(mContext, mIssues, AppInfoUtils.getStaticId(mContext, "layhwl_kfitem_issue", "layout"),
                new String[]{"title", "addtime"}, new int[]{getId("tw_kf_issue_title_tv"), getId("tw_kf_issue_time_tv")});
        tw_kf_issue_lv.setAdapter(mAdapter);
        tw_kf_issue_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mIssues directly, which matches because no header views are
                // added to this list.
                bundle.putString("id", mIssues.get(position).get("id"));
                bundle.putString("type", mIssues.get(position).get("type"));
                Loml_ControlCenter.getInstance().enterKFDiaChatDialog(mContext, bundle);
            }
        });
        tw_kf_create_btn = (Button) view.findViewById(getId("tw_kf_create_btn"));
        tw_kf_create_btn.setOnClickListener(this);
        tw_kf_close_iv = (ImageView) view.findViewById(getId("tw_kf_close_iv"));
        tw_kf_close_iv.setOnClickListener(this);
        // This call comes after mAdapter is set, because the reply callback calls
        // notifyDataSetChanged on it.
        requestList();
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_create_btn) {
            Loml_ControlCenter.getInstance().enterKFOnlineCICreate(mContext);
        } else if (v == tw_kf_close_iv) {
            dismiss();
        }
    }

    /**
     * Reloads the list; the create dialog calls it after a new ticket. Rows show "type: content"
     * over the ticket's time, newest first as the server sends them.
     */
    public void requestList() {
        Loml_KFOKDialog.postHelp(mContext, "list", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    // getJSONArray throws when data is missing, so a ret 1 reply without data
                    // leaves the old rows in place.
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    mIssues.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject issue = data.getJSONObject(i);
                        Map<String, String> row = new HashMap<String, String>();
                        // Each element must carry id, type, content and addtime. getString throws
                        // on a missing one, which ends the loop at that row.
                        row.put("id", issue.getString("id"));
                        row.put("type", issue.getString("type"));
                        // For example, type "Pay" and content "No item" become the title "Pay: No
                        // item".
                        row.put("title", issue.getString("type") + ": " + issue.getString("content"));
                        row.put("addtime", issue.getString("addtime"));
                        mIssues.add(row);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
