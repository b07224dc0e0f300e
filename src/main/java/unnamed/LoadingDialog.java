/*
 * Adds only a constructor taking the context; all behaviour, shown or hidden, comes from
 * ProgressDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner dialog shown while a request runs: setMessage, setCancelable, show and dismiss.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
