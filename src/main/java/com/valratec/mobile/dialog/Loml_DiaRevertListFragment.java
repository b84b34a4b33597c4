package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.valratec.mobile.net.model.IssueListBean;
import com.valratec.mobile.net.model.UnreadNumBean;
import com.valratec.mobile.net.service.CommService;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The player's open tickets that have replies. Each load also posts the unread count as an
 * UnreadNumBean; a tap posts the ticket's IssueListBean.DataBean, which opens its chat.
 */
public class Loml_DiaRevertListFragment extends Loml_DiaListFragment {

    private List<IssueListBean.DataBean> mList;

    @Override
    protected void loadData() {
        new CommService<IssueListBean>(getActivity(), IssueListBean.class, issueParams("replylist")) {
            @Override
            protected void onNext(IssueListBean bean) {
                mList = bean.getData();
                mAdapter.clear();
                for (IssueListBean.DataBean item : mList) {
                    mAdapter.add(item.getType() + ": " + item.getContent());
                }
            }
        }.postIssue();
        new CommService<UnreadNumBean>(getActivity(), UnreadNumBean.class, issueParams("unread_num")) {
            @Override
            protected void onNext(UnreadNumBean bean) {
                EventBus.getDefault().post(bean);
            }
        }.postIssue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(mList.get(position));
    }
}
