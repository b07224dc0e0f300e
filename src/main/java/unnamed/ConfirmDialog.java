/*
 * Builds and shows a two-button AlertDialog with separate colours for the title, the message and
 * each button. Builder collects texts, colours and an optional Listener. show() creates the
 * dialog, wraps the title and message in colour spans, connects each button to its callback, shows
 * the dialog, and only then colours the buttons. The callbacks receive the dialog itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * A yes/no dialog: title, message and two buttons, each in its own colour; the Listener hears
 * which button was pressed.
 */
public class ConfirmDialog extends AlertDialog {

    public interface Listener {
        void onCancel(ConfirmDialog dialog);

        void onConfirm(ConfirmDialog dialog);
    }

    /**
     * Package-private, so only Builder here makes these dialogs.
     */
    ConfirmDialog(Context context) {
        super(context);
    }

    static CharSequence colored(CharSequence text, int color) {
        // A null text becomes an empty span instead of throwing, so an unset title or message
        // shows as empty.
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The span covers the whole text, from 0 to its length, with flags 0.
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), 0);
        return span;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message, positiveText, negativeText;
        /**
         * Each colour is 0 unless its setter is called, and that value is applied as is.
         */
        private int titleColor, messageColor, positiveColor, negativeColor;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageColor(int color) {
            messageColor = color;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog show() {
            // A new dialog is made on each call, so one builder can show several dialogs with the
            // same settings.
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle(colored(title, titleColor));
            dialog.setMessage(colored(message, messageColor));
            dialog.setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The listener field is read when the button is tapped, not when show() runs.
                    // With no listener, a tap just closes the dialog, as AlertDialog buttons do.
                    if (listener != null) listener.onConfirm(dialog);
                }
            });
            // A null negative text means AlertDialog adds no negative button.
            dialog.setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) listener.onCancel(dialog);
                }
            });
            // AlertDialog creates its buttons only when shown, and getButton returns null before
            // that. That is why the button colours are set after show().
            dialog.show();
            dialog.getButton(BUTTON_POSITIVE).setTextColor(positiveColor);
            dialog.getButton(BUTTON_NEGATIVE).setTextColor(negativeColor);
            return dialog;
        }
    }
}
