/*
 * Builds its whole view in code: a vertical layout with the message on top and a row of cancel and
 * sure buttons below. Each button runs its optional listener and then always dismisses. The views
 * are public, so subclasses can add to them or replace the handlers, as InstallPermissionDialog
 * does.
 */
package lib.common.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.R;

/**
 * A message with cancel and sure buttons; either button closes the dialog after its listener.
 */
public class ConfirmDialog extends Dialog {
    public LinearLayout layout;
    public TextView messageView;
    public Button cancelButton;
    public Button sureButton;
    public View.OnClickListener cancelListener;
    public View.OnClickListener sureListener;

    public ConfirmDialog(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; at density 2 that is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.text_cancel);
        sureButton = new Button(context);
        sureButton.setText(R.string.text_sure);
        // Width 0 with weight 1 gives each button half the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sureButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
        sureButton.setOnClickListener(v -> {
            if (sureListener != null) {
                sureListener.onClick(v);
            }
            dismiss();
        });
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setSureText(int resId) {
        sureButton.setText(resId);
    }

    /**
     * Overloads Dialog's setOnCancelListener, which takes a DialogInterface listener; this one
     * runs only for the cancel button, not for back presses or outside taps.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnSureListener(View.OnClickListener listener) {
        sureListener = listener;
    }
}
