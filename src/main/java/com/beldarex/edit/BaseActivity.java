/*
 * Builds a ProgressDialog showing a message, either from a plain string or from a string resource,
 * with cancelability chosen by the caller. The resource variant only resolves the text and then
 * delegates to the string variant.
 */
package com.beldarex.edit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {


    public static Dialog createProgressDialogFromResource(Context context, int resId,
                                                          boolean canCancel) {

        // The resource id is resolved through the given context before the dialog exists, so that
        // context must be able to read the app's string resources.
        return createProgressDialog(context, context.getString(resId), canCancel);
    }


    /**
     * Returns the base Dialog type, so callers that want setMessage later must cast back to
     * ProgressDialog.
     */
    public static Dialog createProgressDialog(Context context, String msg, boolean canCancel) {

        ProgressDialog progress = new ProgressDialog(context);
        progress.setCancelable(canCancel);
        progress.setMessage(msg);

        return progress;
    }

}
