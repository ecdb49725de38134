/*
 * Keeps the user's favourite sessions, speakers, attendees, sponsors and exhibitors in a local
 * database and mirrors each change to the server through Volley requests. manageFavourites first
 * checks the user's status, then flips the local row for one item, queues the matching POST or
 * DELETE request and swaps the detail button icon. Local rows carry a status string ("1" when
 * added, "2" when removed), and sincro later reads the pending rows back and queues bulk add and
 * delete requests, plus requests for notes. All state lives in two static fields that getInstance
 * overwrites on every call, so getInstance must run before any other method touches the database.
 */
package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.NotesService;

import java.util.ArrayList;

/**
 * Eager singleton that acts as its own Volley listener for the sync requests; its callbacks are
 * empty, so responses to those requests cause no local change here.
 */
public class FavoriteManager implements VolleyResponseListenerLike, VolleyResponseListener {
    /**
     * Static and null until the first getInstance call; every instance method reads it, so calling
     * one before getInstance throws a NullPointerException.
     */
    private static DatabaseHandler mDatabase;
    /**
     * Replaced by whichever context was passed last to getInstance; manageFavourites uses it for
     * the database, Volley, user status and string lookups.
     */
    public static Context mContext;
    /**
     * Built at class load through the private constructor, so every caller shares this single
     * object.
     */
    private static FavoriteManager ourInstance = new FavoriteManager();

    /**
     * Returns the shared instance, but first builds a new DatabaseHandler and replaces the stored
     * context, so each call rebinds the static state to the given context.
     */
    public static FavoriteManager getInstance(Context context) {
        mDatabase = new DatabaseHandler(context);
        mContext = context;
        return ourInstance;
    }

    /**
     * Queues five cached-list requests and one sponsor-like request for the given event; every
     * callback is empty, so nothing is reported back to the caller or written here.
     */
    public void getAllSincroFavs(Context context, String myEvent) {
        // The five listeners below have empty bodies; each only satisfies the request factory's
        // parameter.
        VolleyResponseListener listenerSession = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };


