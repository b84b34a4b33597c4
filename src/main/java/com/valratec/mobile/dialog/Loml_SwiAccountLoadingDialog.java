/*
 * Full-screen, transparent popup with a loading message and a switch-account button that counts
 * down toward an automatic login. showPop displays it and starts a java.util.Timer that posts a
 * message to mHandler every 1000 ms. The handler subtracts 1000 from duration. Once the result is
 * below zero, it stops the timer, dismisses the popup and calls timeOutLogin. Pressing the button
 * stops the timer, calls swiAccount and dismisses the popup. The callback must be set through the
 * setter before either event for it to be notified.
 */
package com.valratec.mobile.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valratec.mobile.utils.DisplayUtil;
import com.valratec.mobile.utils.UtilCom;

import java.util.Timer;
import java.util.TimerTask;

public class Loml_SwiAccountLoadingDialog extends PopupWindow implements View.OnClickListener {

    private String TAG = Loml_SwiAccountLoadingDialog.class.getSimpleName();

    private Context context;
    private String name = "";
    /**
     * Countdown budget in ms. Messages arrive at about 0, 1000 and 2000 ms and leave 1000, 0 and
     * then -1000, so the timeout fires on the third message, about 2 s after showing.
     */
    private long duration = 2000;
    private View mFloatLayout;
    private Timer mTimer;
    private TimerTask mTask;
    private Loml_SwiAccountCallBack twSwiAccountCallBack;
    private Button overs_btn_swi_account;
    private TextView overs_tv_loading_text;

    /**
     * A field separate from PopupWindow.isShowing(), which showPop checks. It is not changed in
     * this class.
     */
    private boolean isShowing = true;


    int DURATION_COUNT = 1000;
    int MSG_WHAT = 1;


    //定时器
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration = duration - DURATION_COUNT;
            Log.i("startTimer","startTimer" + duration);
            // Strictly below zero, so a value of exactly 0 still waits one more tick.
            if (duration < 0) {
                stopTimer();
                if (context != null && isShowing) {
                    dismiss();
                }
                if(twSwiAccountCallBack != null){
                    twSwiAccountCallBack.timeOutLogin();
                }
            }
        };
    };


    public Loml_SwiAccountLoadingDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public void setTwSwiAccountCallBack(Loml_SwiAccountCallBack twSwiAccountCallBack){
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }


    /**
     * Cancels and clears both the task and the timer. It is reached from both the timeout and the
     * click, and a repeated call finds both null and does nothing.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,"stopTimer:"+e.getMessage());
        }
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        mFloatLayout = inflater.inflate(UtilCom.getIdByName(context, "layout", "tw_dialog_swiaccountloading"), null, false);

        overs_btn_swi_account = (Button) mFloatLayout.findViewById(UtilCom.getIdByName(context, "id", "overs_btn_swi_account"));
        overs_btn_swi_account.setVisibility(View.VISIBLE);
        overs_btn_swi_account.setOnClickListener(this);


        overs_tv_loading_text = (TextView) mFloatLayout.findViewById(UtilCom.getIdByName(context, "id", "overs_tv_loading_text"));
        String mText = mFloatLayout.getContext().getString(UtilCom.getIdByName("string", "tw_auto_login_tip1"));
        overs_tv_loading_text.setText(mText);

        // Not focusable and not dismissed by outside touches. With MATCH_PARENT on both sides, the
        // popup covers the whole window.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);

        setOutsideTouchable(false);

        // A ColorDrawable of 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    public void showPop() {
        // The early return keeps a second showPop from starting another timer while the popup is
        // visible.
        if (isShowing()) {
            return;
        }

        try {
            // The y offset is 10 dp converted to pixels. If showAtLocation throws, startTimer is
            // skipped and the error is swallowed.
            showAtLocation(mFloatLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 10));
            startTimer();
        }catch (Throwable e){

        }
    }

    /**
     * 开始定时器
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_WHAT);
            }
        };
        // With a delay of 0, the first message is posted immediately and the rest follow every
        // DURATION_COUNT ms.
        mTimer.schedule(mTask, 0, DURATION_COUNT);
    }

    @Override
    public void onClick(View view) {
        // The timer is stopped first so a timeout cannot fire after the user has chosen to switch.
        stopTimer();
        if (twSwiAccountCallBack != null){
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
