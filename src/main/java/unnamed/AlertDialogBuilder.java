/*
 * Collects a dialog's texts, buttons and listeners through chained setters, and turns them into a
 * platform AlertDialog only when show() runs. Each listener gets this builder back, so it can
 * close the dialog with cancel(). That call must come after show(), because only show() sets the
 * dialog field.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

// A confirm dialog: title, text, a confirm button and, when asked for, a cancel button.
public class AlertDialogBuilder {
    private Context context;
    private AlertDialog dialog;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private boolean showCancel;
    private boolean cancelable = true;
    private ButtonListener cancelListener;
    private ButtonListener confirmListener;

    public interface ButtonListener {
        void onClick(AlertDialogBuilder dialog);
    }

    // type: the kind of alert (3: a warning), which this dialog shows alike
    public AlertDialogBuilder(Context context, int type) {
        this.context = context;
    }

    public AlertDialogBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setContentText(String content) {
        this.content = content;
        return this;
    }

    public AlertDialogBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // Giving a cancel text also turns the cancel button on. A later showCancelButton(false)
        // turns it off again, so the last of the two calls wins.
        this.showCancel = true;
        return this;
    }

    public AlertDialogBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AlertDialogBuilder showCancelButton(boolean show) {
        this.showCancel = show;
        return this;
    }

    public AlertDialogBuilder setCancelClickListener(ButtonListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setConfirmClickListener(ButtonListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        // The platform closes the dialog after either button's listener runs, so a listener needs
        // no cancel() of its own. With no listener set, the button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (confirmListener != null) confirmListener.onClick(this);
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (cancelListener != null) cancelListener.onClick(this);
            });
        }
        // setCancelable(false) stops back presses and outside touches from closing the dialog.
        // show() both builds the dialog and displays it.
        dialog = builder.setCancelable(cancelable).show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
