/*
 * Shows a dialog for writing or editing the note attached to one resource of an event, styled in
 * that event's primary color. newInstance packs the resource type, resource id, event id and a
 * has-note flag into the fragment arguments, and onCreateView reads them back, loads any stored
 * note through refreshNotesText and wires the cancel and send buttons. When offline, send saves
 * the note through ORMNotes; when online, it queues a POST for a new note or a PUT for an existing
 * one, with this fragment as the response listener. setListener must be called before either
 * button is pressed, since both click handlers call the refresh callback directly.
 */
package com.jalnono.eccore.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.NotesService;

public class NoteFragment extends BaseDialogFragment implements VolleyResponseListener{

    private CustomImageView cancel_btn;
    /**
     * Told to refresh whenever the dialog sends or is cancelled, and after a server response;
     * assigned through setListener.
     */
    IRefreshBack mListenerBack;
    IUserRegistrationBack mListenerUserBack;
    String resourceType;
    String mEventId;
    String mResourceId;
    String mUserId;
    /**
     * Stored note for this resource, or null when there is none; it decides between the create and
     * update paths on send.
     */
    Note mNote;
    Context mContext;
    CustomImageView iconNote;
    EditText mEtMessage;
    Boolean hasNotes;

    /**
     * Set to this fragment in onCreateView so the anonymous click handler can pass the fragment as
     * the Volley listener.
     */
    VolleyResponseListener listener;


    public static NoteFragment newInstance(String type, String resourceId, String eventId, int position, boolean hasNote)
    {

        // State goes into the arguments Bundle because Android keeps it across fragment
        // re-creation, which is why onCreateView reads from getArguments rather than from fields.
        NoteFragment f = new NoteFragment();
        Bundle args = new Bundle();
        args.putString("resourceType", type);
        args.putString("resourceId",resourceId);
        args.putString("eventId",eventId);
        args.putBoolean("hasNotes",hasNote);
        f.setArguments(args);
        return f;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_notes, container, false);
        // Resizes the dialog window when the keyboard opens so the message field stays visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        resourceType = getArguments().getString("resourceType");
        mResourceId = getArguments().getString("resourceId");
        mEventId = getArguments().getString("eventId");
        hasNotes = getArguments().getBoolean("hasNotes");
        mContext = inflater.getContext();
        TextView mTvTitle = view.findViewById(R.id.notes_title);
        CustomImageView cancel = view.findViewById(R.id.notes_fragment_cancel);
        CustomButtom send = view.findViewById(R.id.notes_fragment_send);
        mEtMessage = view.findViewById(R.id.et_message);
        mEtMessage.setBackground(Styles.getInstance().getShapeColorEvent(mEventId));
        mEtMessage.setHint(getString(R.string.message_hint_note));

        cancel_btn = view.findViewById(R.id.notes_fragment_cancel);
        send.setColor(mEventId,null);
        mEtMessage.setHintTextColor(Styles.getInstance().getPrimaryColor(mEventId));
        iconNote = view.findViewById(R.id.icon_addnotedialog);

