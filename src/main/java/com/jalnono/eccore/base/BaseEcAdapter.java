/*
 * Base for list adapters. Its BaseAdapter overrides report an empty list until a subclass replaces
 * them, and the added methods gate actions on the status given to setStatus and read event
 * privileges from ORMPrivileges.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.EventPrivileges;

public class BaseEcAdapter extends BaseAdapter {

    public IUserRegistrationBack mListenerUserback;
    public String mEventID = "";
    /**
     * Starts at 0, so isUserAllowed refuses until setStatus supplies 2.
     */
    public int status;

    public void setStatus(int status){
        this.status = status;
    }



    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }


    /**
     * Only status 2 passes. Otherwise it shows the registration alert when mListenerUserback is
     * set, or the attendance-required alert without one, and returns false.
     */
    public boolean isUserAllowed(Context context) {
        boolean isUserAllowed = false;
        if (status != 2) {
            if (mListenerUserback != null) {
                showUserAlertForLogin(mListenerUserback, context);
            } else {
                Utils.showAlert(context.getString(R.string.user_attendance_required), context);
            }
            return isUserAllowed;
        } else {
            return true;
        }
    }

    public void showUserAlertForLogin(IUserRegistrationBack listener, Context context) {

        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required), listener, context);
    }



    public EventPrivileges getEventPrivileges(String eventId, Context context) {
        EventPrivileges mEventPrivileges = ORMPrivileges.getInstance(context).getPrivilegesList(eventId);

        return mEventPrivileges;
    }
}
