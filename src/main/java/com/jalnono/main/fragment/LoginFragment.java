/*
 * Runs the login screen: the user types an email and password, a Volley login request is queued,
 * and the replies come back to onResponse or onError on this fragment. A login reply (request type
 * 18) that carries a user token leads to topic subscriptions, attendee lookups and a choice of
 * next screen. That choice depends on whether an eventId is set, on the multi-event and private
 * flags in shared preferences, and on whether an attendee record is stored for the user. Where the
 * fragment signs into Firebase with itself as listener, navigation waits for onChatLoggedOK. The
 * eventId, the enabled state of btnLogin and the visibility of fakesplash are shared by every
 * callback, and together they track whether a login is pending.
 */
package com.jalnono.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.ChatService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.PonentsService;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * Acts as its own Volley listener for the login and basic attendee requests, and as its own
 * chat-login listener for the Firebase anonymous sign-ins that it starts.
 */
public class LoginFragment extends BaseFragment implements VolleyResponseListener,IChatLoggin {

    public final static String TAG="LoginFragment";

    private EditText etEmailText;
    private EditText etNameText;
    private EditText etPasswordText;
    private TextView txLoginLink;
    /**
     * Points to this fragment and is set in onCreateView; doLogin and onResponse pass it as the
     * listener for the user request.
     */
    private LoginFragment loginFragment;

    /**
     * An empty string means no event is chosen; onResponse branches on that case both for login
     * replies and for other User replies.
     */
    private String eventId;
    LayoutInflater mInflater;
    private ImageView imgPowered;
    ToggleButton eyeIcon;


    /**
     * Set to this; the attendee listener inside onResponse uses it because there `this` would mean
     * the anonymous listener object.
     */
    private IChatLoggin mListenerChat;

    private CustomImageView imgLogin;

    private TextView btnLogin;

    /**
     * Set on an Enter or D-pad-center key-down in the password field and cleared on any other
     * key-down; the following key-up reads it to decide between hiding and showing the keyboard.
     */
    private boolean closeIt=false;

