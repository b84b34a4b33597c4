/*
 * Shows the chat of the open ticket that an EventBus event hands in, and lets the player reply to
 * it or close it. The fragment registers on EventBus for its whole life. When an
 * IssueListBean.DataBean is posted, it becomes the current ticket and its messages are fetched
 * through CommService. Every request is built by ticketParams, which adds the current ticket's id
 * to a help.php action. A sent reply clears the box and reloads the messages. Closing the ticket
 * only shows a toast. Send and close both need a ticket to have arrived first, because
 * ticketParams reads mIssue.
 */
package com.valratec.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valratec.mobile.dialog.adapter.Loml_DiaChatAdapter;
import com.valratec.mobile.net.model.BaseData;
import com.valratec.mobile.net.model.IssueListBean;
import com.valratec.mobile.net.model.IssueResponseBean;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The messages of the ticket posted by the reply list, a reply box, and a button that closes the
 * ticket, moving it to the history.
 */
public class Loml_DiaChatFragment extends Fragment implements View.OnClickListener {

    private ListView tw_chat_lv;
    private EditText tw_chat_input_et;
    private View tw_chat_send_btn;
    private View tw_chat_close_btn;
    private Loml_DiaChatAdapter mAdapter;
    /**
     * The ticket being shown. It is set only by the event handler and is read by every request.
     */
    private IssueListBean.DataBean mIssue;

    private int getId(String name) {
        return AppInfoUtils.getStaticId(getActivity(), name, "id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy, so events are received for
        // as long as the fragment exists, not just while its view does.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "layhwl_dia_chat_fragment", "layout"),
                container, false);
        tw_chat_lv = (ListView) view.findViewById(getId("tw_chat_lv"));
        tw_chat_input_et = (EditText) view.findViewById(getId("tw_chat_input_et"));
        tw_chat_send_btn = view.findViewById(getId("tw_chat_send_btn"));
        tw_chat_send_btn.setOnClickListener(this);
        tw_chat_close_btn = view.findViewById(getId("tw_chat_close_btn"));
        tw_chat_close_btn.setOnClickListener(this);
        mAdapter = new Loml_DiaChatAdapter(getActivity());
        tw_chat_lv.setAdapter(mAdapter);
        return view;
    }

    /**
     * EventBus delivers events by parameter type to methods with this name, on the main thread, so
     * a tap on a reply-list row lands here. The handler touches the input field, so it expects
     * onCreateView to have run.
     */
    public void onEventMainThread(IssueListBean.DataBean dataBean) {
        mIssue = dataBean;
        tw_chat_input_et.setText("");
        loadMessages();
    }

    /** Reading the messages also marks the ticket's replies read. The ticket list carries no head picture. */
    private void loadMessages() {
        // onNext runs with the parsed response. Each call replaces the adapter's rows with the
        // full message list.
        new CommService<IssueResponseBean>(getActivity(), IssueResponseBean.class, ticketParams("chatlist")) {
            @Override
            protected void onNext(IssueResponseBean bean) {
                mAdapter.setData(bean.getData(), null);
                // Scrolls to the last row, the newest message.
                tw_chat_lv.setSelection(mAdapter.getCount() - 1);
            }
        }.postIssue();
    }

    /**
     * Every action carries "do" and the ticket id. For example, ticketParams("reply") yields
     * {do=reply, id=<ticket id>}.
     */
    private Map<String, Object> ticketParams(String action) {
        Map<String, Object> map = Loml_DiaListFragment.issueParams(action);
        map.put("id", mIssue.getId());
        return map;
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity, because both share this listener.
        if (v == tw_chat_send_btn) {
            String content = tw_chat_input_et.getText().toString().trim();
            // Blank or whitespace-only text is dropped without any message.
            if (content.isEmpty()) {
                return;
            }
            Map<String, Object> map = ticketParams("reply");
            map.put("content", content);
            new CommService<BaseData>(getActivity(), BaseData.class, map) {
                @Override
                protected void onNext(BaseData data) {
                    // The box is cleared only when onNext runs, so text that was not accepted
                    // stays in place.
                    tw_chat_input_et.setText("");
                    loadMessages();
                }
            }.postIssue();
        } else if (v == tw_chat_close_btn) {
            // Closing neither reloads the chat nor leaves the page; the player only sees the
            // toast.
            new CommService<BaseData>(getActivity(), BaseData.class, ticketParams("close")) {
                @Override
                protected void onNext(BaseData data) {
                    ToastUtils.toastShow(getActivity(), getString(
                            AppInfoUtils.getStaticId(getActivity(), "tw_cc_issue_closed", "string")));
                }
            }.postIssue();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to a fragment that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
