package com.beldarex.edit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {


    /**
     * Resolves the message string from resources before building the dialog.
     */
    public static Dialog createProgressDialogFromResource(Context context, int resId,
                                                          boolean canCancel) {

        Dialog progress = createProgressDialog(context, context.getString(resId), canCancel);

        return progress;
    }


    /**
     * Returns the base Dialog type, so callers that want setMessage later must cast back to
     * ProgressDialog, as done below.
     */
    public static Dialog createProgressDialog(Context context, String msg, boolean canCancel) {

        Dialog progress = new ProgressDialog(context);
        progress.setCancelable(canCancel);
        ((ProgressDialog) progress).setMessage(msg);

        return progress;
    }

}
