/*
 * Shows the messages of a closed ticket. It reuses the plain list layout, registers on EventBus
 * for its whole life, and fills its adapter with the response list of each
 * OldIssueListBean.DataBean that the history page posts.
 */
package com.valratec.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valratec.mobile.dialog.adapter.Loml_DiaRecordChatAdapter;
import com.valratec.mobile.net.model.OldIssueListBean;
import com.valratec.mobile.utils.AppInfoUtils;

import de.greenrobot.event.EventBus;

/**
 * The messages of the closed ticket posted by the history page.
 */
public class Loml_DiaRecordChatFragment extends Fragment {

    private Loml_DiaRecordChatAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout and list id as the list pages; only the adapter differs.
        View view = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "layhwl_dia_list_fragment", "layout"),
                container, false);
        mAdapter = new Loml_DiaRecordChatAdapter(getActivity());
        ((ListView) view.findViewById(AppInfoUtils.getStaticId(getActivity(), "tw_dia_lv", "id"))).setAdapter(mAdapter);
        return view;
    }

    /**
     * Delivered on the main thread by parameter type. It needs onCreateView to have built
     * mAdapter.
     */
    public void onEventMainThread(OldIssueListBean.DataBean dataBean) {
        mAdapter.setData(dataBean.getResponse());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to a fragment that has been destroyed.
        EventBus.getDefault().unregister(this);
    }
}
