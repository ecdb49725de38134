/*
 * Covers two database features: favourites changed offline through FavoriteManager, and word
 * search over the attendee and speaker full-text tables. The favourites test seeds the like lists
 * as the server would, then adds and removes favourites. It checks both the lists shown to the
 * user and the post and delete lists the sync builds, which hold only the changes made after
 * seeding. The search tests insert attendees for two events and speakers for one, then query by
 * word prefix, by field and with two words. The ids helper reduces any like list to plain ids by
 * serialising it with Gson, so it works for every like model.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OfflineLikesAndSearchTest extends AppTestBase {

    /**
     * Shared by all tests in this class; each test inserts the records it later reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void favouritesChangedOfflineAreFlaggedAndComeBackInTheListsTheSyncSends() {
        // User id 1001 is the value the ids helper drops from each serialised like.
        ORMUser.getInstance(context).insertUser(gson.fromJson("{\"id\":\"1001\",\"user_token\":\"t\"}", User.class), "11");
        DatabaseHandler db = new DatabaseHandler(context);
        FavoriteManager favourites = FavoriteManager.getInstance(context);
        // the server's likes, as the like lists store them
        db.insertSessionLikeList(List.of(new LikeSession("403")), "0");
        db.insertPonentLikeList(List.of(new LikePonents("501")), "0");
        db.insertSponsorLikeList(List.of(new LikeSponsor("601")), "0");
        db.insertAttendeeLikeList(List.of(new LikeAttendees("1002")), "0");
        assertTrue(!db.isAnyFavoriteSessionPending() && !db.isAnyFavoritePonentPending() && !db.isAnyFavoriteSponsorPending()
                && !db.isAnyFavoriteAttendeePending());

        // an attendee removed offline is pending on its own
        favourites.removeAttendeeFromFavorites("1002", "2");
        // Removing 1002 with "2" empties the shown attendee list and puts 1002 on the delete list
        // the sync sends.
        assertTrue(db.isAnyFavoriteAttendeePending());
        assertEquals(List.of(), favourites.getFavouriteAttendeesArray());
        assertEquals(List.of("1002"), ids(favourites.getFavouriteAttendeesDeleteAsArrayToSincro()));

        // Adds pass "1" and removals "2". Each type gains a new id and loses its seeded one, so
        // the post and delete lists each hold one id.
        favourites.addSessionToFavorites("402", "1");
        favourites.removeSessionFromFavorites("403", "2");
        favourites.addPonentToFavorites("502", "1");
        // Adding 502 twice must still give a single entry in both the shown list and the post
        // list.
        favourites.addPonentToFavorites("502", "1");
        favourites.removePonentFromFavorites("501", "2");
        favourites.addSponsorToFavorites("602", "1");
        favourites.removeSponsorFromFavorites("601", "2");
        favourites.addAttendeeToFavorites("1004", "1");
        // Exhibitor 512 had no seeded like and is not removed, so only its post list is checked.
        favourites.addExhibitorToFavorites("512", "1");

        // Shown lists hold the current favourites: seeded 403 was removed and 402 added, so only
        // 402 remains.
        assertEquals(List.of("402"), favourites.getFavouriteSessionAsArray());
        assertEquals(List.of("402"), ids(favourites.getFavouriteSessionPostAsArrayToSincro()));
        assertEquals(List.of("403"), ids(favourites.getFavouriteSessionDeleteAsArrayToSincro()));
        assertEquals(List.of("502"), favourites.getFavouritePonentsAsArray());
        assertEquals(List.of("502"), ids(favourites.getFavouritePonentsPostAsArrayToSincro()));
        assertEquals(List.of("501"), ids(favourites.getFavouritePonentsDeleteAsArrayToSincro()));
        // Sponsors, attendees and exhibitors are checked only through their sync lists.
        assertEquals(List.of("602"), ids(favourites.getFavouriteSponsorsPostAsArrayToSincro()));
        assertEquals(List.of("601"), ids(favourites.getFavouriteSponsorsDeleteAsArrayToSincro()));
        assertEquals(List.of("1004"), ids(favourites.getFavouriteAttendeesPostAsArrayToSincro()));
        assertEquals(List.of("512"), ids(favourites.getFavouriteExhibitorsPostAsArrayToSincro()));
    }

    @Test
    public void searchByWordGoesThroughTheFtsTables() {
        ORMAttendee attendees = ORMAttendee.getInstance(context);
        attendees.insertAttendeesList(attendees(
                "{\"id\":\"2001\",\"user_id\":\"1001\",\"first_name\":\"Ana\",\"last_name\":\"Lopez\",\"role\":\"CTO\",\"company\":\"Nubes SL\",\"public_account\":\"1\"}",
                "{\"id\":\"2002\",\"user_id\":\"1002\",\"first_name\":\"Ben\",\"last_name\":\"Okafor\",\"role\":\"Sales lead\",\"company\":\"Datawise\",\"public_account\":\"1\"}",
                "{\"id\":\"2004\",\"user_id\":\"1004\",\"first_name\":\"Dev\",\"last_name\":\"Patel\",\"role\":\"Engineer\",\"company\":\"Nubes SL\",\"public_account\":\"0\"}"), "11");
        attendees.insertAttendeesList(attendees(
                "{\"id\":\"2011\",\"user_id\":\"1003\",\"first_name\":\"Carla\",\"last_name\":\"Rossi\",\"role\":\"Designer\",\"company\":\"Nubes SL\",\"public_account\":\"1\"}"), "12");

        // 0 any field, 1 name, 2 company, 3 role; by word prefix, public profiles of the event only
        assertEquals(List.of("Ana Lopez"), names(attendees.getAttendeesListFTSBySearchWord("nub", "11", 0)));
        assertEquals(List.of("Ben Okafor"), names(attendees.getAttendeesListFTSBySearchWord("oka", "11", 1)));
        // Mode 2 searches company only, so "data" finds Ben through Datawise.
        assertEquals(List.of("Ben Okafor"), names(attendees.getAttendeesListFTSBySearchWord("data", "11", 2)));
        // Mode 3 searches role only, so the company word "data" finds nothing while "sales" finds
        // Ben.
        assertEquals(List.of(), names(attendees.getAttendeesListFTSBySearchWord("data", "11", 3)));
        assertEquals(List.of("Ben Okafor"), names(attendees.getAttendeesListFTSBySearchWord("sales", "11", 3)));
        // The same word in event 12 returns only that event's attendee.
        assertEquals(List.of("Carla Rossi"), names(attendees.getAttendeesListFTSBySearchWord("nub", "12", 0)));
        // An empty word returns every public attendee of event 11: Ana and Ben, but not Dev.
        assertEquals(2, attendees.getAttendeesListFTSBySearchWord("", "11", 0).size());

        DatabaseHandler db = new DatabaseHandler(context);
        db.insertPonentsList(gson.fromJson("[{\"id\":\"501\",\"event_id\":\"11\",\"first_name\":\"Grace\",\"last_name\":\"Ho\",\"role\":\"Principal engineer\",\"company\":\"CloudCo\"},"
                + "{\"id\":\"502\",\"event_id\":\"11\",\"first_name\":\"Tomas\",\"last_name\":\"Berg\",\"role\":\"Design director\",\"company\":\"Formwerk\"}]",
                new TypeToken<List<Ponent>>() {}.getType()), true, "11");
        List<String> found = new ArrayList<>();
        // Only Tomas's company Formwerk starts with "form", so the speaker search returns one
        // name.
        for (Ponent p : db.getPonentsListFTSBySearchWord("form", "11")) found.add(p.getFirst_name());
        assertEquals(List.of("Tomas"), found);
    }

    @Test
    public void searchWithTwoWordsFindsWhoMatchesBoth() {
        ORMAttendee attendees = ORMAttendee.getInstance(context);
        attendees.insertAttendeesList(attendees(
                "{\"id\":\"2001\",\"user_id\":\"1001\",\"first_name\":\"Ana\",\"last_name\":\"Lopez\",\"role\":\"CTO\",\"company\":\"Nubes SL\",\"public_account\":\"1\"}",
                "{\"id\":\"2002\",\"user_id\":\"1002\",\"first_name\":\"Ben\",\"last_name\":\"Okafor\",\"role\":\"Sales lead\",\"company\":\"Datawise\",\"public_account\":\"1\"}"), "11");

        // Both words must match. "ben" matches the first name and "oka" is a prefix of the last
        // name; Ana matches neither.
        assertEquals(List.of("Ben Okafor"), names(attendees.getAttendeesListFTSBySearchWord("ben oka", "11", 0)));
        // Both words may match the same field: "sales" and the prefix "le" of "lead" both come
        // from Ben's role.
        assertEquals(List.of("Ben Okafor"), names(attendees.getAttendeesListFTSBySearchWord("sales le", "11", 0)));
    }

    /**
     * Parses each JSON string into an Attendee, keeping the argument order.
     */
    private List<Attendee> attendees(String... json) {
        List<Attendee> list = new ArrayList<>();
        for (String one : json) list.add(gson.fromJson(one, Attendee.class));
        return list;
    }

    /**
     * Maps search results to full names so they compare against a plain list of strings.
     */
    private static List<String> names(List<Attendee> list) {
        List<String> names = new ArrayList<>();
        for (Attendee a : list) names.add(a.getFullName());
        return names;
    }

    /** The liked ids in a list as the sync sends it (each item's values but the user's own id). */
    private List<String> ids(List<?> likes) {
        List<String> ids = new ArrayList<>();
        // Gson leaves null fields out when serialising by default, so they add nothing. A field
        // holding an object would make getAsString throw.
        for (JsonElement item : gson.toJsonTree(likes).getAsJsonArray()) {
            for (String key : item.getAsJsonObject().keySet()) {
                String value = item.getAsJsonObject().get(key).getAsString();
                if (!value.equals("1001")) ids.add(value);
            }
        }
        return ids;
    }
}
