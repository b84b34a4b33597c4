/*
 * Lists closed tickets through the base page, fetched with help.php do=oldlist.
 */
package com.valratec.mobile.dialog;

import com.valratec.mobile.net.model.OldIssueListBean;
import com.valratec.mobile.net.service.CommService;

/**
 * The player's closed tickets; a tap posts the ticket's OldIssueListBean.DataBean, which opens its
 * messages.
 */
public class Loml_DiareRecordFragment extends Loml_DiaListFragment<OldIssueListBean.DataBean> {

    @Override
    protected void loadData() {
        new CommService<OldIssueListBean>(getActivity(), OldIssueListBean.class, issueParams("oldlist")) {
            @Override
            protected void onNext(OldIssueListBean bean) {
                setData(bean.getData());
            }
        }.postIssue();
    }

    @Override
    protected String title(OldIssueListBean.DataBean item) {
        // Same format as the reply list: type, a colon, then the content.
        return item.getType() + ": " + item.getContent();
    }
}
