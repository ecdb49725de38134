/*
 * Button that marks or unmarks a session as a favourite for an event, tinting itself with the
 * event's primary colour. setConfig supplies the event id, session id and listeners, and it must
 * run before a click, since callOnClick reads those fields. A click asks UserManager for the
 * user's status. For status 2 it flips the session in FavoriteManager, queues a like or unlike
 * request through VolleyConnector and swaps the heart icon; for status 1 or 0 it shows the
 * matching alert instead.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.services.LikeService;

public class CustomButtomFavs extends CustomButtom {
    String eventId;
    /**
     * Handed to the like and unlike requests so their results reach the caller.
     */
    VolleyResponseListenerLike mListenerLike;
    String resourceId;
    int type = 0;
    /**
     * Handed to the like request and to the must-be-logged-in alert.
     */
    IUserRegistrationBack mListenerUserBack;


    public CustomButtomFavs(Context context) {
        super(context);
    }

    public void setConfig(String eventId, int type, String resourceId, VolleyResponseListenerLike
            pResponse, IUserRegistrationBack pUserBack ){
        this.eventId = eventId;
        this.type = type;
        this.resourceId = resourceId;
        this.mListenerLike = pResponse;
        this.mListenerUserBack = pUserBack;
    }

    public CustomButtomFavs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setColor(String pEvenId, Drawable pDrawable){
        Styles styles = Styles.getInstance();
        int primaryColor = styles.getPrimaryColor(pEvenId);
        GradientDrawable gradientObj =  new GradientDrawable();
        gradientObj.setShape(GradientDrawable.RECTANGLE);
        gradientObj.setStroke(1, primaryColor);
        this.setTextColor(primaryColor);
        this.setBackground(gradientObj);
        if(pDrawable != null) {
            pDrawable.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN));
            setCompoundDrawablesWithIntrinsicBounds(pDrawable,null,null,null);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int id, int left, int top,
                                                        int right, String eventId){
        // Loads the drawable by resource id, lets Styles tint it for eventId, and places it in the
        // left slot only.
        Drawable pDrawable;
        Styles styles = Styles.getInstance();
        pDrawable = this.getResources().getDrawable(id);
        styles.getDrawableColorEvent(pDrawable, eventId);
        int color = styles.getPrimaryColor(eventId);
        setCompoundDrawablesWithIntrinsicBounds(pDrawable,null,null,null);
    }

    /**
     * pView must sit in a LinearLayout, because its layout params are cast to
     * LinearLayout.LayoutParams. When this button is hidden with GONE, pView's weight is set to
     * 8.3 so it can take the freed space.
     */
    public void setVisibleByPrivilegesAndArrangePanel(boolean enabled, CustomButtomFavs pView  ){

        if (enabled) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) pView.getLayoutParams();
            mLayoutParams.weight = 8.3f;
            pView.setLayoutParams(mLayoutParams);

        }
    }

    @Override
    public void setVisibleByPrivileges(boolean enabled) {
        if (enabled) {
            this.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used in the method
            // above.
            this.setVisibility(View.INVISIBLE);
        }
    }

    public CustomButtomFavs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean callOnClick() {
        System.out.println("LOG: button favs clicked");
        UserManager mManager = UserManager.getInstance(getContext());
        // The status picks one of three branches; any other value shows nothing and still returns
        // true.
        int userPrivilege = mManager.userStatus(eventId);
        // user logged attendee
        if (userPrivilege == 2) {

            FavoriteManager mFavoriteManager = FavoriteManager.getInstance(getContext());
            // Boolean.TRUE.equals treats a null result as not a favourite, so that case takes the
            // add branch.
            if (Boolean.TRUE.equals(mFavoriteManager.isFavouriteSession(resourceId))) {
                // The local favourite list changes before the request is queued and without
                // waiting for its result.
                mFavoriteManager.removeSessionFromFavorites(resourceId,"2");
                VolleyConnector.getInstance(getContext()).addToRequestQueue(
                        LikeService.getDeleteLikeRequest(getContext(), mListenerLike, resourceId,
                                "https://events.example/api/v1/users/%s/like_session/%s", 1));
                // The outline heart shows that the session is no longer a favourite.
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_border_colorprimary_24dp,
                        0, 0, 0, eventId);
            } else {
                // The filled heart is set before the local list and the server request are
                // updated.
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_colorprimary_24dp,
                        0, 0, 0, eventId);
                mFavoriteManager.addSessionToFavorites(resourceId,"1");
                VolleyConnector.getInstance(getContext()).addToRequestQueue(
                        LikeService.getPostLikeRequest(eventId, getContext(), mListenerLike, resourceId,
                                "https://events.example/api/v1/users/%s/like_session/%s", 0, mListenerUserBack));
            }
            // user not attendee
        } else if (userPrivilege == 1) {
            BaseService.showAlertNotAttendee(getContext());
        } else if (userPrivilege == 0) {
            BaseService.showAlertUserLogged(getContext().getString(R.string.you_must_be_logged),
                    mListenerUserBack, getContext());
        }
        // Returns true whichever branch ran.
        return true;
    }


}