        cancel_btn.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_clear_black_24dp), Styles.getInstance().getPrimaryColorAsString(mEventId));
        mTvTitle.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));

        if (hasNotes)
        {
            mTvTitle.setText(getString(R.string.notes_read));
            iconNote.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_detail_note_added), Styles.getInstance().getPrimaryColorAsString(mEventId));
        }
        else
        {
            mTvTitle.setText(getString(R.string.notes));
            iconNote.setImageColorDrawable(getResources().getDrawable(R.drawable.ic_note), Styles.getInstance().getPrimaryColorAsString(mEventId));
        }

        // Tints the layer-list background: the bgnotes layer gets a solid fill and the
        // bgnotesframe layer a 1-pixel stroke in the event color, and only the frame layer becomes
        // the message field's background.
        LayerDrawable d = (LayerDrawable) getResources().getDrawable(R.drawable.bg_notes_leave_message);
        GradientDrawable rotundaText = (GradientDrawable) d.findDrawableByLayerId(R.id.bgnotes);
        rotundaText.setColor(Styles.getInstance().getPrimaryColor(mEventId));
        GradientDrawable rotundaText_2 = (GradientDrawable)d.findDrawableByLayerId(R.id.bgnotesframe);
        rotundaText_2.setStroke(1, Styles.getInstance().getPrimaryColor(mEventId));
        mEtMessage.setBackground(rotundaText_2);


        // Must run after mEtMessage is bound, because it writes the stored note text into that
        // field.
        refreshNotesText();

        listener = this;

        // A user counts only with both an id and a token; otherwise mUserId is empty, and offline
        // inserts are stored with that empty id.
        User user = ORMUser.getInstance(mContext).getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null)
        {
            mUserId = user.getId();
        }
        else
        {
            mUserId = "";
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenerBack.onRefreshRequest();
                dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Spaces are stripped before the empty check, so a message made only of spaces
                // raises the missing-content alert instead of saving.
                if (!mEtMessage.getText().toString().replace(" ","").equals(""))
                {
                    if (mNote == null)
                    {
                        // Offline, the new note goes to the local table with flag "1" and the
                        // dialog closes at once; online, the dialog stays open until onResponse
                        // dismisses it.
                        if (!Utils.isOnline(v.getContext()))
                        {
                            Note note = new Note(mEtMessage.getText().toString(), resourceType, mResourceId);
                            ORMNotes.getInstance(v.getContext()).insertNote(note, mUserId, "1");
                            dismiss();
                        }
                        else
                        {
                            VolleyConnector.getInstance(v.getContext()).addToRequestQueue(NotesService.getPostRequest(v.getContext(), listener, mEtMessage.getText().toString(), resourceType, mResourceId, mListenerUserBack));
                        }
                    }
                    else
                    {
                        // Offline edits are saved with flag "2": a note with a non-empty id
                        // updates its row, and one without an id is inserted. Unlike the create
                        // path, the dialog also closes right after the PUT is queued.
                        if (!Utils.isOnline(v.getContext()))
                        {
                            mNote.setNote(mEtMessage.getText().toString());
                            if (!mNote.getId().equals("")) {
                                ORMNotes.getInstance(v.getContext()).updateNote(mNote, "2");
                            } else {
                                ORMNotes.getInstance(v.getContext()).insertNote(mNote, mUserId, "2");
                            }
                        }
                        else
                        {
                            VolleyConnector.getInstance(v.getContext()).addToRequestQueue(NotesService.getPut3Request(v.getContext(), listener, mEtMessage.getText().toString(), resourceType, mResourceId, mNote.getId()));
                        }
                        dismiss();
                    }

                }
                else
                {
                    Utils.showAlert(getString(R.string.missing_note_content), mContext);
                }
                // Runs after every branch, including the empty-message alert, so the caller
                // refreshes even when nothing was saved.
                mListenerBack.onRefreshRequest();
            }
        });

        return view;
    }

    public void setListener(IRefreshBack listener)
    {
        mListenerBack = listener;
    }

    /**
     * Reloads the note for this resource id and type from the local store; when none exists, mNote
     * becomes null and the field keeps its current text.
     */
    private void refreshNotesText(){
        mNote = ORMNotes.getInstance(mContext).getNoteByResourceId(mResourceId,resourceType);
        if (mNote != null)
        {
            mEtMessage.setText(mNote.getNote());

        }
    }

    /**
     * Only hides the progress indicator; the dialog stays open so the user can send again.
     */
    @Override
    public void onError(String message) {
        dismissProgress();

    }

    /**
     * A Note response with an id reloads the local note text first; any response then calls the
     * refresh callback, if one is set, and closes the dialog.
     */
    @Override
    public void onResponse(Object response, int type) {
        dismissProgress();
        if (response instanceof Note) {
            if (((Note)response).getId() != null) {
                refreshNotesText();
            }
        }
        if (mListenerBack != null) {
            mListenerBack.onRefreshRequest();
        }
        dismiss();
    }

}
