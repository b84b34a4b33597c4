/*
 * Lists open tickets that have replies, using the base list page. Each load sends two independent
 * requests, the list and the unread count, so their responses can arrive in either order.
 */
package com.valratec.mobile.dialog;

import com.valratec.mobile.net.model.IssueListBean;
import com.valratec.mobile.net.model.UnreadNumBean;
import com.valratec.mobile.net.service.CommService;

import de.greenrobot.event.EventBus;

/**
 * The player's open tickets that have replies. Each load also posts the unread count as an
 * UnreadNumBean; a tap posts the ticket's IssueListBean.DataBean, which opens its chat.
 */
public class Loml_DiaRevertListFragment extends Loml_DiaListFragment<IssueListBean.DataBean> {

    @Override
    protected void loadData() {
        new CommService<IssueListBean>(getActivity(), IssueListBean.class, issueParams("replylist")) {
            @Override
            protected void onNext(IssueListBean bean) {
                setData(bean.getData());
            }
        }.postIssue();
        new CommService<UnreadNumBean>(getActivity(), UnreadNumBean.class, issueParams("unread_num")) {
            @Override
            protected void onNext(UnreadNumBean bean) {
                // The count is only forwarded; whichever subscriber takes UnreadNumBean shows it.
                EventBus.getDefault().post(bean);
            }
        }.postIssue();
    }

    @Override
    protected String title(IssueListBean.DataBean item) {
        // For example, type "Payment" and content "not received" give "Payment: not received".
        return item.getType() + ": " + item.getContent();
    }
}
