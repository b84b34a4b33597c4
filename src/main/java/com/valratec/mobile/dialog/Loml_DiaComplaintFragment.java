/*
 * Builds the complaint form from a string-array resource of question types held in a spinner. On
 * submit it checks the text, sends help.php do=create with the selected type and the text through
 * CommService, and on success clears the box and posts "complaint" on EventBus.
 */
package com.valratec.mobile.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.valratec.mobile.dialog.adapter.Loml_SpinnerAdapter;
import com.valratec.mobile.net.model.BaseData;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.AppInfoUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The complaint form: question type, text and submit. A sent complaint posts a String event, on
 * which the dialog turns to the reply list; an empty text is not sent.
 */
public class Loml_DiaComplaintFragment extends Fragment implements View.OnClickListener {

    private Spinner tw_question_type_sp;
    private EditText tw_complaint_content_et;
    private View tw_complaint_submit_btn;

    private int getId(String name) {
        return AppInfoUtils.getStaticId(getActivity(), name, "id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppInfoUtils.getStaticId(getActivity(), "layhwl_dia_complaint_fragment", "layout"),
                container, false);
        tw_question_type_sp = (Spinner) view.findViewById(getId("tw_question_type_sp"));
        // The spinner's entries come from the "tw_cc_question_types" array resource, so their
        // order and text are set there.
        String[] types = getResources().getStringArray(
                AppInfoUtils.getStaticId(getActivity(), "tw_cc_question_types", "array"));
        tw_question_type_sp.setAdapter(new Loml_SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, types));
        tw_complaint_content_et = (EditText) view.findViewById(getId("tw_complaint_content_et"));
        tw_complaint_submit_btn = view.findViewById(getId("tw_complaint_submit_btn"));
        tw_complaint_submit_btn.setOnClickListener(this);
        return view;
    }

    /** The dialog calls this when it turns to this page, possibly before the view exists. */
    public void cleanInputEt() {
        if (tw_complaint_content_et != null) {
            tw_complaint_content_et.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so no check on the view is needed.
        String content = tw_complaint_content_et.getText().toString().trim();
        // Unlike the chat page, an empty complaint is answered with a toast.
        if (content.isEmpty()) {
            ToastUtils.toastShow(getActivity(), getString(
                    AppInfoUtils.getStaticId(getActivity(), "tw_cc_empty_content", "string")));
            return;
        }
        Map<String, Object> map = Loml_DiaListFragment.issueParams("create");
        // The value is the adapter's item at the spinner's selected position, not an index.
        map.put("type", tw_question_type_sp.getSelectedItem());
        map.put("content", content);
        new CommService<BaseData>(getActivity(), BaseData.class, true, map) {
            @Override
            protected void onNext(BaseData data) {
                // Clears the box before the event switches pages, so returning here shows an empty
                // form.
                cleanInputEt();
                EventBus.getDefault().post("complaint");
            }
        }.postIssue();
    }
}