    /**
     * The event id travels in the arguments bundle, so it survives re-creation; onCreateView lets
     * it override the stored current event.
     */
    public static LoginFragment newInstance(String eventId){
        LoginFragment reg = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        reg.setArguments(args);
        return reg;
    }
    /**
     * Full-screen image shown while the screen hands off to another screen and hidden again
     * whenever a login attempt fails, so the form becomes visible.
     */
    ImageView fakesplash;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        dismissProgress();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentContainer,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_login, parentContainer, false);
        // The stored current event is only the fallback; when arguments are present their
        // "eventId" entry replaces it.
        eventId= ORMInfo.getInstance(getContext()).getEventActual();
        if(getArguments()!=null){
            eventId = getArguments().getString("eventId");
        }

        setFirebaseAnalitycs( eventId,"");
        loginFragment=this;
        etEmailText = (EditText) view.findViewById(R.id.input_email);
        etPasswordText=(EditText)view.findViewById(R.id.input_password);
        txLoginLink = (TextView) view.findViewById(R.id.login_forgot_password);
        imgPowered=(ImageView)view.findViewById(R.id.powered);
        eyeIcon = (ToggleButton) view.findViewById(R.id.toggle_pass);
        TextView versionLabel = (TextView)view.findViewById(R.id.version_label);

        fakesplash= (ImageView) view.findViewById(R.id.fullImage);
        versionLabel.setText("v1.0");
        versionLabel.setTextColor(Styles.getInstance().getPrimaryColor(eventId));
        hideActionbar(true);
        ScrollView mainScroll = (ScrollView) view.findViewById(R.id.main_scroll);
        txLoginLink.setMovementMethod(LinkMovementMethod.getInstance());
        btnLogin=(TextView)view.findViewById(R.id.btn_login);
        imgLogin=(CustomImageView)view.findViewById(R.id.login_img_login);
        // The eye toggle and the login button text are both coloured with the event's primary
        // color; parseColor throws if the string from Styles is not a valid color.
        eyeIcon.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(eventId)));
        // Checked shows the password as plain text; unchecked masks it again.
        eyeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togglePass(isChecked);
            }
        });

        txLoginLink.setText(getString(R.string.textWithHtml));

        // With an empty eventId or no stored config a fixed portal base is used; otherwise the
        // event config's getWl() value is the base of the forgot-password URL.
        final String url;
        EventConfig config = eventId.equals("") ? null : ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId);
        if (config == null){
            url= String.format("%s/account/forgot_password_mobile", "https://portal.example");
        }else{
            String wl = config.getWl();
            url = String.format("%s/account/forgot_password_mobile", wl, getResources().getString(R.string.textWithHtml));
        }
        txLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the forgot-password screen with the event id and the URL built above.
                RoutingManager.getInstance().openPasswordForgottedFragment(getFragmentManager(),eventId,url);
            }
        });


        // Whether the powered-by image is shown depends only on this build-time branding flag.
        if (BrandingResources.POWERED_BY==true){
            imgPowered.setImageDrawable(getResources().getDrawable(R.drawable.powered));
            imgPowered.setVisibility(View.VISIBLE);
        }else{
            imgPowered.setVisibility(View.GONE);
        }

        txLoginLink.setPaintFlags(txLoginLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnLogin.setTextColor(Color.parseColor(Styles.getInstance().getPrimaryColorAsString(eventId)));
        // Stored here so that nested listeners can hand this fragment to FirebaseManager.
        mListenerChat=this;

        imgLogin.setImageDrawable(getResources().getDrawable(R.drawable.img_user_default),eventId);

        etEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With adjust-resize the window shrinks above the soft keyboard, so the scroll
                // view keeps the fields reachable.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        // Enter or D-pad center on key-down hides the keyboard, sets closeIt, starts the login and
        // consumes the event. Other key-downs reset closeIt. On key-up of any key except delete,
        // the keyboard is hidden when closeIt is set and shown otherwise. Returning false lets the
        // field still handle normal typing.
        etPasswordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View vv, int keyCode, KeyEvent event) {
                if(event.getAction() == event.ACTION_DOWN){
                    closeIt= false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            doHideKeyBoard(vv);closeIt= true;
                            doLogin(vv);
                            return true;
                        default:
                            break;
                    }
                }else if(event.getAction() == event.ACTION_UP && keyCode != KeyEvent.KEYCODE_DEL){
                    if(closeIt) {doHideKeyBoard(vv);}
                    else{doShowKeyBoard(vv);}
                }
                return false;
            }
        });

        // Enter in the email field only moves focus to the password field; it never starts a
        // login.
        etEmailText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View vv, int keyCode, KeyEvent event) {
                if(event.getAction() == event.ACTION_DOWN){
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            closeIt= false;
                            etPasswordText.requestFocus();  return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any progress indicator still showing is dismissed before a new attempt is
                // queued.
                dismissProgress();
                doLogin(view);
            }
        });

        return view;
    }

    /**
     * Switching between the visible-password and password variations changes only the masking; the
     * cursor is set back to the end of the text each time.
     */
    private void togglePass(boolean isChecked) {
        if(isChecked){
            etPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPasswordText.setSelection(etPasswordText.length());
        }else{
            etPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPasswordText.setSelection(etPasswordText.length());
        }
    }

    /**
     * The button stays disabled while a login is pending. The reply paths and the offline branch
     * below re-enable it.
     */
    public void doLogin(View vv){
        btnLogin.setEnabled(false);
        if(Utils.isOnline(vv.getContext())) {
            // Sends the current field text, the event id and the fixed string "72"; the reply
            // reaches onResponse or onError through loginFragment.
            Request reqUser=UserService.getRequest(getContext(), loginFragment, etEmailText.getText().toString(), etPasswordText.getText().toString(), eventId, "72");
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(reqUser);
        }else{
            // Offline: no request is queued, so the button is re-enabled here and the splash
            // hidden.
            fakesplash.setVisibility(View.GONE);
            btnLogin.setEnabled(true);
            Utils.showAlert(getString(R.string.error_no_connection), vv.getContext());
        }
    }
    public void doHideKeyBoard(View vv){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyboard is hidden for the window that owns the given view, which is the view that
        // received the key or click.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vv.getWindowToken(), 0);
    }
    public void doShowKeyBoard(View vv){
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Posting to the password field delays the show request until the current UI work is done,
        // so the field is ready to take input.
        etPasswordText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPasswordText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onError(String error) {
        dismissProgress();

        // Any error text that does not contain "volley" is shown as it arrives, so "ATTNOTFOUND"
        // gets this alert and then the localized one below.
        if(!error.contains("volley")) {Utils.showAlert(error, getActivity());}
        // The user may not use this event: the stored user's topic is dropped, the stored user
        // deleted, Firebase signed out, and the main menu opened with 2.
        if (error.equals("ATTNOTFOUND")){
            Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
            FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_"+getDatabaseHandler(getContext()).getUser().getId(),getActivity());
            ORMUser.getInstance(getContext()).deleteUser();
            FirebaseManager.getInstance().signOut();
            RoutingManager.getInstance().openMainActivityAndMenu(getActivity(),2);
        }
        // Every error path ends with the button usable again and the form visible.
        btnLogin.setEnabled(true);
        fakesplash.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response, int requestType) {

        dismissProgress();

        // Only a reply with a non-empty user token goes further; otherwise this branch does
        // nothing.
        if(requestType==18) {
            final User user=(User)response;
            if (user.getUser_token()!=null && !user.getUser_token().isEmpty()) {
                 // The topic and attendee calls below use the user stored by ORMUser, not the
                 // reply object; a failed subscription is only printed, so the login continues.
                 final User finaluser =  ORMUser.getInstance(getContext()).getUser();
                try {
                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(finaluser.getId()),getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (finaluser.getUser_token()!=null && !finaluser.getUser_token().isEmpty()) {
                    // The basic attendee request replies to this fragment, and the cached attendee
                    // list for the event is dropped at the same time.
                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(AttendeesService.getBasicAttRequest(getContext(), this, eventId, finaluser));
                    ORMCache.getInstance(getContext()).deleteCache("C_ATTENDEES", eventId);
                }
                boolean isMultiEvent;
                // Both flags default to false when the preferences hold no value for them.
                final SharedPreferences preferences = getContext().getSharedPreferences("", Context.MODE_PRIVATE);
                isMultiEvent = preferences.getBoolean("ismultievent", false);
                final boolean isPrivate = preferences.getBoolean("ISPRIVATE", false);

                // With no event chosen, multi-event mode closes this activity and opens the event
                // list. Otherwise the first real event in the stored config list is taken.
                if (eventId.equals("")) {
                    if (isMultiEvent) {
                        // The activity is finished before routing, and routing still uses
                        // getActivity.
                        if(getActivity()!=null)getActivity().finish();
                        fakesplash.setVisibility(View.VISIBLE);
                        RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                    } else {
                        fakesplash.setVisibility(View.VISIBLE);
                        ArrayList<EventConfig> eventList = ORMConfig.getInstance(getContext()).getConfigList();
                        int index=0;
                        // skip the placeholder "-1" entry at the head of the list
                        if(eventList!=null && eventList.size()>0) {
                            if (eventList.get(index).getEventId().equals("-1")) {index=1;}
                        }
                        if(eventList==null || eventList.size()<=index) {
                            fakesplash.setVisibility(View.GONE);
                            btnLogin.setEnabled(true);
                            return;
                        }
                        // The chosen event becomes current in ORMInfo and in the "eventId"
                        // preference, and then its menu is requested.
                        ORMInfo.getInstance(getContext()).inserEventActual(eventList.get(index).getEventId());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("eventId", eventList.get(index).getEventId());
                        editor.commit();
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(MenuService.getRequest(getContext(), this,eventList.get(index).getMenuurl(),eventList.get(index).getEventId()));
                        //firebase anon auth
                        FirebaseManager.getInstance().SignAnonymouslyWithUser(eventList.get(index).getEventId(), finaluser, getActivity(), new IChatLoggin() {
                            @Override
                            public void onChatLoggedOK(FragmentActivity activity) {
                            }
                            @Override
                            public void onChatLoggedKO() {System.out.println(" ERROR "); }
                            @Override
                            public void onTokenGot(String token) { }
                        });
                        btnLogin.setEnabled(true);
                        // eventId is still empty here; the chosen event was stored above instead.
                        RoutingManager.getInstance().openLinkedInActivity(getActivity(),eventId, "2");
                    }
                } else {

                    // With an event set, a stored attendee for the user means the user is already
                    // registered. The event is marked logged and a progress indicator shown, and
                    // registrations, the Firebase sign-in and the user, ticket, attendee and
                    // delegate topics follow.
                    Attendee att= ORMAttendee.getInstance(getActivity()).getAttendeeInfo(finaluser.getId());
                    if (att != null){
                        fakesplash.setVisibility(View.VISIBLE);
                        ORMUser.getInstance(getContext()).updateEventLogged(eventId,user.getId(),getContext());
                        showProgress(getResources().getString(R.string.loadingData), getResources().getString(R.string.please_wait));
                        att = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(finaluser.getId());

                        CustomStringRequestContext regsRequest= UserService.getMyRegistrationRequest(getContext(),this,eventId,false);
                        if(regsRequest!=null) VolleyConnector.getInstance(getContext()).getRequestQueue().add(regsRequest);
                        // This fragment is the listener, so the next screen opens from
                        // onChatLoggedOK, and onChatLoggedKO re-enables the button.
                        FirebaseManager.getInstance().SignAnonymouslyWithUser(eventId, finaluser, getActivity(), this);
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(finaluser.getId()),getActivity());

                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getTicketTopic(eventId, att.getTicket_id()), getActivity());
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getAttendeeTopic(eventId, att.getId()), getActivity());
                        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getDelegateTopic(eventId, att.getCategory_id()), getActivity());

                        // The cached chat request is queued only when ChatService returns one.
                        CustomStringRequestContext cachedRequest = ChatService.getCachedRequest(getActivity(), null, eventId, att.getId());
                        if(cachedRequest!=null) VolleyConnector.getInstance(getActivity()).addToRequestQueue(cachedRequest);

                        // These four requests have null listeners, so their outcome is never seen
                        // by this fragment.
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(PonentsService.getShortRequest(getContext(), null, "", "", "speaker", eventId, true));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(), null, "", "", "exhibitor", eventId, true));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(getContext(), null, eventId));
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getRequest(getContext(), null,eventId));

                    } else {
                        // No stored attendee: the full attendee record is fetched, and its
                        // listener decides whether the user may enter the event.
                        VolleyConnector.getInstance(getContext()).addToRequestQueue(AttendeesService.getAttRequest(getContext(), new VolleyResponseListener() {
                            @Override
                            public void onError(String error) {
                                // An error text containing "AuthFailureError" shows the
                                // registration-required alert and any other error the
                                // no-connection alert; in both cases the stored user is deleted
                                // and the form reset.
                                if(error.contains("AuthFailureError")){Utils.showAlert(getString(R.string.user_registration_required), getContext());}
                                else{ Utils.showAlert(getString(R.string.error_no_connection), getContext());}

                                btnLogin.setEnabled(true);
                                fakesplash.setVisibility(View.GONE);
                                ORMUser.getInstance(getContext()).deleteUser();
                            }
                            @Override
                            public void onResponse(Object obj, int requestType) {
                                // The event becomes current before the attendee lookup. A found
                                // attendee gets the same setup as the stored-attendee branch
                                // above.
                                ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                                Attendee att= ORMAttendee.getInstance(getActivity()).getAttendeeInfo(finaluser.getId());
                                if (att != null) {
                                    ORMUser.getInstance(getContext()).updateEventLogged(eventId, finaluser.getId(), getContext());
                                    // mListenerChat is used because `this` here is the anonymous
                                    // listener, not the fragment.
                                    FirebaseManager.getInstance().SignAnonymouslyWithUser(eventId, finaluser, getActivity(), mListenerChat);
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getUserTopic(finaluser.getId()),getActivity());

                                    att = ORMAttendee.getInstance(getActivity()).getAttendeeInfo(finaluser.getId());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getTicketTopic(eventId, att.getTicket_id()), getActivity());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getDelegateTopic(eventId, att.getCategory_id()), getActivity());
                                    FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getAttendeeTopic(eventId, att.getId()), getActivity());

                                    CustomStringRequestContext cachedRequest = ChatService.getCachedRequest(getActivity(), null, eventId, att.getId());
                                    if(cachedRequest!=null) VolleyConnector.getInstance(getActivity()).addToRequestQueue(cachedRequest);

                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(PonentsService.getShortRequest(getContext(), null, "", "", "speaker", eventId, true));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(), null, "", "", "exhibitor", eventId, true));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(getContext(), null, eventId));
                                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getRequest(getContext(), null, eventId));

                                } else {
                                    // No attendee even after the fetch: the stored user is fully
                                    // signed out and removed before the private checks run.
                                    dismissProgress();
                                    FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_"+getDatabaseHandler(getContext()).getUser().getId(),getActivity());
                                    FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());
                                    ORMUser.getInstance(getContext()).deleteUser();
                                    FirebaseManager.getInstance().signOut();

                                    EventConfig eConfig = ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId);
                                    // Private preference set: alert and reset. Preference not set
                                    // but the event config's isprivate is the string "true": alert
                                    // and re-enable only. Otherwise: alert, show the splash,
                                    // request the menu, finish, and open the main menu with 2.
                                    if (!isPrivate){
                                        if (eConfig!=null && eConfig.getIsprivate().equals("true")){
                                            btnLogin.setEnabled(true);
                                            Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
                                        }else{
                                            Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
                                            fakesplash.setVisibility(View.VISIBLE);
                                            if(ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId)!=null) {
                                                // The menu request is queued only when a config
                                                // exists for the event; its listener ignores both
                                                // outcomes.
                                                VolleyConnector.getInstance(getContext()).getRequestQueue().add(MenuService.getRequest(getContext(), new VolleyResponseListener() {
                                                    @Override
                                                    public void onError(String error) {

                                                    }

                                                    @Override
                                                    public void onResponse(Object obj, int requestType) {

                                                    }
                                                }, ORMConfig.getInstance(getContext()).getConfigFromEvent(eventId).getMenuurl(), eventId));
                                            }
                                            getActivity().finish();
                                            btnLogin.setEnabled(true);
                                            ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                                            // finaluser is still held here, so its id can be used
                                            // after the stored user was deleted.
                                            ORMUser.getInstance(getContext()).updateEventLogged(eventId,finaluser.getId(),getContext());
                                            RoutingManager.getInstance().openMainActivityAndMenu(getActivity(),2);

                                        }
                                    }else{
                                        btnLogin.setEnabled(true);
                                        fakesplash.setVisibility(View.GONE);
                                        Utils.showAlert(getString(R.string.error_user_not_allow),getActivity());
                                    }
                                }
                            }
                        }, eventId));
                    }
                }
            }
        }else if (requestType!=23){
            if (getContext()!=null ) {

                // Any reply that is an ArrayList queues the same user login request again, using
                // the current field contents.
                if (response instanceof ArrayList){
                    Request reqUser=UserService.getRequest(getContext(), loginFragment, etEmailText.getText().toString(), etPasswordText.getText().toString(), eventId, "72");
                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(reqUser);
                }

                if (response instanceof User){
                    User user=(User)response;

                    // A User reply with no event chosen sets the user status and opens the next
                    // screen with "1". With an event set, and unless the type is 37, a user token
                    // leads to another basic attendee request to this fragment.
                    if(eventId.equals("")) {
                        fakesplash.setVisibility(View.VISIBLE);
                        Utils.setUserStatus(getActivity());
                        RoutingManager.getInstance().openLinkedInActivity(getActivity(),eventId, "1");
                    }else if (requestType!=37 && user.getUser_token()!=null && !user.getUser_token().isEmpty()){
                        VolleyConnector.getInstance(getContext()).getRequestQueue().add(AttendeesService.getBasicAttRequest(getContext(), this, eventId, user));
                    }
                }
            }
        }
    }

    @Override
    public void onChatLoggedOK(FragmentActivity fragmentActivity) {

        fakesplash.setVisibility(View.VISIBLE);
        btnLogin.setEnabled(true);
        if(getActivity()!=null)getActivity().finish();
        FirebaseMessagingManager.getInstance().suscribreToTopic(FirebaseMessagingManager.getEventTopic(eventId), getActivity());
        RoutingManager.getInstance().openLinkedInActivity(getActivity(),eventId, "4");
    }
    @Override
    public void onChatLoggedKO() {
        btnLogin.setEnabled(true);
        dismissProgress();
    }
    @Override
    public void onTokenGot(String fbToken) {

    }
}
