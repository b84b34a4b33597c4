package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.valratec.mobile.net.model.OldIssueListBean;
import com.valratec.mobile.net.service.CommService;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The player's closed tickets; a tap posts the ticket's OldIssueListBean.DataBean, which opens its
 * messages.
 */
public class Loml_DiareRecordFragment extends Loml_DiaListFragment {

    private List<OldIssueListBean.DataBean> mList;

    @Override
    protected void loadData() {
        new CommService<OldIssueListBean>(getActivity(), OldIssueListBean.class, issueParams("oldlist")) {
            @Override
            protected void onNext(OldIssueListBean bean) {
                mList = bean.getData();
                mAdapter.clear();
                for (OldIssueListBean.DataBean item : mList) {
                    mAdapter.add(item.getType() + ": " + item.getContent());
                }
            }
        }.postIssue();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(mList.get(position));
    }
}
