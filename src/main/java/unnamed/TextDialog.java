/*
 * Shows a dialog whose edit field starts with the set TextView's text and, on OK, passes that view
 * and the typed text to the listener, which does any change itself; show needs both setTextView
 * and setListener called first.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

// Asks for a text and hands it to its listener with the view that shows it.
public class TextDialog {
    private Context context;
    private TextListener listener;
    private TextView textView;

    public interface TextListener {
        void showTextLabel(View view, String text);
    }

    public TextDialog(Context context) {
        this.context = context;
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setText(textView.getText());
        // Cancel just dismisses, so the label is untouched; the listener is read only when OK is
        // pressed.
        new AlertDialog.Builder(context).setTitle("Add Text").setView(input)
                .setPositiveButton("OK", (d, which) -> listener.showTextLabel(textView, input.getText().toString()))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