        VolleyResponseListener listenerAttendees = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };

        VolleyResponseListener listenerSpeakers = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };

        VolleyResponseListener listenerExhibitors = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };

        VolleyResponseListener listenerSponsors = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };

        // Each cached-request factory may return null, which is why every request is checked below
        // before it is queued.
        CustomJsonArrayRequestContext resSessions = LikeService.getCachedSessionsRequest(context, listenerSession, myEvent);
        CustomJsonArrayRequestContext resAttendees = LikeService.getCachedAttendeesRequest(context, listenerAttendees, myEvent);
        CustomJsonArrayRequestContext resSpeakers = LikeService.getCachedSpeakersRequest(context, listenerSpeakers, myEvent);
        CustomJsonArrayRequestContext resExhibitors = LikeService.getCachedExhibitorsRequest(context, listenerExhibitors, myEvent);
        CustomJsonArrayRequestContext resSponsors = LikeService.getCachedSponsorsRequest(context, listenerSponsors, myEvent);

        // Null requests are skipped one by one, so a missing cached list does not stop the others
        // from being queued.
        if (resSessions != null)
            VolleyConnector.getInstance(context).addToRequestQueue(resSessions);
        if (resAttendees != null)
            VolleyConnector.getInstance(context).addToRequestQueue(resAttendees);
        if (resSpeakers != null)
            VolleyConnector.getInstance(context).addToRequestQueue(resSpeakers);
        if (resExhibitors != null)
            VolleyConnector.getInstance(context).addToRequestQueue(resExhibitors);
        if (resSponsors != null)
            VolleyConnector.getInstance(context).addToRequestQueue(resSponsors);

        VolleyResponseListener listenerSponsors1 = new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int statusCode) {
            }

            @Override
            public void onError(String message) {

            }
        };

        // Unlike the cached requests above, this one is queued without a null check.
        VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getSponsorsLikeRequest(context, listenerSponsors1, myEvent));
    }

    /**
     * Toggles one favourite: entityType 0 is a session, 1 a speaker, 2 an attendee, 4 a sponsor
     * and 5 an exhibitor, and any other value does nothing. The local row changes first, then the
     * server request is queued, and the button icon is set at once without waiting for the reply.
     * Example: status 2, entityType 1, item "42" not yet a favourite, so
     * addPonentToFavorites("42", "1") runs, a POST with code 2 is queued and the pressed icon is
     * shown.
     */
    public void manageFavourites(final String userId, int entityType, final String itemId, VolleyResponseListenerLike volleyResponseListenerLike, IUserRegistrationBack iUserRegistrationBack, DetailItem detailItem) {
        //verificar si está registrado y logueado: UserStatus = 2
        //verificar si está registrado pero no logueado: UserStatus = 0
        // verificar si no está registrado: UserStatus = 1
        int userStatus = UserManager.getInstance(mContext).userStatus(userId);

        // Only status 2 reaches the toggle logic; statuses 0 and 1 only show alerts, and any other
        // status falls through with no action.
        if (userStatus == 2) {
            //user registrado y logueado, activar like
            if (entityType == 0) {
                //Session

                if (getInstance(mContext).isFavouriteSession(itemId)) {
                    //esta en favoritos
                    getInstance(mContext).removeSessionFromFavorites(itemId, "2");
                    // The URL template with two %s slots goes to LikeService together with a
                    // numeric code; each entity type passes its own pair of codes, one for delete
                    // and one for post.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_session/%s",
                            1));


                    // detailItem may be null when the caller has no detail screen, and then only
                    // the data and request change.
                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    // Marks the session row with "1", inserting it if absent or updating it if
                    // present, before queuing the POST.
                    getInstance(mContext).addSessionToFavorites(itemId, "1");
                    // The registration callback is passed to the POST request but not to the
                    // DELETE request.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_session/%s",
                            0, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (entityType == 1) {
                // The speaker branch follows the same order as the session branch: local row, then
                // request, then icon.
                if (getInstance(mContext).isFavouritePonents(itemId)) {
                    getInstance(mContext).removePonentFromFavorites(itemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_speaker/%s",
                            3));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    // Goes through addPonentToFavorites, whose existence check differs from the
                    // one isFavouritePonents uses above.
                    getInstance(mContext).addPonentToFavorites(itemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_speaker/%s",
                            2, iUserRegistrationBack));
                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (entityType == 2) {
                // Attendees use the follow_user template with codes 7 for delete and 6 for post.
                if (getInstance(mContext).isFavouriteAttendees(itemId)) {
                    getInstance(mContext).removeAttendeeFromFavorites(itemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/follow_user/%s",
                            7));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {

                    // The attendee row is inserted or updated with "1" before the follow request
                    // is queued.
                    getInstance(mContext).addAttendeeToFavorites(itemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/follow_user/%s",
                            6, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }
            } else if (entityType == 4) {
                // Sponsors use codes 5 for delete and 4 for post with the like_sponsor template.
                if (getInstance(mContext).isFavouriteSponsor(itemId)) {
                    getInstance(mContext).removeSponsorFromFavorites(itemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_sponsor/%s",
                            5));
                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }

                } else {
                    getInstance(mContext).addSponsorToFavorites(itemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_sponsor/%s",
                            4, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            } else if (entityType == 5) {
                // Exhibitors use codes 8 for delete and 9 for post, with the same URL template as
                // the speaker branch.
                if (getInstance(mContext).isFavouriteExhibitors(itemId)) {
                    getInstance(mContext).removeExhibitorFromFavorites(itemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_speaker/%s",
                            8));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    // Goes through addExhibitorToFavorites, which has its own existence check,
                    // before queuing the post request.
                    getInstance(mContext).addExhibitorToFavorites(itemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext,
                            volleyResponseListenerLike,
                            itemId,
                            "https://events.example/api/v1/users/%s/like_speaker/%s",
                            9, iUserRegistrationBack));

                    if (detailItem != null) {
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            }
        } else if (userStatus == 0) {
            //Registrado pero no logueado, notificar para que se logueé y marcar su favorito
            BaseService.showAlertUserLogged(mContext.getString(R.string.you_must_be_logged), iUserRegistrationBack, mContext);
        } else if (userStatus == 1) {
            //No registrado en el evento, mostrar aviso
            BaseService.showAlertNotAttendee(mContext);
        }
    }

    /**
     * Private so the eager instance above stays the only one.
     */
    private FavoriteManager() {}

    /**
     * Empty implementation of the two-argument callback; replies to requests that use this object
     * as their listener are dropped.
     */
    @Override
    public void onResponse(Object response, int statusCode) {

    }

    /**
     * Single-argument removal deletes the session row outright, and only if it is currently a
     * favourite, so calling it for an unknown item does nothing.
     */
    public void removeSessionFromFavorites(String item) {
        if (mDatabase.isSessionFavourite(item))
            mDatabase.deleteSessionLike(item);
    }

    /**
     * Upsert: inserts a new speaker row with the given status when the lookup finds none,
     * otherwise updates the status of the existing row, so calling it twice leaves a single row.
     */
    public void addPonentToFavorites(String item, String insertOrUpadte) {
        // This lookup differs from isPonentFavourite, which the two-argument remove uses, so add
        // and remove may disagree on whether a row exists.
        boolean isInserted = mDatabase.isPonentFavouriteForAddOfflineAndOnline(item);

        if (!isInserted) {
            mDatabase.insertPonentLike(new LikePonents(item), insertOrUpadte);
        } else {
            mDatabase.updatePonentLike(item, insertOrUpadte);
        }
    }

    /**
     * Same upsert pattern for exhibitors, using the exhibitor-specific lookup.
     */
    public void addExhibitorToFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isExhibitortFavouriteForAddOfflineAndOnline(item);

        if (!isInserted) {
            mDatabase.insertExhibitorLike(new LikeExhibitors(item), insertOrUpadte);
        } else {
            mDatabase.updateExhibitorLike(item, insertOrUpadte);
        }
    }

    /**
     * Hard delete of the speaker row, guarded by the favourite check.
     */
    public void removePonentFromFavorites(String item) {
        if (mDatabase.isPonentFavourite(item))
            mDatabase.deletePonentsLike(item);
    }

    public void removeExhibitorFromFavorites(String item) {
        if (mDatabase.isExhibitorFavourite(item))
            mDatabase.deleteExhibitorsLike(item);
    }

    /**
     * Despite the name this deletes nothing: it inserts or updates the speaker row with the given
     * status, which manageFavourites passes as "2".
     */
    public void removePonentFromFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isPonentFavourite(item);

        if (!isInserted) {
            mDatabase.insertPonentLike(new LikePonents(item), insertOrUpadte);
        } else {
            mDatabase.updatePonentLike(item, insertOrUpadte);
        }
    }

    /**
     * Marks the exhibitor row with the given status through insert-or-update instead of deleting
     * it.
     */
    public void removeExhibitorFromFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isExhibitorFavourite(item);

        if (!isInserted) {
            mDatabase.insertExhibitorLike(new LikeExhibitors(item), insertOrUpadte);
        } else {
            mDatabase.updateExhibitorLike(item, insertOrUpadte);
        }
    }

    /**
     * Upsert for attendees; unlike speakers and exhibitors, add and remove both use the same
     * isAttendeeFavourite check.
     */
    public void addAttendeeToFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isAttendeeFavourite(item);

        if (!isInserted) {
            mDatabase.insertAttendeeLike(new LikeAttendees(item), insertOrUpadte);
        } else {
            mDatabase.updateAttendeeLike(item, insertOrUpadte);
        }
    }

    /**
     * Upsert for sessions keyed on isSessionFavourite.
     */
    public void addSessionToFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isSessionFavourite(item);

        if (!isInserted) {
            mDatabase.insertSessionLike(new LikeSession(item), insertOrUpadte);
        } else {
            mDatabase.updateSessionLike(item, insertOrUpadte);
        }
    }

    /**
     * Hard delete of the attendee row, only when it is currently a favourite.
     */
    public void removeAttendeeFromFavorites(String item) {
        if (mDatabase.isAttendeeFavourite(item))
            mDatabase.deleteAttendeeLike(item);
    }

    /**
     * Has the same body as addAttendeeToFavorites; only the status string the caller passes sets
     * this call apart.
     */
    public void removeAttendeeFromFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isAttendeeFavourite(item);

        if (!isInserted) {
            mDatabase.insertAttendeeLike(new LikeAttendees(item), insertOrUpadte);
        } else {
            mDatabase.updateAttendeeLike(item, insertOrUpadte);
        }
    }

    /**
     * Writes the given status to the session row, creating the row when absent.
     */
    public void removeSessionFromFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isSessionFavourite(item);

        if (!isInserted) {
            mDatabase.insertSessionLike(new LikeSession(item), insertOrUpadte);
        } else {
            mDatabase.updateSessionLike(item, insertOrUpadte);
        }
    }

    /**
     * Upsert for sponsors keyed on isSponsorFavourite.
     */
    public void addSponsorToFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isSponsorFavourite(item);

        if (!isInserted) {
            mDatabase.insertSponsorLike(new LikeSponsor(item), insertOrUpadte);
        } else {
            mDatabase.updateSponsorLike(item, insertOrUpadte);
        }
    }

    /**
     * Has the same body as addSponsorToFavorites; manageFavourites calls it with "2".
     */
    public void removeSponsorFromFavorites(String item, String insertOrUpadte) {
        boolean isInserted = mDatabase.isSponsorFavourite(item);

        if (!isInserted) {
            mDatabase.insertSponsorLike(new LikeSponsor(item), insertOrUpadte);
        } else {
            mDatabase.updateSponsorLike(item, insertOrUpadte);
        }
    }

    /**
     * Hard delete of the sponsor row, guarded by the favourite check.
     */
    public void removeSponsorFromFavorites(String item) {
        if (mDatabase.isSponsorFavourite(item))
            mDatabase.deleteSponsorLike(item);
    }

    /**
     * The list getters below pass the database results straight through without filtering.
     */
    public ArrayList<String> getFavouriteSessionAsArray() {
        return mDatabase.getMySessionsString();
    }

    public ArrayList<String> getFavouriteSponsorsAsArray() {
        return mDatabase.getMySponsorsString();
    }

    public ArrayList<String> getFavouritePonentsAsArray() {
        return mDatabase.getMyPonentsString();
    }

    public ArrayList<String> getFavouriteExhibitorsAsArray() {
        return mDatabase.getMyExhibitorsString();
    }

    public ArrayList<String> getFavouriteAttendeesArray() {
        return mDatabase.getMyAttendeeString();
    }

    /**
     * The is-favourite checks below are direct database lookups; manageFavourites relies on them
     * to choose between add and remove.
     */
    public boolean isFavouriteSession(String item) {
        return mDatabase.isSessionFavourite(item);
    }

    public boolean isFavouriteSponsor(String item) {
        return mDatabase.isSponsorFavourite(item);
    }

    public boolean isFavouritePonents(String item) {
        return mDatabase.isPonentFavourite(item);
    }

    public boolean isFavouriteExhibitors(String item) {
        return mDatabase.isExhibitorFavourite(item);
    }

    public boolean isFavouriteAttendees(String item) {
        return mDatabase.isAttendeeFavourite(item);
    }

    /**
     * Empty three-argument callback from the like-listener interface, used by the sync requests
     * that pass this object.
     */
    @Override
    public void onResponse(Object response, int statusCode, String message) {

    }

    /**
     * Errors from the sync requests are ignored here, so a failed sync leaves the local rows as
     * they were.
     */
    @Override
    public void onError(String message) {

    }

    //Methods for Sincro offline
    public ArrayList<String> getFavouriteAttendeesArrayToSincro() {
        // The sync getters below return the pending rows; sincro pairs each post list with its
        // delete list per entity.
        return mDatabase.getMyAttendeeStringToSincro();
    }

    public ArrayList<String> getFavouriteSessionsArrayToSincro() {
        return mDatabase.getMySessionsStringToSincro();
    }

    public ArrayList<String> getFavouriteSponsorsArrayToSincro() {
        return mDatabase.getMySponsorsStringToSincro();
    }

    /**
     * Exhibitor post and delete rows are typed as LikePonents, the same element type the speaker
     * lists use.
     */
    public ArrayList<LikePonents> getFavouritePonentsPostAsArrayToSincro() {
        return mDatabase.getMyPonentsPostStringToSincro();
    }

    public ArrayList<LikePonents> getFavouriteExhibitorsPostAsArrayToSincro() {
        return mDatabase.getMyExhibitorsPostStringToSincro();
    }

    public ArrayList<LikeSponsor> getFavouriteSponsorsPostAsArrayToSincro() {
        return mDatabase.getMySponsorsPostStringToSincro();
    }

    public ArrayList<LikePostSession> getFavouriteSessionPostAsArrayToSincro() {
        return mDatabase.getMySessionsPostStringToSincro();
    }

    public ArrayList<LikeAttendees> getFavouriteAttendeesPostAsArrayToSincro() {
        return mDatabase.getMyAttendeesPostStringToSincro();
    }

    /**
     * Delete lists hold the rows that sincro sends to the bulk delete endpoints.
     */
    public ArrayList<LikeAttendees> getFavouriteAttendeesDeleteAsArrayToSincro() {
        return mDatabase.getMyAttendeesDeleteStringToSincro();
    }

    public ArrayList<LikePonents> getFavouritePonentsDeleteAsArrayToSincro() {
        return mDatabase.getMyPonentsDeleteStringToSincro();
    }

    public ArrayList<LikeSponsor> getFavouriteSponsorsDeleteAsArrayToSincro() {
        return mDatabase.getMySponsorsDeleteStringToSincro();
    }

    public ArrayList<LikePostSession> getFavouriteSessionDeleteAsArrayToSincro() {
        return mDatabase.getMySessionDeleteStringToSincro();
    }

    /**
     * Pushes pending local changes to the server: for each of attendees, speakers, sponsors and
     * sessions that has pending rows, queues one bulk add and one bulk delete request with this
     * object as listener, then queues one request per pending note. Requests are only queued here;
     * nothing local is changed when they finish.
     */
    public void sincro(Context context) {
        // Stays empty when there is no stored user, which makes the check below return early.
        String myEvent = "";
        User mUser = ORMUser.getInstance(context).getUser();
        if (mUser != null)
            myEvent = mUser.getEventLoggedIn();

        boolean isAnyFavoriteAttendeePending;
        boolean isAnyFavoritePonentPending;
        boolean isAnyFavoriteSessionPending;
        boolean isAnyFavoriteSponsorPending;

        // Without an event id nothing is sent, neither favourites nor notes.
        if (myEvent == null || myEvent.equals(""))
            return;

        //Attendees pendientes a sincronizar
        isAnyFavoriteAttendeePending = mDatabase.isAnyFavoriteAttendeePending();
        // Both requests are queued whenever anything is pending, even if one of the two lists is
        // empty.
        if (isAnyFavoriteAttendeePending) {
            ArrayList<LikeAttendees> arrayPostToSincro = getFavouriteAttendeesPostAsArrayToSincro();
            ArrayList<LikeAttendees> arrayDeleteToSincro = getFavouriteAttendeesDeleteAsArrayToSincro();

            // The attendee requests take no event id, unlike the speaker, sponsor and session
            // requests below.
            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroAttendeesRequest(context, this, arrayPostToSincro));

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroAttendeesRequest(context, this, arrayDeleteToSincro));
        }

        //Ponent pendientes a sincronizar
        isAnyFavoritePonentPending = mDatabase.isAnyFavoritePonentPending();
        // Speaker sync follows the same pattern and passes the event id.
        if (isAnyFavoritePonentPending) {
            ArrayList<LikePonents> arrayPostToSincro = getFavouritePonentsPostAsArrayToSincro();
            ArrayList<LikePonents> arrayDeleteToSincro = getFavouritePonentsDeleteAsArrayToSincro();

            // Add is queued before delete, but Volley does not guarantee they finish in that
            // order.
            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroPonentsRequest(context, this, arrayPostToSincro, myEvent));

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroPonentsRequest(context, this, arrayDeleteToSincro, myEvent));
        }

        //Sponsor pendientes a sincronizar
        isAnyFavoriteSponsorPending = mDatabase.isAnyFavoriteSponsorPending();
        if (isAnyFavoriteSponsorPending) {
            ArrayList<LikeSponsor> arrayPostToSincro = getFavouriteSponsorsPostAsArrayToSincro();
            ArrayList<LikeSponsor> arrayDeleteToSincro = getFavouriteSponsorsDeleteAsArrayToSincro();

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSponsorsRequest(context, this, arrayPostToSincro, myEvent));

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSponsorsRequest(context, this, arrayDeleteToSincro, myEvent));
        }

        //Session pendientes a sincronizar
        isAnyFavoriteSessionPending = mDatabase.isAnyFavoriteSessionPending();
        if (isAnyFavoriteSessionPending) {
            ArrayList<LikePostSession> arrayPostToSincro = getFavouriteSessionPostAsArrayToSincro();
            ArrayList<LikePostSession> arrayDeleteToSincro = getFavouriteSessionDeleteAsArrayToSincro();

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSessionsRequest(context, this, arrayPostToSincro, myEvent));

            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSessionsRequest(context, this, arrayDeleteToSincro, myEvent));
        }

        //Sincronizar notas
        if (ORMNotes.getInstance(context).isAnyNoteToSincro()) {
            // New notes are sent as posts and edited notes as puts with their id; both use a null
            // listener, so their replies are not handled here.
            ArrayList<Note> notesToSincro = ORMNotes.getInstance(context).getNotesPostToSincro();
            ArrayList<Note> notesToUpdate = ORMNotes.getInstance(context).getNotesUpdateToSincro();

            // One request per note, so a large backlog queues many requests at once.
            for (Note note : notesToSincro) {
                VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPostRequest(context, null, note.getNote(), note.getResource_type(), note.getResource_id(), null));
            }

            // Updates carry note.getId() so the server can match the existing note.
            for (Note note : notesToUpdate) {
                VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPut3Request(context, null, note.getNote(), note.getResource_type(),
                        note.getResource_id(), note.getId()));
            }

        }
    }
}
