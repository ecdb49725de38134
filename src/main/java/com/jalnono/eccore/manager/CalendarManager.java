/*
 * Adds a session of an event to the device calendar through the CalendarContract provider.
 * addToCalendar checks the user's status for the event, picks a target calendar with
 * getCalendarForSession, and turns the session's day and open/close times into instants in the
 * event's time zone. It then inserts an event unless sessionExistInCalendar finds one with the
 * same title in that window. Both helpers request missing calendar permissions and return at once,
 * because the request is answered asynchronously; the user must trigger the add again after
 * granting.
 */
package com.jalnono.eccore.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.CalendarModel;
import com.jalnono.eccore.model.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarManager {

    /**
     * Returns the first calendar named like an e-mail address, else the first other one, else a
     * model with null name and id. The empty model is also returned when either permission is
     * missing.
     */
    private static CalendarModel getCalendarForSession(Activity callingActivity){

        String name;
        String id;
        ArrayList<CalendarModel> othercalendars = new ArrayList<>();
        ArrayList<CalendarModel> gmailcalendars = new ArrayList<>();

        // Only the missing permissions are requested, with request code 2 for read and 1 for
        // write; both lists stay empty, so addToCalendar ends up showing the null-calendar toast.
        if (ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                    Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(callingActivity, new String[] {
                        Manifest.permission.READ_CALENDAR
                }, 2);
            }

            if (ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                    Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(callingActivity, new String[] {
                        Manifest.permission.WRITE_CALENDAR
                }, 1);
            }
        }else {
            // Only the id and display name are read; the id stays a string here, and addToCalendar
            // parses it to a long.
            String[] projection = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
            };
            Uri calendarsUri = Uri.parse("content://com.android.calendar/calendars");

            ContentResolver contentResolver = callingActivity.getContentResolver();

            // Submit the query and get a Cursor object back.
            Cursor cur = contentResolver.query(calendarsUri, projection, null, null, null);

            // An empty result skips the loop and falls through to the empty model.
            if (cur.moveToFirst()) {

                int nameCol = cur.getColumnIndex(projection[1]);
                int idCol = cur.getColumnIndex(projection[0]);
                do {

                    id = cur.getString(idCol);
                    name = cur.getString(nameCol);
                    if (CalendarManager.isEmail(name)) {
                        gmailcalendars.add(new CalendarModel(name, id));
                    } else {
                        othercalendars.add(new CalendarModel(name, id));
                    }

                } while (cur.moveToNext());
            }
            cur.close();
        }
            // Calendars named after an e-mail account are preferred
            if(gmailcalendars.size() != 0)
                return gmailcalendars.get(0);
            else if(othercalendars.size() != 0)
                return othercalendars.get(0);
            else {
                return new CalendarModel(null, null);
            }


    }

    public static void addToCalendar(Activity callingActivity, Session session, String eventId, IUserRegistrationBack mListenerBack, Context context) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so the instants
        // below would then be computed in GMT.
        TimeZone timeZone = TimeZone.getTimeZone(ORMevents.getInstance(context).getEventById(eventId).getTimezone());

        int i = UserManager.getInstance(callingActivity.getApplicationContext()).userStatus(eventId);

        // 2: attendee, 0: not logged in, 1: logged in but not attendee
        if (i == 2)
        {
            // Each of these three calls runs the provider query again; the chosen calendar needs
            // both a name and an id to continue.
            if (CalendarManager.getCalendarForSession(callingActivity).getName() != null && CalendarManager.getCalendarForSession(callingActivity).getId() != null) {
                long calID = Long.parseLong(CalendarManager.getCalendarForSession(callingActivity).getId());
                long startMillis = 0;
                long endMillis = 0;
                Calendar beginTime = Calendar.getInstance();
                beginTime.setTimeZone(timeZone);
                // Calendar.set expects a zero-based month, which getSessionMonthMinusOne supplies;
                // for example, a session opening at 9:30 in the event's zone yields the instant of
                // 09:30 there, whatever zone the device is in.
                beginTime.set(session.getSessionYear(), session.getSessionMonthMinusOne(), session.getSessionDay(), session.getSessionOpenHour(), session.getSessionOpenMinutes());
                // getInstance carries the current time's seconds and milliseconds, so they are
                // zeroed; otherwise the same session would give slightly different instants on
                // each run, and the duplicate check's window would drift.
                beginTime.set(Calendar.SECOND, 0);
                beginTime.set(Calendar.MILLISECOND, 0);
                startMillis = beginTime.getTimeInMillis();
                Calendar endTime = Calendar.getInstance();
                endTime.setTimeZone(timeZone);
                endTime.set(session.getSessionYear(), session.getSessionMonthMinusOne(), session.getSessionDay(), session.getSessionCloseHour(), session.getSessionCloseMinutes());
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);
                endMillis = endTime.getTimeInMillis();

                ContentResolver cr = callingActivity.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, startMillis);
                values.put(CalendarContract.Events.DTEND, endMillis);
                values.put(CalendarContract.Events.TITLE, session.getTitle());
                values.put(CalendarContract.Events.DESCRIPTION, session.getDescription());
                values.put(CalendarContract.Events.CALENDAR_ID, calID);
                // For an insert, the provider needs DTSTART, DTEND or a duration, and
                // EVENT_TIMEZONE; storing the event's zone id keeps the entry at its local time.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                if (ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                        Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(callingActivity, new String[] {
                            Manifest.permission.WRITE_CALENDAR
                    }, 1);
                } else {
                    // The duplicate check runs just before inserting; when it had to request read
                    // permission it reports true, so that case shows the already-exists toast and
                    // inserts nothing.
                    if(!CalendarManager.sessionExistInCalendar(callingActivity,session, context, eventId)){
                        cr.insert(CalendarContract.Events.CONTENT_URI, values);
                        Toast.makeText(callingActivity.getApplicationContext(), R.string.session_added_to_cal, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(callingActivity.getApplicationContext(), R.string.session_already_exist_in_the_calendar, Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(callingActivity.getApplicationContext(), R.string.null_calendar, Toast.LENGTH_SHORT).show();
            }
        }
        else if (i == 0)
        {
            // Status 0 shows the login alert with the registration callback, and status 1 shows
            // the not-attendee alert; any other value does nothing.
            BaseService.showAlertUserLogged(context.getString(R.string.you_must_be_logged),mListenerBack,context);
        }
        else if (i == 1)
        {
            BaseService.showAlertNotAttendee(context);
        }
    }


    /**
     * Rebuilds the same start and end instants as addToCalendar, so the two computations must stay
     * in step, or the check will search a different window than the one inserted.
     */
    private static Boolean sessionExistInCalendar(Activity callingActivity, Session selectedSession, Context context, String eventId) {

        TimeZone timeZone = TimeZone.getTimeZone(ORMevents.getInstance(context).getEventById(eventId).getTimezone());

        long startMillis = 0;
        long endMillis = 0;
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeZone(timeZone);
        beginTime.set(selectedSession.getSessionYear(), selectedSession.getSessionMonthMinusOne(), selectedSession.getSessionDay(), selectedSession.getSessionOpenHour(), selectedSession.getSessionOpenMinutes());
        beginTime.set(Calendar.SECOND, 0);
        beginTime.set(Calendar.MILLISECOND, 0);
        startMillis = beginTime.getTimeInMillis();
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeZone(timeZone);
        endTime.set(selectedSession.getSessionYear(), selectedSession.getSessionMonthMinusOne(), selectedSession.getSessionDay(), selectedSession.getSessionCloseHour(), selectedSession.getSessionCloseMinutes());
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        endMillis = endTime.getTimeInMillis();

        // Without read permission, it is requested with code 2, and the method falls through to
        // the final return true.
        if (ActivityCompat.checkSelfPermission(callingActivity.getApplicationContext(),
                Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(callingActivity, new String[] {
                    Manifest.permission.READ_CALENDAR
            }, 2);
        } else {
            final String[] INSTANCE_PROJECTION = new String[] {
                    CalendarContract.Instances.TITLE,
            };
            ContentResolver cr = callingActivity.getContentResolver();
            // The title of the session whose instances are searched for
            String selectionArgs[] = new String[] {selectedSession.getTitle()};
            // Specify the date range you want to search for event instances
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);
            // Submit the query
            Cursor cur = cr.query(builder.build(), INSTANCE_PROJECTION ,"title = ?", selectionArgs, null);
            // Only the number of matching rows is used: any row means the session is already
            // there.
            ArrayList titles = new ArrayList();
            if(cur != null) {
                while (cur.moveToNext()) {
                    String title;
                    title = cur.getString(0);

                    titles.add(title);
                }
                cur.close();
            } else {
                System.out.print("EMPTY CURSOR");
            }
            if(titles.size() == 0)
                return false;
            else
                return true;
        }
        return true;

    }

    private static boolean isEmail(String str) {
        Pattern pattern = Pattern.compile("^[(a-zA-Z-0-9-\\_\\+\\.)]+@[(a-z-A-z)]+\\.[(a-zA-z)]{2,3}$");
        Matcher mat = pattern.matcher(str);
        return mat.matches();
    }
}
