/*
 * Displays one Bitmap taken from the fragment arguments. onStart sizes the dialog window, and the
 * image view's click listener dismisses the dialog.
 */
package com.valratec.mobile.dialog.kefu;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.AppInfoUtils;

/**
 * The "bitmap" argument over the whole screen; a tap closes it.
 */
public class Loml_KFShowBitMapDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_show_bitmap_dialog";
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart so that the dialog and its window exist. MATCH_PARENT in
        // both directions stretches the window to the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initView(View view) {
        ImageView imageView = (ImageView) view.findViewById(AppInfoUtils.getStaticId(mContext, "tw_kf_bitmap_iv", "id"));
        // A missing "bitmap" argument gives null, which leaves the image view empty.
        imageView.setImageBitmap((Bitmap) getArguments().getParcelable("bitmap"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
