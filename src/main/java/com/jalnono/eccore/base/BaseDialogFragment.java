package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;

/**
 * Base class for dialog screens.
 */
public class BaseDialogFragment extends DialogFragment {
    private ProgressDialog mProgressDialog;

    /**
     * Closes the progress dialog if one is open; otherwise does nothing.
     */
    protected void dismissProgress()
    {
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
