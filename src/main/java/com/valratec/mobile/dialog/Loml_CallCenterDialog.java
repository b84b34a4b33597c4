/*
 * Customer service dialog that hosts five child pages in one container: complaint, reply list,
 * history records, and two chat views. The radio buttons switch between the first three pages,
 * while EventBus events bring up the chat pages, select the reply tab or toggle its red dot. The
 * inflated view is cached and reused when the dialog is shown again. On every show the window is
 * set up and the pages are added again, starting on the complaint page. The dialog registers with
 * EventBus in onCreateView and unregisters in onDestroyView, so each showing registers once.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valratec.mobile.custom.CustomRadioButton;
import de.greenrobot.event.EventBus;
import com.valratec.mobile.net.model.IssueListBean;
import com.valratec.mobile.net.model.OldIssueListBean;
import com.valratec.mobile.net.model.UnreadNumBean;
import com.valratec.mobile.statistics.util.DensityUtil;
import com.valratec.mobile.utils.AppInfoUtils;
import com.valratec.mobile.utils.UtilCom;

public class Loml_CallCenterDialog extends DialogFragment {
    private float mWith;
    private View view;
    private Window window;
    /**
     * Set in onAttach, which runs before onCreateView. windowDeploy uses it for sizing and
     * initView uses it for id lookups.
     */
    private Activity mAct;
    private FragmentTransaction transaction;
    private FrameLayout tw_content_fl;
    private RadioGroup tw_call_center_rb;
    private CustomRadioButton tw_complaint_rb;
    private CustomRadioButton tw_revert_list_rb;
    private CustomRadioButton tw_record_list_rb;

    private TextView tw_content_title_tv;
    private ImageView tw_close_dia_iv;

    /**
     * The five pages are replaced with new instances on every initFragment call, and switchTo and
     * the event handlers act on whichever set was added last.
     */
    private Loml_DiaComplaintFragment twComplaintFragment;
    private Loml_DiaRevertListFragment tDiaRevertListFragment;
    private Loml_DiareRecordFragment twDiareRecordFragment;
    private Loml_DiaChatFragment tChatFragment;

    private Loml_DiaRecordChatFragment twDiaRecordChatFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    }

    public Loml_CallCenterDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (view == null) {
            // initView runs only on the first inflation, so the views and listeners it sets
            // survive across later shows along with the cached view.
            view = inflater.inflate(AppInfoUtils.getStaticId("layout", "layhwl_service_center_dialog"), container);
            windowDeploy();
            initView();
            initFragment();
        } else {
            // A dialog shown again gets a new window and an empty child fragment manager, which
            // need the same set-up.
            windowDeploy();
            // The cached view can still have a parent from the last showing, and it must be
            // detached before it is returned as the content again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            initFragment();
        }
        return view;
    }

    public void windowDeploy() {
        Window window = getDialog().getWindow(); //得到dialog的窗口
        // Called from onCreateView, before the content view is installed, because
        // requestWindowFeature must run before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉dialog的标题
        window.findViewById(android.R.id.content);
        window.setBackgroundDrawable(new ColorDrawable(0)); // 把dialog的背景色设为透明
        window.setGravity(Gravity.CENTER_VERTICAL); // 设置dialog垂直居中
        // The window takes 90% of each screen dimension that DensityUtil reports, for example
        // 972x1728 on a 1080x1920 screen.
        window.setLayout(DensityUtil.getWidth(mAct) * 9 / 10, DensityUtil.getHeiht(mAct) * 9 / 10);
    }

    /**
     * All five pages are added to the same container each time the dialog is shown. Later
     * switching only hides and shows them, so each keeps its state while it is shown. Starts on the
     * complaint page; failures are printed and leave the pages unset.
     */
    private void initFragment() {
        try {
            transaction = getChildFragmentManager().beginTransaction();
            twComplaintFragment = new Loml_DiaComplaintFragment();
            tDiaRevertListFragment = new Loml_DiaRevertListFragment();
            twDiareRecordFragment = new Loml_DiareRecordFragment();
            tChatFragment = new Loml_DiaChatFragment();
            twDiaRecordChatFragment = new Loml_DiaRecordChatFragment();
            transaction.add(AppInfoUtils.getStaticId("id", "tw_content_fl"), twComplaintFragment, "twComplaintFragment");
            transaction.add(AppInfoUtils.getStaticId("id", "tw_content_fl"), tDiaRevertListFragment, "tDiaRevertListFragment");
            transaction.add(AppInfoUtils.getStaticId("id", "tw_content_fl"), twDiareRecordFragment, "twDiareRecordFragment");
            transaction.add(AppInfoUtils.getStaticId("id", "tw_content_fl"), tChatFragment, "tChatFragment");
            transaction.add(AppInfoUtils.getStaticId("id", "tw_content_fl"), twDiaRecordChatFragment, "twDiaRecordChatFragment");
            transaction.commit();
            // tw_complaint_rb must already be set by initView. The show and hide transaction is
            // committed after the add transaction, so it runs after the pages are added.
            switchTo(tw_complaint_rb.getId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tw_content_fl = (FrameLayout) view.findViewById(AppInfoUtils.getStaticId("id", "tw_content_fl"));
        tw_call_center_rb = (RadioGroup) view.findViewById(AppInfoUtils.getStaticId("id", "tw_call_center_rb"));
        // The reply and record buttons also have click listeners. A tap that changes the checked
        // button can therefore call switchTo twice, and both calls show the same page.
        tw_call_center_rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTo(checkedId);
            }
        });
        tw_complaint_rb = (CustomRadioButton) view.findViewById(AppInfoUtils.getStaticId("id", "tw_complaint_rb"));

        tw_revert_list_rb = (CustomRadioButton) view.findViewById(AppInfoUtils.getStaticId("id", "tw_revert_list_rb"));
        tw_revert_list_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监听当前展示的页面
                switchTo(tw_revert_list_rb.getId());
            }
        });
        tw_record_list_rb = (CustomRadioButton) view.findViewById(AppInfoUtils.getStaticId("id", "tw_record_list_rb"));
        tw_record_list_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //监听当前展示的页面
                switchTo(tw_record_list_rb.getId());
            }
        });
        // Uses the getStaticId overload that takes a context and puts the type last, unlike the
        // lookups above.
        tw_content_title_tv = (TextView) view.findViewById(AppInfoUtils.getStaticId(mAct, "tw_content_title_tv", "id"));
        tw_close_dia_iv = (ImageView) view.findViewById(AppInfoUtils.getStaticId(mAct, "tw_close_dia_iv", "id"));
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    //更改页面
    protected void switchTo(int checkedId) {
        // Each branch shows one page, hides the other four and sets the title. An id that matches
        // none of the buttons leaves this transaction uncommitted.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == tw_complaint_rb.getId()) {
            String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_toushu"));
            tw_content_title_tv.setText(title);
            transaction.hide(tDiaRevertListFragment);
            transaction.hide(twDiareRecordFragment);
            transaction.show(twComplaintFragment);
            transaction.hide(tChatFragment);
            transaction.hide(twDiaRecordChatFragment);
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
            // The complaint input is cleared each time this tab is selected.
            twComplaintFragment.cleanInputEt();
        } else if (checkedId == tw_revert_list_rb.getId()) {
            String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_huifuliebiao"));
            tw_content_title_tv.setText(title);
            transaction.show(tDiaRevertListFragment);
            transaction.hide(twDiareRecordFragment);
            transaction.hide(tChatFragment);
            transaction.hide(twComplaintFragment);
            transaction.hide(twDiaRecordChatFragment);
            transaction.commitAllowingStateLoss();
        } else if (checkedId == tw_record_list_rb.getId()) {
            String title = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_lishijili"));
            tw_content_title_tv.setText(title);
            transaction.hide(tDiaRevertListFragment);
            transaction.show(twDiareRecordFragment);
            transaction.hide(tChatFragment);
            transaction.hide(twComplaintFragment);
            transaction.hide(twDiaRecordChatFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus picks the handler by the posted type and calls it on the main thread. A current
     * issue opens the chat page, but the title and checked button stay as they were.
     */
    public void onEventMainThread(IssueListBean.DataBean dataBean) {
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.hide(tDiaRevertListFragment);
        trans.hide(twDiareRecordFragment);
        trans.show(tChatFragment);
        trans.hide(twComplaintFragment);
        trans.hide(twDiaRecordChatFragment);
        trans.commitAllowingStateLoss();
    }

    /**
     * An older issue opens the record chat page instead.
     */
    public void onEventMainThread(OldIssueListBean.DataBean dataBean) {
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.hide(tDiaRevertListFragment);
        trans.hide(twDiareRecordFragment);
        trans.hide(tChatFragment);
        trans.show(twDiaRecordChatFragment);
        trans.hide(twComplaintFragment);
        trans.commitAllowingStateLoss();
    }

    /**
     * Any String posted on the bus checks the reply list button. The group listener switches pages
     * only if the checked button actually changes.
     */
    public void onEventMainThread(String event) {
        tw_revert_list_rb.setChecked(true);
    }

    public void onEventMainThread(UnreadNumBean unreadNumBean) {
        // A positive unread count shows the red dot. Zero or a negative count clears it.
        if (unreadNumBean.getUnread_num() > 0) {
            tw_revert_list_rb.setShowRedPoint(true);
        } else {
            tw_revert_list_rb.setShowRedPoint(false);
        }
    }

}
