package jiguang.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jiguang.chat.R;

/**
 * The chat module's small dialogs. Each is returned unshown.
 */
public class DialogCreator {

    /** A progress dialog with msg under the spinner; the back key does not close it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_loading);
        ((TextView) dialog.findViewById(R.id.tipTv)).setText(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        style(dialog);
        return dialog;
    }

    /**
     * A question with a cancel and a confirm button. Cancel closes it; confirm calls listener with
     * the button, or closes it when there is no listener.
     */
    public static Dialog createBaseDialogWithTitle(Context context, String title, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        ((TextView) dialog.findViewById(R.id.titleTv)).setText(title);
        dialog.findViewById(R.id.contentTv).setVisibility(View.GONE);
        TextView cancel = dialog.findViewById(R.id.leftTv);
        TextView confirm = dialog.findViewById(R.id.rightTv);
        cancel.setText("取消");
        confirm.setText("确定");
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            else dialog.dismiss();
        });
        style(dialog);
        return dialog;
    }

    private static void style(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.jmui_default_dialog_style);
    }
}
