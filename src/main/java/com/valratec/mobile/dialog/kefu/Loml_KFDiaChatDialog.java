/*
 * Chat dialog for one ticket, identified by the "id" argument. initView reads the id, sets the
 * title from "type" and fetches the messages. A reply is checked for blank text and sent through
 * Loml_KFOKDialog.postHelp. When that callback runs, the box is cleared and the messages are
 * fetched again, so the list always reflects the server. The rating button hands the same id to
 * the rating dialog. Every request relies on mId, which is set only in initView.
 */
package com.valratec.mobile.dialog.kefu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Loml_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.dialog.adapter.Loml_KFDiaChatAdapter;
import com.valratec.mobile.net.model.IssueResponseBean2;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat of the ticket in the "id" argument (title: its "type"): the messages (help.php
 * do=messages through CommService), a reply box (do=reply, then the messages are read again) and
 * the rating button.
 */
public class Loml_KFDiaChatDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The ticket id from the arguments. It is used by the messages, reply and rating calls.
     */
    private String mId;
    private ListView tw_kf_chat_lv;
    private EditText tw_kf_reply_et;
    private Button tw_kf_reply_btn;
    private Button tw_kf_score_btn;
    private ImageView tw_kf_close_iv;
    private Loml_KFDiaChatAdapter mAdapter;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_chat_dialog";
    }

    @Override
    public void initView(View view) {
        mId = getArguments().getString("id");
        ((TextView) view.findViewById(getId("tw_kf_chat_title_tv"))).setText(getArguments().getString("type"));
        tw_kf_chat_lv = (ListView) view.findViewById(getId("tw_kf_chat_lv"));
        mAdapter = new Loml_KFDiaChatAdapter(mContext);
        tw_kf_chat_lv.setAdapter(mAdapter);
        tw_kf_reply_et = (EditText) view.findViewById(getId("tw_kf_reply_et"));
        tw_kf_reply_btn = (Button) view.findViewById(getId("tw_kf_reply_btn"));
        tw_kf_reply_btn.setOnClickListener(this);
        tw_kf_score_btn = (Button) view.findViewById(getId("tw_kf_score_btn"));
        tw_kf_score_btn.setOnClickListener(this);
        tw_kf_close_iv = (ImageView) view.findViewById(getId("tw_kf_close_iv"));
        tw_kf_close_iv.setOnClickListener(this);
        // The first fetch happens as soon as the view is built.
        requestMessages();
    }

    @Override
    public void onClick(View v) {
        if (v == tw_kf_reply_btn) {
            String content = tw_kf_reply_et.getText().toString().trim();
            // The text is trimmed before the check, so whitespace alone counts as empty and gets
            // the toast.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.toastShow(mContext, getString(AppInfoUtils.getStaticId(mContext, "tw_kf_content_empty", "string")));
                return;
            }
            // The trailing arguments are passed as name, value pairs: id, then content.
            Loml_KFOKDialog.postHelp(mContext, "reply", new HttpRequestCallBack() {
                @Override
                public void httpRequestCallBackListener(String result) {
                    // The box is cleared only inside the callback, so text stays if the callback
                    // does not run.
                    tw_kf_reply_et.setText("");
                    requestMessages();
                }
            }, "id", mId, "content", content);
        } else if (v == tw_kf_score_btn) {
            Bundle bundle = new Bundle();
            // The rating dialog receives only the ticket id. The chat stays open under it.
            bundle.putString("id", mId);
            Loml_ControlCenter.getInstance().enterKFPingFenDialog(mContext, bundle);
        } else if (v == tw_kf_close_iv) {
            dismiss();
        }
    }

    private void requestMessages() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "messages");
        map.put("id", mId);
        new CommService<IssueResponseBean2>(mContext, IssueResponseBean2.class, map) {
            @Override
            protected void onNext(IssueResponseBean2 bean) {
                mAdapter.setData(bean.getData());
                // Scrolls to the last row, the newest message.
                tw_kf_chat_lv.setSelection(mAdapter.getCount() - 1);
            }
        }.postIssue();
    }

    private int getId(String name) {
        return AppInfoUtils.getStaticId(mContext, name, "id");
    }
}
