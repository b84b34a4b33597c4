/*
 * Shows a banner with the current user's name at the top of an activity's content and removes it
 * after three seconds. The constructor inflates the banner, adds it to the activity and fills it
 * through showTip. It then starts a countdown whose finish calls removeTip. removeTip cancels the
 * countdown, detaches the view and clears loginsuccessV, so later showTip calls do nothing.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valratec.mobile.net.status.Loml_UserInfo;
import com.valratec.mobile.utils.UtilCom;

public class Loml_LoginSuccessTip {

    private String TAG = "Loml_LoginSuccessTip";
    private Activity activity = null;
    public View loginsuccessV = null;
    private WindowManager wManager;
    private TextView uname_tv;
    private CountDownTimer countDownTimer;


    public Loml_LoginSuccessTip(Activity activity){
        this.activity = activity;
        init();
    }

    private void init(){
        // The layout is found by name through UtilCom and inflated with no parent. The
        // MATCH_PARENT width and WRAP_CONTENT height come from the params passed to
        // addContentView.
        loginsuccessV = LayoutInflater.from(activity).inflate(UtilCom.getIdByName("layout", "loginsuccesstip"), null);
        uname_tv = (TextView) loginsuccessV.findViewById(UtilCom.getIdByName("id","uname_tv"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(loginsuccessV,layoutParams);
        showTip(false);

         // Runs 3000 ms with 1000 ms ticks. onTick is empty, so only onFinish matters.
         countDownTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                removeTip();
            }
        };

        countDownTimer.start();
    }

    /**
     * Makes the banner visible and sets the name from the Loml_UserInfo singleton each time it is
     * called. After removeTip has cleared loginsuccessV, it does nothing.
     */
    public void showTip(boolean isGoole){
        if(loginsuccessV != null){
            loginsuccessV.setVisibility(View.VISIBLE);
            if(uname_tv != null){
                uname_tv.setText(Loml_UserInfo.getInstance().getUserName());
            }
        }
    }

    /**
     * Can be called more than once. A second call finds loginsuccessV null and only cancels the
     * countdown again. Removing the view by hand also cancels the countdown, so onFinish will not
     * run later.
     */
    public void removeTip(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if (loginsuccessV != null) {
            ViewGroup viewGroup = ((ViewGroup) loginsuccessV.getParent());
            if (viewGroup != null)
                viewGroup.removeView(loginsuccessV);
            loginsuccessV = null;
        }
    }
}
