/*
 * Base class for the call-centre list pages. A subclass fetches its tickets in loadData and hands
 * them to setData, which keeps the list and fills a plain text adapter with one title per ticket,
 * in the same order. A tap posts the matching ticket object on EventBus, and the page that
 * registered for that type shows it. The static issueParams starts the parameter map that the
 * sibling pages add to.
 */
package com.valratec.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valratec.mobile.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A call-centre page listing tickets as text rows. It loads them when created and each time it is
 * shown again; a tap posts the ticket's bean on EventBus.
 */
public abstract class Loml_DiaListFragment<T> extends Fragment implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in step with the adapter rows, so that a row's position indexes this list.
     */
    private List<T> mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "layhwl_dia_list_fragment", "layout"),
                container, false);
        ListView listView = (ListView) view.findViewById(AppInfoUtils.getStaticId(getActivity(), "tw_dia_lv", "id"));
        mAdapter = new ArrayAdapter<String>(getActivity(),
                AppInfoUtils.getStaticId(getActivity(), "layhwl_item_text", "layout"));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The adapter is created above because the subclass's response callback calls setData,
        // which uses it.
        loadData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the page is shown or hidden through a fragment transaction. Each
        // show reloads the list from the server.
        if (!hidden) {
            loadData();
        }
    }

    protected abstract void loadData();

    /** The row text of a ticket. */
    protected abstract String title(T item);

    /**
     * The list is kept as passed and must not be null. Each call rebuilds every row from scratch.
     */
    protected void setData(List<T> list) {
        mList = list;
        mAdapter.clear();
        for (T item : list) {
            mAdapter.add(title(item));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches mList because setData adds rows in list order.
        EventBus.getDefault().post(mList.get(position));
    }

    /** The form of a help.php action, for CommService.postIssue. */
    static Map<String, Object> issueParams(String action) {
        // A new map is built each call, so callers can add their own keys without affecting one
        // another.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", action);
        return map;
    }
}
