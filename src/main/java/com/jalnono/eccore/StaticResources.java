/*
 * Holds named values for other code to share: request parameter keys, local SQL table and column
 * names, preference and cache keys, screen, request and service codes, menu action strings and
 * status codes. Nearly every member is a static field with a literal initializer, and most are
 * also final; Java inlines such final constants into each class that reads them when that class is
 * compiled, so a changed value only reaches classes that are recompiled. Several constants hold
 * the same value, so code that compares values cannot tell those constants apart. The groups below
 * note where values repeat, where a numbering has gaps and where keys differ only by spelling or
 * case.
 */
package com.jalnono.eccore;

/**
 * Declares no methods and no constructor, so Java supplies a public no-argument one; every static
 * member is read straight off the class, and only the six instance fields at the bottom need an
 * object.
 */
public class StaticResources {

    /**
     * Item kinds numbered 0 to 5, each value used once, so the next free kind is 6. These int
     * codes are separate from the String constants TYPE_NONE, TYPE_DIALOG, TYPE_GROUP and
     * TYPE_ORGANIZER further down, despite the shared prefix.
     */
    public static final int TYPE_SESSION = 0;
    public static final int TYPE_SPEAKER = 1;
    public static final int TYPE_ATTENDEE = 2;
    public static final int TYPE_MYSESSION = 3;
    public static final int TYPE_SPONSOR = 4;
    public static final int TYPE_EXHIBITOR = 5;

    /**
     * Three distinct sign-in states numbered 0, 1 and 2, so an equality test on a stored state
     * matches exactly one of them.
     */
    public static final int USER_NOT_LOGGED = 0;
    public static final int USER_LOGGED_BUT_NOT_ATTENDEE = 1;
    public static final int USER_LOGGED_AND_ATTENDEE = 2;

    /**
     * PARAM_EVENTID and PARAM_EVENT_ID hold the identical text "eventId", so either name produces
     * the same key. PARAM_PONENT_EVENTID uses "event_id" instead, and Java string equality is
     * exact and case-sensitive, so those two spellings never match each other.
     */
    public static final String PARAM_EVENTID = "eventId";
    public static final String PARAM_EVENT_ID = "eventId";
    /**
     * The key text is the literal "languaje", the same as PARAM_PONENT_LANGUAGE and
     * B_STREAM_LANGUAGE, while other language keys and columns in this class hold "language". A
     * value written under one spelling is not found by a lookup that uses the other, so readers
     * and writers must use constants with the same literal.
     */
    public static final String PARAM_LANGUAGE = "languaje";

    /**
     * Like-request keys. PARAM_LIKES_ACCESS_TOKEN shares the text "access_token" with
     * PARAM_CLIENT_ACCESS_TOKEN, PARAM_TOKEN_ACCESS_TOKEN and the column B_TOKEN_ACCESS_TOKEN, and
     * PARAM_LIKES_TYPE shares "type" with PARAM_PONENT_TYPE. Each is a separate literal, so
     * changing the value of one leaves the others on the old text.
     */
    public static final String PARAM_USER_USER = "user";
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_LIKES_ACCESS_TOKEN = "access_token";
    public static final String PARAM_LIKES_TYPE = "type";
    public static final String PARAM_LIKES_ACCESS_LIKE = "like";
    public static final String PARAM_LIKES_USER_TOKEN = "user_token";

    /**
     * Lead keys. "rate" is also the text of PARAM_UPDATE_SPEAKER_RATE and
     * PARAM_UPDATE_SESSION_RATE, and "note" is also PARAM_NOTES_USER_MESSAGE, so a single
     * parameter map keyed by these strings can hold only one value per shared key.
     */
    public static final String PARAM_LEADS_ATTENDEE_ID = "attendee_id";
    public static final String PARAM_LEADS_NOTE = "note";
    public static final String PARAM_LEADS_RATE = "rate";

    /**
     * PARAM_SESSION_TYPE holds "session", the same text as FIREBASE_RESOURCE_TYPE_SESSIONS,
     * NOTES_TYPE_SESSIONS, NOTES_TYPE_SESSION and SHARE_TYPE_SESSION, so a test for that string
     * cannot tell which of these constants produced it.
     */
    public static final String PARAM_SESSION_TYPE = "session";
    public static final String PARAM_SESSION_TYPE_MEETING = "meeting";

    /**
     * PARAM_CLIENT_ID has the same text, "client_id", as PARAM_TOKEN_CLIENT_ID, and
     * PARAM_CLIENT_ACCESS_TOKEN repeats "access_token".
     */
    public static final String PARAM_APP_ID = "app_id";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_CLIENT_ACCESS_TOKEN = "access_token";

    /**
     * Speaker and exhibitor listing keys. The speaker and exhibitor constants hold "speaker" and
     * "exhibitor", the same words as NOTES_TYPE_SPEAKER and NOTES_TYPE_EXHIBITOR.
     * PARAM_PONENT_EVENTID is "event_id", unlike the "eventId" of PARAM_EVENTID, so the event key
     * differs between these two groups.
     */
    public static final String PARAM_PONENT_ID = "id";
    public static final String PARAM_PONENT_TYPE = "type";
    public static final String PARAM_PONENT_TYPE_SPEAKER = "speaker";
    public static final String PARAM_PONENT_TYPE_EXHIBITOR = "exhibitor";
    public static final String PARAM_PONENT_OFFSET = "offset";
    public static final String PARAM_PONENT_LANGUAGE = "languaje";
    public static final String PARAM_PONENT_EVENTID = "event_id";
    public static final String PARAM_PONENT_LIMIT = "limit";
    /**
     * Same "limit" text as PARAM_PONENT_LIMIT and PARAM_ATTENDEE_LIMIT; the int LIMIT further down
     * holds 100.
     */
    public static final String PARAM_EVENT_LIMIT = "limit";

    /**
     * PARAM_EVENT_USER_TOKEN is "user_token" while PARAM_EVENT_USERTOKEN holds "User-Token", with
     * a hyphen and capitals; since string matching is exact, these are two separate keys and
     * swapping one for the other changes the name that is used.
     */
    public static final String PARAM_EVENT_USER_TOKEN = "user_token";
    public static final String PARAM_EVENT_TYPE = "eventType";
    public static final String PARAM_EVENT_WHERE_IN = "id_where_in";
    public static final String PARAM_EVENT_OWNER_ID = "owner_id";
    public static final String PARAM_EVENT_USER_ID = "user_id";
    public static final String PARAM_EVENT_OFFSET = "offset";
    public static final String PARAM_EVENT_USERTOKEN = "User-Token";

    /**
     * Token-request key names for access token, client id, client secret, signature and grant
     * type; only the names live here, and this class holds no credential values.
     */
    public static final String PARAM_TOKEN_ACCESS_TOKEN = "access_token";
    public static final String PARAM_TOKEN_CLIENT_ID = "client_id";
    public static final String PARAM_TOKEN_CLIENT_SECRET = "client_secret";
    public static final String PARAM_TOKEN_SIGNATURE = "signature";
    public static final String PARAM_TOKEN_GRANT = "grant_type";

    public static final String PARAM_OBJECT = "object";

    /**
     * Attendee field names carry a dotted prefix, "attendance." or, for LinkedIn, "users_data.",
     * so they never equal the unprefixed "first_name", "last_name" or "role" used by the update
     * keys and by the local attendee columns. The limit and offset keys in this group have no
     * prefix and repeat the text of the other paging keys.
     */
    public static final String PARAM_ATTENDEE_FIELDS = "fields";
    public static final String PARAM_ATTENDEE_FIRST_NAME = "attendance.first_name";
    public static final String PARAM_ATTENDEE_LAST_NAME = "attendance.last_name";
    public static final String PARAM_ATTENDEE_ROLE = "attendance.role";
    public static final String PARAM_ATTENDEE_USER_ID = "attendance.user_id";
    public static final String PARAM_ATTENDEE_LIMIT = "limit";
    public static final String PARAM_ATTENDEE_OFFSET = "offset";
    public static final String PARAM_ATTENDEE_ID = "attendance.id";
    public static final String PARAM_ATTENDEE_LINKEDIN = "users_data.linkedin_url";

    /**
     * Profile update keys. Every key from motto through linkedin_url except PARAM_UPDATE_USER_ID
     * has the same text as a userTable column constant below, for example "site_url" in both
     * PARAM_UPDATE_USER_SITE_ and B_USER_SITE_URL. PARAM_UPDATE_USER_ID is "user_id", while the
     * table's B_USER_ID column is "id".
     */
    public static final String PARAM_UPDATE_USER_MOTTO = "motto";
    public static final String PARAM_UPDATE_USER_COMPANY = "company";
    public static final String PARAM_UPDATE_USER_PHONE_ = "phone";
    public static final String PARAM_UPDATE_USER_SITE_ = "site_url";
    public static final String PARAM_UPDATE_USER_FACEBOOK = "facebook_url";
    public static final String PARAM_UPDATE_USER_TWITTER = "twitter_user";
    public static final String PARAM_UPDATE_USER_ROLE = "role";
    public static final String PARAM_UPDATE_USER_BIO = "long_bio";
    public static final String PARAM_UPDATE_USER_ID = "user_id";
    public static final String PARAM_UPDATE_USER_FIRST_NAME = "first_name";
    public static final String PARAM_UPDATE_USER_LAST_NAME = "last_name";
    public static final String PARAM_UPDATE_USER_LAT = "latitude";
    public static final String PARAM_UPDATE_USER_LON = "longitude";
    public static final String PARAM_UPDATE_USER_GOOGLE = "googleplus_url";
    public static final String PARAM_UPDATE_USER_LKNDIN = "linkedin_url";

    /**
     * Same text, "attendee_id", as PARAM_LEADS_ATTENDEE_ID.
     */
    public static final String PARAM_UPDATE_ATTENDEE_ID = "attendee_id";

    /**
     * The speaker and session rate keys are both "rate", as is PARAM_LEADS_RATE, so they cannot be
     * told apart by value.
     */
    public static final String PARAM_UPDATE_SPEAKER_RATE = "rate";

    public static final String PARAM_UPDATE_SESSION_RATE = "rate";

    /**
     * PARAM_BANNER__ID is "banner"; PARAM_BANNER_EVENT_ID below reuses "eventId", the text of
     * PARAM_EVENTID and of the banner table column B_BANNER_EVENTID.
     */
    public static final String PARAM_BANNER__ID = "banner";

    public static final String PARAM_BANNER_EVENT_ID = "eventId";

    /**
     * Note keys. The resource id, resource type, message and user keys hold "resource_id",
     * "resource_type", "note" and "user_id", the same strings as the notesTable columns
     * B_NOTES_RESOURCE_ID, B_NOTES_RESOURCE_TYPE, B_NOTES_NOTE and B_NOTES_USER_ID.
     */
    public static final String PARAM_NOTES_USER_RESOURCE_ID = "resource_id";
    public static final String PARAM_NOTES_USER_RESOURCE_TYPE = "resource_type";
    public static final String PARAM_NOTES_USER_MESSAGE = "note";
    public static final String PARAM_NOTES_USER = "user_id";
    public static final String PARAM_NOTES_USER_TOKEN = "user_token";

    public static final String PARAM_CLIENT_TOKEN = "client_token";

    public static final String PARAM_USER_PASSWORD = "password";

    //STATUS
    public static final String LIKE_STATUS_CONFIRMED = "0";
    /**
     * The three like states are the strings "0", "1" and "2", not ints. Literal constants compare
     * equal with ==, but a status string read back from storage or the network is a different
     * object, so comparisons must use equals.
     */
    public static final String LIKE_STATUS_PENDING = "1";
    public static final String LIKE_STATUS_DELETE_PENDING = "2";

    /**
     * Note states reuse exactly the strings "0", "1" and "2" of the like states, so a status value
     * on its own does not show whether it came from a like or a note.
     */
    public static final String NOTES_STATUS_CONFIRMED = "0";
    public static final String NOTES_STATUS_PENDING = "1";
    public static final String NOTES_STATUS_UPDATED_PENDING = "2";

    public static final String TYPE_NONE = "";

    /**
     * String kind values "dialog", "group" and "organizer", each distinct; they share the TYPE_
     * prefix with the int codes at the top but are not comparable with them.
     */
    public static final String TYPE_DIALOG = "dialog";

    public static final String TYPE_GROUP = "group";
    public static final String TYPE_ORGANIZER = "organizer";

    /**
     * Query selectors are the strings "0" to "4", each used once; attendees take "0" and speakers
     * "1", so the declaration order does not follow the values.
     */
    public static final String QUERY_SPEAKERS = "1";
    public static final String QUERY_ATTENDEES = "0";
    public static final String QUERY_SCHEDULE = "2";
    public static final String QUERY_NOTES = "3";
    public static final String QUERY_FAVS = "4";

    /**
     * XML node names "events", "event", "id" and "isprivate". Matching is by exact text, so
     * "isprivate" here and the "ISPRIVATE" preference key are different strings.
     */
    public static final String NODE_XML_EVENTS = "events";
    public static final String NODE_XML_EVENT = "event";
    public static final String NODE_XML_ID = "id";
    public static final String NODE_XML_ISPRIVATE = "isprivate";

    public static final String EXIT = "EXIT";

    /**
     * LIMIT holds 100 and OFFSET holds 1; OFFSET starts at 1 rather than 0, so arithmetic that
     * derives a later offset from it begins from 1.
     */
    public static final int LIMIT = 100;
    public static final int OFFSET = 1;

    //SHARED PREFERENCES
    public static final  String SHARED_PREFERENCES_A = "aut";

    /**
     * Preference keys. Within the preference group, which runs through SHARED_APP_HAS_ROUNTING,
     * every key string is distinct, so no two constants write the same entry. The chosen-event key
     * reuses "eventId", the text of several request keys and columns.
     */
    public static final String SHARED_PREFERENCES_EVENTIDCHOOSED = "eventId";
    public static final String SHARED_PREFERENCES_LANGUAGE = "language";
    public static final String SHARED_PREFERENCES_DEVICE_LANGUAGE = "language_Device";
    public static final String SHARED_PREFERENCES_CHAT_TIMESTAMP = "timeStampChat";
    /**
     * A boolean value, false, not a key name like its neighbours; being final with a literal
     * initializer, it is inlined as the constant false into any class that reads it.
     */
    public static final boolean SHARED_PREFERENCES_CHAT_ALERT = false;
    /**
     * The feed key "timeStamp" and the chat key "timeStampChat" are separate entries, so updating
     * one timestamp does not touch the other.
     */
    public static final String SHARED_PREFERENCES_FEED_TIMESTAMP = "timeStamp";
    /**
     * Upper-case "ISPRIVATE", distinct from the lower-case "isprivate" used by NODE_XML_ISPRIVATE
     * and B_EVENTS_ISPRIVATE.
     */
    public static final String SHARED_PREFERENCES_IS_PRIVATE = "ISPRIVATE";
    public static final String SHARED_PREFERENCES_HAS_CATEGORIES = "hasCategories";
    public static final String SHARED_PREFERENCES_GLOBAL_STATUS = "globalstatus";
    public static final String SHARED_PREFERENCES_IS_MULTIEVENT = "ismultievent";

    /**
     * APP_HAS_ROUTING is "routing" and SHARED_APP_HAS_ROUNTING is "hasrouting", two different
     * keys, so a flag stored under one is not seen by a read of the other.
     */
    public static final String APP_HAS_ROUTING = "routing";
    public static final String SHARED_APP_BACKGROUNDED = "app_backgrounded";
    public static final String SHARED_APP_ACCESS_ACCESS_MEMORY_GRANTED = "access_granted";
    public static final String SHARED_APP_ACCESS_CAMERA_GRANTED = "camera_granted";
    /**
     * SHARED_APP_ACCESS_ASKED is "granted" and SHARED_APP_ACCESS_CALENDAR_ASKED is
     * "grantedCalendar"; both differ from the "access_granted" and "camera_granted" keys above.
     */
    public static final String SHARED_APP_ACCESS_ASKED = "granted";
    public static final String SHARED_APP_ACCESS_CALENDAR_ASKED = "grantedCalendar";
    /**
     * The stored key is the literal "installled"; reads and writes agree only while both go
     * through this constant.
     */
    public static final String SHARED_APP_INSTALLED = "installled";
    public static final String SHARED_APP_HAS_ROUNTING = "hasrouting";

    //CACHES TABLES
    public static final String CACHE_MENU = "C_MENU";
    /**
     * Cache entry names, each a distinct "C_" string. CACHE_SPONSOR is "C_SPON" and
     * CACHE_SPONSOR_CAT is "C_SPON_CAT", so a prefix match on "C_SPON" would catch both; the four
     * like caches all begin "C_LIKES_".
     */
    public static final String CACHE_SESSIONS = "C_SESSIONS";
    public static final String CACHE_SPONSOR = "C_SPON";
    public static final String CACHE_ATTENDEES = "C_ATTENDEES";
    public static final String CACHE_TOKEN = "C_TOKEN";
    public static final String CACHE_NOTES = "C_NOTES";
    public static final String CACHE_BANNERS = "C_BANNERS";
    public static final String CACHE_LANGUAGES = "C_LANGUAGES";
    public static final String CACHE_SPONSOR_CAT = "C_SPON_CAT";
    public static final String CACHE_DAYS = "C_DAYS";
    public static final String CACHE_ONETOONE = "C_ONE";
    public static final String CACHE_TABS = "C_TABS";
    public static final String CACHE_GRUPAL = "C_GRUPALCHAT";
    public static final String CACHE_STREAMS = "C_STREAMS";
    public static final String CACHE_SURVEYS = "C_SURVEYS";
    public static final String CACHE_ROOMS = "C_ROOMS";
    public static final String CACHE_LIKES_SESSIONS = "C_LIKES_SESSIONS";
    public static final String CACHE_LIKES_SPEAKERS = "C_LIKES_SPEAKERS";
    public static final String CACHE_LIKES_ATTENDEES = "C_LIKES_ATTENDEES";
    public static final String CACHE_LIKES_EXHIBITORS = "C_LIKES_EXHIBITORS";

    /**
     * Save keys "save_menu" and "save_client", separate from the "C_" cache names above.
     */
    public static final String KEY_MENU = "save_menu";
    public static final String KEY_CLIENT = "save_client";

    //SQL TABLE CLIENT
    public static final String B_TOKEN_TABLE = "tokenTable";
    /**
     * The token table's single column named here, "access_token"; the same text serves as several
     * request keys.
     */
    public static final String B_TOKEN_ACCESS_TOKEN = "access_token";

    //SQL TABLE USER
    public static final String B_USER_TABLE = "userTable";
    /**
     * userTable columns. The user's own id column is "id", while request keys for a user id
     * elsewhere hold "user_id".
     */
    public static final String B_USER_ID = "id";
    public static final String B_USER_USERNAME = "username";
    public static final String B_USER_FIRST_NAME = "first_name";
    public static final String B_USER_LAST_NAME = "last_name";
    public static final String B_USER_EMAIL = "email";
    public static final String B_USER_MOTTO = "motto";
    public static final String B_USER_ALIAS = "user_alias";
    public static final String B_USER_COMPANY = "company";
    public static final String B_USER_USER_TOKEN = "user_token";
    public static final String B_USER_PHONE = "phone";
    public static final String B_USER_SITE_URL = "site_url";
    public static final String B_USER_FACEBBOK_URL = "facebook_url";
    public static final String B_USER_TWITTER_USER = "twitter_user";
    public static final String B_USER_ROLE = "role";
    public static final String B_USER_PHOTO_URL = "photo_url";
    public static final String B_USER_LAT = "latitude";
    public static final String B_USER_LON = "longitude";
    public static final String B_USER_LAST_LOGIN = "last_login";
    public static final String B_USER_LONG_BIO = "long_bio";
    public static final String B_USER_CREATED = "created_on";
    public static final String B_USER_FORGOTTEN = "forgotten_password_time";
    public static final String B_USER_GOOGLE_PLUS = "googleplus_url";
    public static final String B_USER_LINKEDIN_URL = "linkedin_url";
    /**
     * B_USER_EVENTLOGGEDIN is the lower-case "eventid", while B_USER_DELEGATE_TYPE is
     * "delegateId"; both differ from the "eventId" used by many other tables.
     */
    public static final String B_USER_EVENTLOGGEDIN = "eventid";
    public static final String B_USER_DELEGATE_TYPE = "delegateId";
    public static final String B_USER_ACTIVO = "active";
    public static final String B_USER_TICKET_ID = "ticketId";
    public static final String B_USER_MODERATE = "moderate";
    public static final String B_USER_TWITTER = "twitter_id";
    public static final String B_USER_LINKEDIN = "linkedin_id";
    public static final String B_USER_QR = "user_qr";
    /**
     * B_USER_PUBLIC_ACCOUNT and B_USER_PUBLIC hold the same column name, "public_account", so both
     * constants refer to one column.
     */
    public static final String B_USER_PUBLIC_ACCOUNT = "public_account";
    public static final String B_USER_PUBLIC = "public_account";

    //SQL TABLE BANNERS
    public static final String B_BANNER_TABLE = "bannerTable";
    /**
     * Banner columns. Their strings "id", "imagePath", "type", "timeRotation", "eventId" and
     * "timePreview" are the same words as the six instance field names at the bottom of this
     * class.
     */
    public static final String B_BANNER_ID = "id";
    public static final String B_BANNER_IMAGE = "imagePath";
    public static final String B_BANNER_TYPE = "type";
    public static final String B_BANNER_TIME_ROTATION = "timeRotation";
    public static final String B_BANNER_EVENTID = "eventId";
    public static final String B_BANNER_TIME_PREVIEW = "timePreview";

    /**
     * Unlike the column names above, these two hold the words "small" and "full".
     */
    public static final String B_BANNER_TYPE_SMALL = "small";
    public static final String B_BANNER_TYPE_FULL = "full";

    //SQL TABLE CONFIG
    public static final String B_CONFIG_TABLE = "configTable";
    /**
     * Config columns; the background column is the literal "backgorund_color", and statements
     * built with this constant use exactly that name.
     */
    public static final String B_CONFIG_EVENT_ID = "eventId";
    public static final String B_CONFIG_URLMENU = "urlmenu";
    public static final String B_CONFIG_COLOR_BACKGROUND = "backgorund_color";
    public static final String B_CONFIG_COLOR_MAIN = "main_color";
    public static final String B_CONFIG_COLOR_SECONDARY = "secondary_color";
    public static final String B_CONFIG_COLOR_BARTINT = "bartint_color";
    public static final String B_CONFIG_COLOR_BARCOLOR = "barcolor_color";
    /**
     * Two distinct columns, "jsonmenu" and "jsonmenu_string".
     */
    public static final String B_CONFIG_JSONMENU = "jsonmenu";
    public static final String B_CONFIG_JSONMENU_STRING = "jsonmenu_string";
    public static final String B_CONFIG_ISPRIVATE = "private";
    public static final String B_CONFIG_ISMULTILANGUAGE = "multilanguage";
    public static final String B_CONFIG_DEFAULTLANGUAGE = "defaultlanguage";
    public static final String B_CONFIG_HAS_BANNERS = "hasbanners";
    public static final String B_CONFIG_WL = "wl";

    //SQL TABLE MENU CONF
    public static final String B_MENU_CONF_TABLE = "menuconfigTable";
    /**
     * Menu configuration columns. B_MENU_CONF_BGCOLOR and B_MENU_BGCOLOR are both "color" but sit
     * in different tables, while B_MENU_CONF_COLOR "colortext" and B_MENU_COLOR_CONF "colortxt"
     * differ by two letters.
     */
    public static final String B_MENU_CONF_BACK_IMAGE = "backimage";
    public static final String B_MENU_CONF_BGCOLOR = "color";
    public static final String B_MENU_CONF_EVENT_ID = "eventId";
    public static final String B_MENU_CONF_COLOR = "colortext";
    public static final String B_MENU_CONF_HEADER_IMAGE = "header";

    //SQL TABLE MENU
    public static final String B_MENU_TABLE = "menuTable";
    /**
     * Menu item columns. The width and height columns are the literals "witdh" and "heigth", so
     * any statement must use those exact names.
     */
    public static final String B_MENU_TITLE = "title";
    public static final String B_MENU_OBJECT = "object";
    public static final String B_MENU_ICON = "icon";
    public static final String B_MENU_WIDTH = "witdh";
    public static final String B_MENU_HEIGHT = "heigth";
    public static final String B_MENU_BGCOLOR = "color";
    public static final String B_MENU_ISPRIVATE = "is_private";
    public static final String B_MENU_ACTION = "action";
    public static final String B_MENU_EVENT_ID = "eventId";
    public static final String B_MENU_COLOR_CONF = "colortxt";
    public static final String B_MENU_SECOND_TITLE = "secondTitle";
    /**
     * ORDER is a reserved word in SQL, so a column named plain "order" would need quoting in every
     * statement; this column is "withorder", and the session, stream and ponent tables use
     * "sorder" and "porder".
     */
    public static final String B_MENU_ORDER = "withorder";

    //SQL TABLE SESSION
    public static final String B_SESSION_TABLE = "sessionTable";
    /**
     * Session columns; the event column is the lower-case "eventid", as in the sessionponent, day,
     * stream and room tables.
     */
    public static final String B_SESSION_ID = "id";
    public static final String B_SESSION_TITLE = "title";
    public static final String B_SESSION_DESCRIPTION = "description";
    public static final String B_SESSION_ROOM = "room";
    public static final String B_SESSION_EVENT_ID = "eventid";
    public static final String B_SESSION_NUM_SPEAKERS = "numspeakers";
    public static final String B_SESSION_EVENT_DAY = "eventday";
    public static final String B_SESSION_TIME = "time";
    public static final String B_SESSION_SHORT_DESC = "shortdesc";
    /**
     * B_SESSION_EVENT_STREAM_ID is the column "stream", while the sessionponent table names its
     * stream column "streamId".
     */
    public static final String B_SESSION_EVENT_STREAM_ID = "stream";
    public static final String B_SESSION_ISMEETING = "isMeeting";
    public static final String B_SESSION_TRANSLATION = "translation";
    public static final String B_SESSION_RATE = "rate";
    public static final String B_SESSION_ORDER = "sorder";
    public static final String B_SESSION_OPENING = "opening";
    public static final String B_SESSION_CLOSING = "closing";

    /**
     * Resource type words "session", "speaker" and "sponsor", each equal to the matching
     * NOTES_TYPE_ and SHARE_TYPE_ value.
     */
    public static final String FIREBASE_RESOURCE_TYPE_SESSIONS = "session";
    public static final String FIREBASE_RESOURCE_TYPE_SPEAKERS = "speaker";
    public static final String FIREBASE_RESOURCE_TYPE_SPONSORS = "sponsor";

    //SQL TABLE SESSION - LIKES
    public static final String B_SESSION_LIKE_TABLE = "sessionLikeTable";
    /**
     * Each of the five like tables uses the same two column names, "id" and "status", so
     * statements for them differ only in table name.
     */
    public static final String B_SESSION_LIKE_ID = "id";
    public static final String B_SESSION_LIKE_STATUS = "status";

    //SQL TABLE SPEAKERS - LIKES
    public static final String B_SPEAKER_LIKE_TABLE = "speakerLikeTable";
    public static final String B_SPEAKER_LIKE_ID = "id";
    public static final String B_SPEAKER_LIKE_STATUS = "status";

    //SQL TABLE ATTENDEES - LIKES
    public static final String B_ATTENDEE_LIKE_TABLE = "attendeeLikeTable";
    public static final String B_ATTENDEE_LIKE_ID = "id";
    public static final String B_ATTENDEE_LIKE_STATUS = "status";

    //SQL TABLE EXHIBITOR - LIKES
    public static final String B_EXHIBITOR_LIKE_TABLE = "exhibitorLikeTable";
    public static final String B_EXHIBITOR_LIKE_ID = "id";
    public static final String B_EXHIBITOR_LIKE_STATUS = "status";

    //SQL TABLE SPONSOR - LIKES
    public static final String B_SPONSOR_LIKE_TABLE = "sponsorLikeTable";
    public static final String B_SPONSOR_LIKE_ID = "id";
    public static final String B_SPONSOR_LIKE_STATUS = "status";

    //SQL TABLE SESSION PONENT
    public static final String B_SESSIONPONENT_TABLE = "sessionponentTable";
    /**
     * Sessionponent columns; "speaker_id", "register_session", "max_attendee" and
     * "session_private" appear in no other table constant here.
     */
    public static final String B_SESSIONPONENT_ID = "id";
    public static final String B_SESSIONPONENT_TIME = "time";
    public static final String B_SESSIONPONENT_DESCRIPTION = "description";
    public static final String B_SESSIONPONENT_SESSION_STREAMID = "streamId";
    public static final String B_SESSIONPONENT_SESSION_TYPE = "type";
    public static final String B_SESSIONPONENT_SESSION_TITLE = "title";
    public static final String B_SESSIONPONENT_SESSION_EVENTID = "eventid";
    public static final String B_SESSIONPONENT_SESSION_SPEAKERID = "speaker_id";
    public static final String B_SESSIONPONENT_SESSION_REGISTERPERSESSION = "register_session";
    public static final String B_SESSIONPONENT_SESSION_SPEAKER_ALIAS = "speaker_alias";
    public static final String B_SESSIONPONENT_SESSION_MAX_ATTENDEE = "max_attendee";
    public static final String B_SESSIONPONENT_SESSION_PRIVATES = "session_private";
    public static final String B_SESSIONPONENT_SESSION_SHORT_DESCRIPTION = "short_description";
    public static final String B_SESSIONPONENT_SESSION_ROOM = "room";
    public static final String B_SESSIONPONENT_SESSION_IMAGE = "image";
    public static final String B_SESSIONPONENT_SESSION_TRANSLATION = "translation";
    public static final String B_SESSIONPONENT_SESSION_COLOR = "color";
    public static final String B_SESSIONPONENT_SESSION_LANGUAGE = "language";
    public static final String B_SESSIONPONENT_EVENTDAY = "eventday";
    public static final String B_SESSIONPONENT_SESSION_OPENING = "opening";
    public static final String B_SESSIONPONENT_SESSION_CLOSING = "closing";

    //SQL TABLE SPONSOR CAT
    public static final String B_SPONSOR_CATEGORY_TABLE = "sponsorCatTable";
    /**
     * Sponsor category columns, with a double underscore in the constant names; the name column is
     * the literal "ame" and the event column is "event_id", not "eventId".
     */
    public static final String B_SPONSOR_CATEGORY__ID = "id";
    public static final String B_SPONSOR_CATEGORY__NAME= "ame";
    public static final String B_SPONSOR_CATEGORY__EVENTID = "event_id";
    public static final String B_SPONSOR_CATEGORY__TRANSLATEOF= "translateof";

    //SQL TABLE PONENTS
    public static final String B_PONENTS_TABLE = "ponentsTable";
    /**
     * ponentsTable and ponentsFTS are two separate table names; the same pattern holds for
     * attendeesTable and attendeesFTS.
     */
    public static final String B_PONENTS_TABLE_FTS = "ponentsFTS";
    public static final String B_PONENTS_ID = "id";
    public static final String B_PONENTS_EVENT_ID = "eventId";
    public static final String B_PONENTS_TYPE = "type";
    public static final String B_PONENTS_FIRST_NAME = "first_name";
    public static final String B_PONENTS_LAST_NAME = "last_name";
    public static final String B_PONENTS_EMAIL = "email";
    public static final String B_PONENTS_COMPANY = "company";
    public static final String B_PONENTS_PHOTO_URL = "photo_url";
    public static final String B_PONENTS_ROLE = "role";
    public static final String B_PONENTS_DESCRIPTION = "description";
    public static final String B_PONENTS_LINK = "link";
    public static final String B_PONENTS_NUMSESSION = "numsession";
    public static final String B_PONENTS_RATE = "rate";
    public static final String B_PONENTS_TRANSLATION_OF = "translation_of";
    public static final String B_PONENTS_ORDER = "porder";
    public static final String B_PONENTS_LANGUAGE = "language";
    /**
     * A "fullname" column alongside first_name and last_name, plus a "sessionId" column.
     */
    public static final String B_PONENTS_SEARCHNAME = "fullname";
    public static final String B_PONENTS_SESSIONID = "sessionId";

    //SQL TABLE PONENT SESSION
    public static final String B_PONENTSESSION_TABLE = "ponentsessionTable";

    //SQL TABLE DAY
    public static final String B_DAY_TABLE = "dayTable";
    /**
     * Day columns; "opening" and "closing" are also column names in the session and sessionponent
     * tables.
     */
    public static final String B_DAY_ID = "id";
    public static final String B_DAY_DAY = "day";
    public static final String B_DAY_OPENING = "opening";
    public static final String B_DAY_CLOSING = "closing";
    public static final String B_DAY_EVENT_ID = "eventid";

    //SQL TABLE STATUS
    public static final String B_STATUS_TABLE = "statusTable";
    /**
     * Status table holding "feedStatus" and "eventId".
     */
    public static final String B_STATUS_FEED = "feedStatus";
    public static final String B_SATUS_EVENTID = "eventId";

    //SQL TABLE ATTENDEES
    public static final String B_ATTENDEES_TABLE = "attendeesTable";
    /**
     * Attendee columns. The bio column is "longbio", while userTable uses "long_bio", so the same
     * field has different column names in the two tables.
     */
    public static final String B_ATTENDEES_TABLE_FTS = "attendeesFTS";
    public static final String B_ATTENDEE_EVENT_ID = "eventId";
    public static final String B_ATTENDEE_ID = "id";
    public static final String B_ATTENDEE_USER_ID = "user_id";
    public static final String B_ATTENDEE_PHOTO_URL = "photo_url";
    public static final String B_ATTENDEE_FIRST_NAME = "first_name";
    public static final String B_ATTENDEE_LAST_NAME = "last_name";
    public static final String B_ATTENDEE_EMAIL = "email";
    public static final String B_ATTENDEE_COMPANY = "company";
    public static final String B_ATTENDEE_ROLE = "role";
    public static final String B_ATTENDEE_TICKET_ID = "ticket_id";
    public static final String B_ATTENDEE_QR = "qr_code";
    public static final String B_ATTENDEE_PUBLIC_PROFILE = "public_profile";
    public static final String B_ATTENDEE_CATEGORY_ID = "category_id";
    public static final String B_ATTENDEE_CONFIRMED = "confirmed";
    public static final String B_ATTENDEE_MOTTO = "motto";
    public static final String B_ATTENDEE_LINKEDIN = "linkedin_url";
    public static final String B_ATTENDEE_UPDATED = "updated";
    public static final String B_ATTENDEE_GUEST_OF = "guest_of";
    public static final String B_ATTENDEE_LONG_BIO = "longbio";

    //SQL TABLE NOTES
    public static final String B_NOTES_TABLE = "notesTable";
    /**
     * Notes columns; "status" holds the NOTES_STATUS_ strings by name, and the key group
     * PARAM_NOTES_USER_ uses the same words for resource id, resource type, note and user id.
     */
    public static final String B_NOTES_ID = "id";
    public static final String B_NOTES_NOTE = "note";
    public static final String B_NOTES_RESOURCE_ID = "resource_id";
    public static final String B_NOTES_RESOURCE_TYPE = "resource_type";
    public static final String B_NOTES_USER_ID = "user_id";
    public static final String B_NOTES_STATUS = "status";


    /**
     * NOTES_TYPE_SESSIONS and NOTES_TYPE_SESSION both hold "session". The attendee type is "user"
     * while SHARE_TYPE_ATTENDEE is "attendee", so a notes type and a share type for the same kind
     * of resource are not always the same string.
     */
    public static final String NOTES_TYPE_SESSIONS = "session";
    public static final String NOTES_TYPE_ATTENDEE = "user";
    public static final String NOTES_TYPE_SPEAKER = "speaker";
    public static final String NOTES_TYPE_EXHIBITOR = "exhibitor";
    public static final String NOTES_TYPE_SPONSOR = "sponsor";
    public static final String NOTES_TYPE_SESSION = "session";


    //SQL TABLE CACHE
    public static final String B_CACHE_TABLE = "cacheTable";
    /**
     * Cache table columns "id", "timestamp" and "eventId".
     */
    public static final String B_CACHE_ID = "id";
    public static final String B_CACHE_TIMESTAMP = "timestamp";
    public static final String B_CACHE_EVENT_ID = "eventId";

    //SQL TABLE MEDIA
    public static final String B_MEDIA_TABLE = "mediaTable";
    /**
     * Media columns carry a "media" prefix, "mediaId", "mediaeventId" and "mediaType", unlike the
     * plain "id" and "eventId" of most tables.
     */
    public static final String B_MEDIA_ID = "mediaId";
    public static final String B_MEDIA_EVENTID = "mediaeventId";
    public static final String B_MEDIA_TYPE = "mediaType";

    //SQL TABLE MEDIA FILES
    public static final String B_MEDIA_FILE_TITLE = "mediafileTitle";
    /**
     * Media file columns, all prefixed "mediafile".
     */
    public static final String B_MEDIA_FILE_URL = "mediafileurl";
    public static final String B_MEDIA_FILE_ID = "mediafileId";
    public static final String B_MEDIA_FILE_MIME = "mediafileMime";

    //SQL TABLE MULTILANGUAGE
    public static final String B_MULTILANGUAGE_TABLE = "multilanguageTable";
    /**
     * Multilanguage columns "id", "language" and "eventId".
     */
    public static final String B_MULTILANGUAGE_ID = "id";
    public static final String B_MULTILANGUAGE_LANGUAGE = "language";
    public static final String B_MULTILANGUAGE_EVENTID = "eventId";

    //SQL TABLE MAPS
    public static final String B_MAPS_TABLE = "mapsTable";
    /**
     * Map columns "id", "eventId" and "image".
     */
    public static final String B_MAPS_ID = "id";
    public static final String B_MAPS_EVENT_ID = "eventId";
    public static final String B_MAPS_IMAGE = "image";

    //SQL TABLE REGISTRATION
    public static final String B_REGISTRATION_TABLE = "registrationTable";
    /**
     * Registration columns; the attendee column is the literal "attendeId" and the language column
     * is "language".
     */
    public static final String B_REGISTRATION_ATTENDEE = "attendeId";
    public static final String B_REGISTRATION_ID = "id";
    public static final String B_REGISTRATION_QUESTION = "question";
    public static final String B_REGISTRATION_RESPONSE = "response";
    public static final String B_REGISTRATION_TYPE = "type";
    public static final String B_REGISTRATION_LANGUAJE = "language";

    //SQL TABLE EVENTS
    public static final String B_EVENTS_TABLE = "eventsTable";
    /**
     * Event columns in camel case, such as "startTime", "ownerId" and "venueName"; the category
     * column is the literal "categoriId".
     */
    public static final String B_EVENTS_ID = "id";
    public static final String B_EVENTS_TITTLE = "title";
    public static final String B_EVENTS_DESCRIPTION = "description";
    public static final String B_EVENTS_STARTTIME = "startTime";
    public static final String B_EVENTS_ENDTIME = "endTime";
    public static final String B_EVENTS_IMAGE = "image";
    public static final String B_EVENTS_URL = "url";
    public static final String B_EVENTS_OWNER_ID = "ownerId";
    public static final String B_EVENTS_CLOSED = "closed";
    public static final String B_EVENTS_TIMEZONE = "timezone";
    public static final String B_EVENTS_VENUENAME = "venueName";
    public static final String B_EVENTS_VENUEADDRESS = "venueAddress";
    public static final String B_EVENTS_LATITUDE = "latitude";
    public static final String B_EVENTS_LONGITUDE = "longitude";
    public static final String B_EVENTS_LANGUAGE = "language";
    public static final String B_EVENTS_TWITTER_TAG = "twitterTag";
    public static final String B_EVENTS_ISPRIVATE = "isprivate";
    public static final String B_EVENTS_WEBSITE = "webSite";
    public static final String B_EVENTS_CATEGORYID = "categoriId";

    //SQL TABLE EVENTS CATEGORY
    public static final String B_EVENTS_CATEGORY_TABLE = "eventsCategoryTable";
    /**
     * Event category columns "id", "name" and "status".
     */
    public static final String B_EVENTS_CATEGORY_ID = "id";
    public static final String B_EVENTS_CATEGORY_NAME = "name";
    public static final String B_EVENTS_CATEGORY_STATUS = "status";

    //SQL TABLE STREAMS
    public static final String B_STREAM_TABLE = "streamTable";
    /**
     * Stream columns. The language column here is "languaje" while the ponents and exhibitor
     * tables use "language", so a shared helper that passes one language column name cannot serve
     * both.
     */
    public static final String B_STREAM_ID = "id";
    public static final String B_STREAM_EVENT_ID = "eventid";
    public static final String B_STREAM_NAME = "name";
    public static final String B_STREAM_COLOR = "color";
    public static final String B_STREAM_TRANSLATION_OF = "translationof";
    public static final String B_STREAM_ORDER = "sorder";
    public static final String B_STREAM_LANGUAGE = "languaje";

    //SQL TABLE PRIVILEGES
    public static final String B_PRIVS_TABLE = "privilegesTable";
    /**
     * Privilege columns, one per feature: "linkedin", "favs", "note" and "rate".
     */
    public static final String B_PRIVS_EVENTID = "eventId";
    public static final String B_PRIVS_HASLINKEDIN = "linkedin";
    public static final String B_PRIVS_FAVS = "favs";
    public static final String B_PRIVS_NOTE = "note";
    public static final String B_PRIVS_RATE = "rate";

    //SQL TABLE TABS
    public static final String B_TABS_TABLE = "tabsTable";
    /**
     * Tab columns "id", "content", "name", "eventId" and "header".
     */
    public static final String B_TABS_ID = "id";
    public static final String B_TABS_CONTENT = "content";
    public static final String B_TABS_NAME = "name";
    public static final String B_TABS_EVENT_ID = "eventId";
    public static final String B_TABS_HEADER = "header";

    //SQL TABLE SPONSOR
    public static final String B_SPONSOR_TABLE = "sponsorTable";
    /**
     * The sponsor id column is the literal "ig", not the "id" used by most other tables.
     */
    public static final String B_SPONSOR_ID = "ig";
    public static final String B_SPONSOR_EVENTID = "eventId";
    public static final String B_SPONSOR_TITLE = "title";
    public static final String B_SPONSOR_DESCRIPTION = "description";
    public static final String B_SPONSOR_IMAGE = "image";
    public static final String B_SPONSOR_LINK = "link";
    public static final String B_SPONSOR_PRIORITY = "priority";
    public static final String B_SPONSOR_CATEGORY_ID = "categoryId";
    public static final String B_SPONSOR_PRIORITY_TYPE = "priorityType";

    //SQL TABLE EXHIBITORS
    public static final String B_EXHIBITOR_TABLE = "exhibitorTable";
    /**
     * Exhibitor columns repeat every ponents column string except "fullname" and "sessionId", and
     * add "stand", "twitter", "linkedin", "youtube" and "instagram".
     */
    public static final String B_EXHIBITOR_ID = "id";
    public static final String B_EXHIBITOR_EVENT_ID = "eventId";
    public static final String B_EXHIBITOR_TYPE = "type";
    public static final String B_EXHIBITOR_FIRST_NAME = "first_name";
    public static final String B_EXHIBITOR_LAST_NAME = "last_name";
    public static final String B_EXHIBITOR_EMAIL = "email";
    public static final String B_EXHIBITOR_PHOTO_URL = "photo_url";
    public static final String B_EXHIBITOR_ROLE = "role";
    public static final String B_EXHIBITOR_COMPANY = "company";
    public static final String B_EXHIBITOR_LINK = "link";
    public static final String B_EXHIBITOR_DESCRIPTION = "description";
    public static final String B_EXHIBITOR_STAND = "stand";
    public static final String B_EXHIBITOR_NUMSESSION = "numsession";
    public static final String B_EXHIBITOR_RATE = "rate";
    public static final String B_EXHIBITOR_TRANSLATION_OF = "translation_of";
    public static final String B_EXHIBITOR_ORDER = "porder";
    public static final String B_EXHIBITOR_LANGUAGE = "language";
    public static final String B_EXHIBITOR_TWITTER = "twitter";
    public static final String B_EXHIBITOR_LINKEDIN = "linkedin";
    public static final String B_EXHIBITOR_YOUTUBE = "youtube";
    public static final String B_EXHIBITOR_INSTAGRAM = "instagram";

    //SQL TABLE EXHIBITOR CATEGORIES
    public static final String B_EXHIBITOR_CATEGORIES_TABLE = "exhibitorCategoryTable";
    /**
     * The exhibitor category table's column is "categoryId", the same text as
     * B_SPONSOR_CATEGORY_ID and B_EXHIBITOR_FILTER_CAT_ID.
     */
    public static final String B_EXHIBITOR_CATEGORIES_ID = "categoryId";

    //SQL TABLE EXHIBITOR FILTER
    public static final String B_EXHIBITOR_FILTER_TABLE = "exhibitorFilterTable";

    //SQL TABLE EXHIBITOR FILTER GROUP
    public static final String B_EXHIBITOR_FILTER_GROUP_TABLE = "ExhibitorsFilterGroup";
    /**
     * Filter group columns. "groupId" is also the text of B_EXHIBITOR_FILTER_CAT_GROUP_ID, so the
     * group and category tables share that column name.
     */
    public static final String B_EXHIBITOR_FILTER_GROUP_ID = "groupId";
    public static final String B_EXHIBITOR_FILTER_GROUP_NAME = "name";
    public static final String B_EXHIBITOR_FILTER_GROUP_EVENT_ID = "eventId";

    //SQL TABLE EXHIBITOR FILTER CATEGORY
    public static final String B_EXHIBITOR_FILTER_CAT_TABLE = "ExhibitorsFilterCategory";
    /**
     * Filter category columns; "descripcion" differs from the "description" used by other tables,
     * and "selected" appears only here.
     */
    public static final String B_EXHIBITOR_FILTER_CAT_ID = "categoryId";
    public static final String B_EXHIBITOR_FILTER_CAT_GROUP_ID = "groupId";
    public static final String B_EXHIBITOR_FILTER_CAT_NAME = "name";
    public static final String B_EXHIBITOR_FILTER_CAT_DESCRIPCION = "descripcion";
    public static final String B_EXHIBITOR_FILTER_CAT_SELECTED = "selected";
    public static final String B_EXHIBITOR_FILTER_CAT_EVENT_ID = "eventId";

    //SQL TABLE LEADS
    public static final String B_LEADS_TABLE = "leadsTable";
    /**
     * Lead columns in camel case, "userId" and "attendeeId", where the lead request keys use
     * "attendee_id".
     */
    public static final String B_LEADS_ID = "id";
    public static final String B_LEADS_EVENTID = "eventId";
    public static final String B_LEADS_USERID = "userId";
    public static final String B_LEADS_ATTENDEEID = "attendeeId";
    public static final String B_LEADS_NOTE = "note";
    public static final String B_LEADS_RATE = "rate";

    //SQL TABLE MEMBERS
    public static final String B_MEMBER_TABLE = "memberTable";
    /**
     * Member columns in camel case; the user column is the literal "userIs".
     */
    public static final String B_MEMBER_MEETING_ID = "meetingId";
    public static final String B_MEMBER_REAL_USER_ID = "userIs";
    public static final String B_MEMBER_FIRST_NAME = "firstName";
    public static final String B_MEMBER_LAST_NAME = "lastName";
    public static final String B_MEMBER_COMPANY = "company";
    public static final String B_MEMBER_ROLE = "role";
    public static final String B_MEMBER_PHOTO = "photo";

    //SQL TABLE SHARE
    public static final String B_SHARE_TABLE = "shareTable";
    /**
     * Share columns; the resource column is "resourde_id", not the "resource_id" used by the notes
     * table and keys, so the two tables cannot be joined with one shared column constant.
     */
    public static final String B_SHARE_PRIMID = "shareid";
    public static final String B_SHARE_RESOURCE_ID = "resourde_id";
    public static final String B_SHARE_RESOURCE_TYPE = "resource_type";
    public static final String B_SHARE_URL = "url";

    //SQL TABLE FEED
    public static final String FEEDS_REFERENCE = "feeds";
    /**
     * FEEDS_REFERENCE is "feeds" and ROOM_REFERENCE "rooms"; these names sit under the feed
     * heading but are not SQL table names like the B_ constants.
     */
    public static final String ROOM_REFERENCE = "rooms";

    /**
     * Post codes for likes: session 0, speaker 2, sponsor 4, attendee 6, exhibitor 9. With the
     * delete codes below they use each of 0 to 9 once.
     */
    public static final int LIKE_POST_TYPE_SESSION = 0;
    public static final int LIKE_POST_TYPE_SPEAKER = 2;
    public static final int LIKE_POST_TYPE_SPONSOR = 4;
    public static final int LIKE_POST_TYPE_ATTENDEE = 6;
    public static final int LIKE_POST_TYPE_EXHIBITOR = 9;

    /**
     * Delete codes are post code + 1 for session, speaker, sponsor and attendee (0→1, 2→3, 4→5,
     * 6→7), but the exhibitor pair runs the other way, post 9 and delete 8, so a delete code
     * cannot be derived by adding 1 for every kind.
     */
    public static final int LIKE_DELETE_TYPE_SESSION = 1;
    public static final int LIKE_DELETE_TYPE_SPEAKER = 3;
    public static final int LIKE_DELETE_TYPE_SPONSOR = 5;
    public static final int LIKE_DELETE_TYPE_ATTENDEE = 7;
    public static final int LIKE_DELETE_TYPE_EXHIBITOR = 8;

    //SQL TABLE ROOM
    public static final String B_ROOM_ID = "id";
    /**
     * Room columns "id", "eventid" and "name".
     */
    public static final String B_ROOM_TABLE = "roomTable";
    public static final String B_ROOM_EVENTID = "eventid";
    public static final String B_ROOM_NAME = "name";

    //SQL TABLE CHAT
    public static final String B_CHAT_TABLE = "chatTable";
    /**
     * Chat columns; the "lm" prefix groups five columns, "lmread", "lmuser", "lmtimestamp",
     * "lmmessage" and "topic", plus "topicId".
     */
    public static final String B_CHAT_EVENTID = "eventId";
    public static final String B_CHAT_ID = "chatid";
    public static final String B_CHAT_SENDER = "sender";
    public static final String B_CHAT_RECEIVER = "receiver";
    public static final String B_CHAT_TYPE = "type";
    public static final String B_CHAT_LM_READ = "lmread";
    public static final String B_CHAT_LM_USER = "lmuser";
    public static final String B_CHAT_LM_TIMESTAMP = "lmtimestamp";
    public static final String B_CHAT_LM_MESSAGE = "lmmessage";
    public static final String B_CHAT_LM_TOPIC = "topic";
    public static final String B_CHAT_LM_TOPIC_ID = "topicId";


    //SQL TABLE CHAT-ROOM
    public static final String B_CHATROOM_TABLE = "chatroom";
    /**
     * The chatroom message column is "lmmessa", distinct from the chat table's "lmmessage".
     */
    public static final String B_CHATROOM_LM_MESSAGE = "lmmessa";

    //SQL TABLE CHAT-GRUPAL
    public static final String B_CHATGROUP_TABLE = "chatGrupalTable";
    /**
     * Group chat columns "eventId", "attendeeId", "name", "id" and "imageurl".
     */
    public static final String B_CHATGROUP_EVENT_ID = "eventId";
    public static final String B_CHATGROUP_ATTENDEE_ID = "attendeeId";
    public static final String B_CHATGROUP_NAME = "name";
    public static final String B_CHATGROUP_ID = "id";
    public static final String B_CHATGROUP_IMAGEURL = "imageurl";

    //SQL TABLE TO SEND-CHAT-GRUPAL
    public static final String B_TOSEND_CHAT_TABLE = "chatToSendTable";
    /**
     * Outgoing group chat rows hold "eventId", "topic" and "body".
     */
    public static final String B_TOSEND_CHAT_EVENTID = "eventId";
    public static final String B_TOSEND_CHAT_TOPIC = "topic";
    public static final String B_TOSEND_CHAT_BODY = "body";

    //SQL TABLE SURVEYS
    public static final String B_SURVEYS_TABLE = "surveysTable";
    /**
     * The survey event column is "eventID" with a capital D, unlike the "eventId" of most tables.
     */
    public static final String B_SURVEYS_EVENT_ID = "eventID";
    public static final String B_SURVEYS_POST_EVENT = "hasPostEvent";
    public static final String B_SURVEYS_SPEAKERS = "hasSpeakers";
    public static final String B_SURVEYS_SESSIONS = "hasSessions";
    public static final String B_SURVEYS_POST_EVENT_WEB = "postEventWeb";

    //SQL TABLE FIREBASE
    public static final String B_FIREBASE_SUBSCRIBED_TABLE = "firebaseSubscribed";
    /**
     * A single column named "suscription".
     */
    public static final String B_FIREBASE_SUBSCRIBED = "suscription";

    //SQL TABLE CONTROL NEW FEED NOTIFICATION
    public static final String B_INFO_TABLE = "info";
    public static final String B_INFO_EVENT_ID = "eventId";
    /**
     * Private, unlike the other constants in this class, so only code inside this class can name
     * it.
     */
    private static final String B_INFO_FEED_NOTREAD = "feednotread";

    //PARAM BUNDLE
    public static final String ACTIVITY_MAIN_PARAM_MENUCONFIG = "menuconfig";
    /**
     * ACTIVITY_MAIN_PARAM_SESSION and ACTIVITY_MAIN_PARAM_CLIENT both hold "client", so they name
     * the same entry and a second write under either one replaces the first.
     */
    public static final String ACTIVITY_MAIN_PARAM_SESSION = "client";
    /**
     * Extras key "position".
     */
    public static final String ACTIVITY_COMMENTPOS = "position";
    public static final String ACTIVITY_MAIN_PARAM_FORCE_REFRESH_MENU = "forcemenurefresh";

    /**
     * ACTIVITY_EVENTID is "eventId" while ACTIVITY_ATTENDEE_DETAIL_EVENTID is "eventID"; keys
     * differ by case, so a value stored under one is not read by the other.
     */
    public static final String ACTIVITY_EVENTID = "eventId";
    public static final String ACTIVITY_EXHIBITOR_DETAIL = "exhibiotr";
    public static final String ACTIVITY_FROM_FAVS = "fromfavs";
    public static final String ACTIVITY_MAIN_PARAM_CLIENT = "client";
    public static final String ACTIVITY_ATTENDEE_DETAIL_ATTENDEE = "attendee";
    /**
     * "eventID" is also the text of the attendee, stream filter, one-to-one and web fragment event
     * keys.
     */
    public static final String ACTIVITY_ATTENDEE_DETAIL_EVENTID = "eventID";
    public static final String ACTIVITY_ATTENDEE_DETAIL_SPONSOR = "sponsor";
    public static final String ACTIVITY_LEAD_HIDE_BUTTONS = "hide";
    public static final String ACTIVITY_FEED_LISTENER = "listener";
    public static final String ACTIVITY_PARAM_SURVEY_WEB = "web";
    public static final String ACTIVITY_SURVEY_FROM = "from";

    /**
     * ACTIVITY_MAIN_PARAM_FRAGMENT_PAGINATION is "pagination", the same as
     * FRAGMENT_ATTENDEES_PARAM_PAGINATION.
     */
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_PAGINATION = "pagination";
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE = "fragmenttype";

    /**
     * The int fragment type codes in this block use every value from 1 to 27 exactly once, so the
     * next free code is 28.
     */
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_CAT_EVENTS = 15;
    /**
     * The only String in this block of int fragment codes; it holds "feed" and cannot be compared
     * with the int codes.
     */
    public static final String ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_FEED = "feed";
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROMFAVS = 10;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPEAKERS_FROMFAVS = 11;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR_FROMFAVS = 12;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SESSION_FROMFAVS = 16;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EXHIBITORS_FROMFAVS = 14;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN = 1;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES = 3;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_CHAT_LIST = 5;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SCHEDULE = 6;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MY_SCHEDULE = 27;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_QR = 26;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_MY_ROUNTING_ATTENDEES = 20;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPEAKERS = 7;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EVENTS = 4;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROMLEADS = 18;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_EXHIBITOR = 8;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_SPONSOR = 9;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_PROFILE = 13;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MENU = 2;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_ATTENDEES_FROM_CHAT = 19;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_MY_LEADS = 17;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_ATTENDEES = 21;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SPEAKERS = 22;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SPONSORS = 23;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_EXHIBITORS = 24;
    public static final int ACTIVITY_MAIN_PARAM_FRAGMENT_TYPE_LOGIN_FROM_SESSION = 25;

    /**
     * Each STATE_ value equals the fragment type code of the same screen, such as STATE_MENU and
     * the menu type at 2, STATE_AGENDA and the schedule type at 6, and STATE_QR and the QR type at
     * 26. These fields are static but not final, so they are not compile-time constants, cannot
     * serve as switch case labels, and any code can reassign them.
     */
    public static int STATE_MENU = 2;
    public static int STATE_ATTENDEES = 3;
    public static int STATE_CHAT = 5;
    public static int STATE_AGENDA = 6;
    public static int STATE_SPEAKERS = 7;
    public static int STATE_EXHIBITORS = 8;
    public static int STATE_SPONSOR = 9;
    public static int STATE_MYFAVS_ATTENDEES = 10;
    public static int STATE_MYFAVS_SPEAKERS = 11;
    public static int STATE_MYFAVS_SPONSORS = 12;
    public static int STATE_MYPROFILE = 13;
    public static int STATE_MYFAVS_ESHIBITORS = 14;
    public static int STATE_MYLEADS = 17;
    public static int STATE_QR = 26;
    public static int STATE_MYSCHEDULE = 27;

    //FRAGMENT ATTENDES
    public static String FRAGMENT_ATTENDEES_PARAM_EVENTID = "eventID";
    /**
     * Attendee fragment argument keys; like the STATE_ fields, these strings are static but not
     * final.
     */
    public static String FRAGMENT_ATTENDEES_PARAM_ISFIRST= "isFirst";
    public static String FRAGMENT_ATTENDEES_PARAM_NOTES= "notes";
    public static String FRAGMENT_ATTENDEES_PARAM_PAGINATION= "pagination";

    //FRAGMENT ATTENDEES FROM FAVS
    public static final String FRAGMENT_FROM_FAVS_ATTENDEES = "FavsAttendees.TAG";
    //FRAGMENT SPEAKERS FROM FAVS
    public static final String FRAGMENT_FROM_FAVS_SPEAKERS = "FavsSpeakers.TAG";
    //FRAGMENT SPONSOR FROM FAVS
    public static final String FRAGMENT_FROM_FAVS_SPONSOR = "FavsSponsor.TAG";
    //FRAGMENT EXHIBITOR FROM FAVS
    public static final String FRAGMENT_FROM_FAVS_EXHIBITOR = "FavsExhibitor.TAG";
    //FRAGMENT SESSION FROM FAVS
    public static final String FRAGMENT_FROM_FAVS_SESSION = "FavsSession.TAG";


    //FRAGMENT STREAMFILTER
    public static String FRAGMENT_STREAMFILTER_PARAM_EVENTID = "eventID";
    /**
     * Stream filter keys "eventID" and "streamID".
     */
    public static String FRAGMENT_STREAMFILTER_PARAM_STREAMSELECTEDID= "streamID";

    //FRAGMENT ONETOONE
    public static String FRAGMENT_ONETWOONE_PARAM_WEB = "web";
    /**
     * One-to-one keys "web" and "eventID", the same two strings as the web fragment keys below.
     */
    public static String FRAGMENT_ONETWOONE_PARAM_EVENTID = "eventID";

    //FRAGMENT WEB
    public static String FRAGMENT_WEB_PARAM_WEB = "web";
    /**
     * Web fragment keys "web" and "eventID"; "web" is also ACTIVITY_PARAM_SURVEY_WEB.
     */
    public static String FRAGMENT_WEB_EVENTID = "eventID";

    //FRAGMENT EVENTS WITH FILTERS
    public static String FRAGMENT_EVENT_WITH_FILTER_STATUS = "filterstatus";
    /**
     * Event filter keys "filterstatus" and "categoryId"; the second repeats the sponsor category
     * column text.
     */
    public static String FRAGMENT_EVENT_WITH_CATEGORY = "categoryId";

    //DETAIL INTENT NAMES
    public static final String DETAIL_ATTENDEE = "detailAttendee";
    /**
     * Detail intent names; each string is distinct, and DETAIL_lEADS keeps its lower-case l.
     */
    public static final String DETAIL_SPEAKER = "detailPonentes";
    public static final String DETAIL_SESSION = "detailSession";
    public static final String DETAIL_EXHIBITOR = "detailExhibitor";
    public static final String DETAIL_SPONSOR = "detailSponsor";
    public static final String DETAIL_lEADS = "detailLeads";

    //FRAGMENT TAGS
    public static final String TAG_FRAGMENT_PONENTS = "ponentsFragment.TAG";
    public static final String TAG_FRAGMENT_EXHIBITORS = "exhibitorsFragment.TAG";
    public static final String TAG_FRAGMENT_SPONSOR = "sponsorFragment.TAG";
    public static final String TAG_FRAGMENT_SCHEDULE = "scheduleFragment.TAG";
    public static final String TAG_FRAGMENT_MYSCHEDULE = "myScheduleFragment.TAG";
    /**
     * TAG_FRAGMENT_XXX, TAG_FRAGMENT_XXXX and TAG_FRAGMENT_XXXXX all hold "XX.TAG", so a lookup by
     * any one of them returns whatever was stored under that shared string.
     */
    public static final String TAG_FRAGMENT_XXX = "XX.TAG";
    public static final String TAG_FRAGMENT_QR = "qrFragment.TAG";
    public static final String TAG_FRAGMENT_XXXX = "XX.TAG";
    public static final String TAG_FRAGMENT_XXXXX = "XX.TAG";

    //SHARE POST TYPE
    public static final String SHARE_TYPE_SESSION = "session";
    /**
     * Share types; attendee is "attendee" and leads "leads", while the other four match the notes
     * and resource type words.
     */
    public static final String SHARE_TYPE_SPEAKERS = "speaker";
    public static final String SHARE_TYPE_EXHIBITORS = "exhibitor";
    public static final String SHARE_TYPE_ATTENDEE = "attendee";
    public static final String SHARE_TYPE_LEADS = "leads";
    public static final String SHARE_TYPE_SPONSOR = "sponsor";

    /**
     * Key "feedImage".
     */
    public static final String FEED_IMAGE = "feedImage";

    /**
     * Message kinds: general 1 and chat 0.
     */
    public static final int GENERAL_MESSAGE = 1;
    public static final int CHAT_MESSAGE = 0;

    /**
     * Chat entry points 11, 12 and 13.
     */
    public static final int CHAT_FROM_ATTENDEE_DETAIL = 11;
    public static final int CHAT_FROM_CHATFRAGMENT = 12;
    public static final int CHAT_FROM_LEADS_DETAIL = 13;

    /**
     * Request-status origins use every value from 0 to 19 except 8, each once, so 8 and 20 are
     * free. The trailing comments are labels only; FROM_MYFVS is 2 while SERVICE_FAVS, which
     * carries the same label, is 3.
     */
    public static final int USER_REQUEST_STATUS_FROM_ATTENDEES = 0; //Service_Attendee
    public static final int USER_REQUEST_STATUS_FROM_MYFVS = 2; //Service_Fav
    public static final int USER_REQUEST_STATUS_FROM_CHATS = 3; //Chat
    public static final int USER_REQUEST_STATUS_FROM_FEEDS = 4; //Feeds
    public static final int USER_REQUEST_STATUS_FROM_MAPS = 17; //Map
    public static final int USER_REQUEST_STATUS_FROM_QR = 5; //QR
    public static final int USER_REQUEST_STATUS_FROM_ONETWOONE = 7; //OneToOne
    public static final int USER_REQUEST_STATUS_FROM_WEB = 11; //Web
    public static final int USER_REQUEST_STATUS_FROM_EXTWEB = 12; //Web
    public static final int USER_REQUEST_STATUS_FROM_TWIITER = 10; //Twitter
    public static final int USER_REQUEST_STATUS_FROM_SCHEDULE = 18; //Schedule
    public static final int USER_REQUEST_STATUS_FROM_TAB = 13; //Tab
    public static final int USER_REQUEST_STATUS_FROM_POSTSURVEY = 19; //PostSurvey

    /**
     * The profile, leads and schedule origins take 1, 9 and 6, filling gaps between the values
     * above.
     */
    public static final int USER_REQUEST_STATUS_FROM_MYPROFILE = 1; //MyProfile
    public static final int USER_REQUEST_STATUS_FROM_MYLEADS = 9; //MyLeads
    public static final int USER_REQUEST_STATUS_FROM_MYSCHEDULE = 6; //MySchedule

    /**
     * Speakers, exhibitors and sponsors origins are consecutive, 14 to 16.
     */
    public static final int USER_REQUEST_STATUS_FROM_SPEAKERS = 14; //Speakers
    public static final int USER_REQUEST_STATUS_FROM_EXHIBITORS = 15; //Exhibitors
    public static final int USER_REQUEST_STATUS_FROM_SPONSORS = 16; //Sponsors



    /**
     * Two distinct request codes, 123 and 124, so a result handler can tell the place picker from
     * the image picker.
     */
    public static final int PLACE_PICKER_REQUEST = 123;
    public static final int PICK_IMAGE = 124;

    /**
     * Request code for the full banner screen, distinct from the picker codes above.
     */
    public static final int START_FULLBANNER_FOR_RESULT = 12358;

    /**
     * Banner origins numbered 1 to 5, one per screen.
     */
    public static final int BANNER_FROM_EVENTS_FRAGMENT = 1;
    public static final int BANNER_FROM_SPEAKERS_DETAIL = 2;
    public static final int BANNER_FROM_SPONSORS_DETAIL = 3;
    public static final int BANNER_FROM_ATTENDEES_DETAIL = 4;
    public static final int BANNER_FROM_LEADS_DETAIL = 5;

    //FIREBASE DATA
    public static final String COMMENTS_REFERENCE =  "comments";
    /**
     * Firebase reference names "comments", "users" and "messages"; the spaces after the equals
     * signs are layout only.
     */
    public static final String USER_REFERENCE =     "users";
    public static final String CHAT_REFERENCE =     "messages";

    //GLOBAL STATUS
    public static final int GLOBAL_STATUS_M_PR_NL = 0; //PRIVATE-NO_LEADS
    /**
     * The M and E status groups together use 15 distinct values, every number from 0 to 16 except
     * 2 and 7, so a status read from storage identifies exactly one combination.
     */
    public static final int GLOBAL_STATUS_M_PR_L = 1; //PRIVATE-LEADS-ALL_ATTENDEES
    public static final int GLOBAL_STATUS_M_PR_L_CAT = 15; //PRIVATE-LEADS-CAT

    public static final int GLOBAL_STATUS_M_PU_NL = 3; //PUBLIC-NO_LEADS
    public static final int GLOBAL_STATUS_M_PU_L = 4; //PUBLIC-LEADS-ALL_ATTENDEES
    public static final int GLOBAL_STATUS_M_PU_L_CAT = 16; //PUBLIC-LEADS-CAT
    public static final int GLOBAL_STATUS_M_PU_NL_CAT = 14; //PUBLIC-NO_LEADS-CAT

    /**
     * E group private codes 5, 6, 10 and 11.
     */
    public static final int GLOBAL_STATUS_E_PR_NL = 5; //PRIVATE-NO_LEADS
    public static final int GLOBAL_STATUS_E_PR_L = 6; //PRIVATE-LEADS
    public static final int GLOBAL_STATUS_E_PR_NL_CAT = 10; //PRIVATE-NO_LEADS-CAT
    public static final int GLOBAL_STATUS_E_PR_L_CAT = 11; //PRIVATE-LEADS-CAT

    /**
     * In this pair the leads code 8 is lower than the no-leads code 9, the reverse of the private
     * pair above, so no status can be derived by a fixed offset.
     */
    public static final int GLOBAL_STATUS_E_PU_NL = 9; //PUBLIC-NO_LEADS
    public static final int GLOBAL_STATUS_E_PU_L = 8; //PUBLIC-LEADS
    public static final int GLOBAL_STATUS_E_PU_NL_CAT = 13; //PUBLIC-NO_LEADS-CAT
    public static final int GLOBAL_STATUS_E_PU_L_CAT = 12; //PUBLIC-LEADS-CAT

    //ATTENDEES FROM
    public static final String ATTENDEE_ACTIVITY_FROM = "AttendeesFrom";

    /**
     * Attendee screen origins 0, 1 and 2, read together with the "AttendeesFrom" key.
     */
    public static final int ATTENDEE_FROM_ATTENDEES = 0;
    public static final int ATTENDEE_FROM_FAVS = 1;
    public static final int ATTENDEE_FROM_LEADS = 2;

    //SURVEYS POST SURVEY FROM
    public static final int FROM_SURVEY_SESSION = 0;
    /**
     * Survey origins 0, 1 and 2.
     */
    public static final int FROM_SURVEY_SPEAKER = 1;
    public static final int FROM_SURVEY_POST = 2;

    //REQUEST PERMISSION CODE
    public static final int PERMISSION_WRITE_CALENDAR = 1;
    /**
     * Permission request codes 1 and 2, distinct so the result callback can tell calendar write
     * from read.
     */
    public static final int PERMISSION_READ_CALENDAR = 2;

    //NOTIFICATION FLAGS
    public static final int SESSION_REMINDER = 2;

    //FILES
    public static final int FILES_TYPE_SPONSOR = 0;
    /**
     * File owner types 0 to 3, each once.
     */
    public static final int FILES_TYPE_SPEAKER = 1;
    public static final int FILES_TYPE_SESSION = 2;
    public static final int FILES_TYPE_EXHIBITOR = 3;

    /**
     * Origin codes overlap by value: SPEAKER_FROM_SPEAKER and SPEAKER_DETAIL are both 3,
     * SPEAKER_FROM_FAVS and SPONSOR_DETAIL both 4, and EXHIBITOR_FROM_EXHIBITOR and WEB both 5, so
     * an int compared against one of a pair matches the other as well.
     */
    public static final int SESSION_FROM_FAVS = 8;
    public static final int SESSION_FROM_SESSION = 7;
    public static final int SPEAKER_FROM_SPEAKER = 3;
    public static final int SPEAKER_FROM_FAVS = 4;
    public static final int SPEAKER_DETAIL = 3;
    public static final int SPONSOR_DETAIL = 4;
    public static final int EXHIBITOR_FROM_FAVS = 6;
    public static final int EXHIBITOR_FROM_EXHIBITOR = 5;
    public static final int WEB = 5;

    //EMBED WEB
    public static final String ACTION_EMBEBED_WEB = "embed_web";

    /**
     * Menu action strings, each distinct. ACTION_MAPS "floor_map" and ACTION_FLOOR_MAP
     * "floor_plan" differ, and ACTION_EMBEBED_WEB "embed_web" is separate from ACTION_WEB "web".
     */
    public static final String ACTION_MAIN = "main";
    public static final String ACTION_MYFAVS = "my_favourites";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SCHEDULE = "agenda";
    public static final String ACTION_SPONSORS = "sponsors";
    public static final String ACTION_PONENTS = "speakers";
    public static final String ACTION_ATTENDEES = "attendees";
    public static final String ACTION_EXHIBITORS = "exhibitors";
    public static final String ACTION_MAPS = "floor_map";
    /**
     * ACTION_121 holds the string "121", not an int.
     */
    public static final String ACTION_121 = "121";
    public static final String ACTION_WEB = "web";
    public static final String ACTION_FEED = "feeds";
    public static final String ACTION_CHAT = "chats";
    public static final String ACTION_TWITTER = "twitter_feeds";
    public static final String ACTION_MYPROFILE = "my_profile";
    public static final String ACTION_LEADS = "leads";
    public static final String ACTION_MYSCHEDULE = "my_schedule";
    public static final String ACTION_QR = "qr";
    public static final String ACTION_POST_SURVEY = "post_survey";
    public static final String ACTION_TABS = "tabs";
    public static final String ACTION_EVENTS = "events";
    public static final String ACTION_QA = "qa";
    public static final String ACTION_FLOOR_MAP = "floor_plan";

    //SERVICES ID
    public static final int SERVICE_ATTENDEE = 0; //Service_Attendee
    /**
     * Service ids run from 0 to 39 with no gaps or repeats, 40 in all, so the next id is 40. These
     * values overlap the USER_REQUEST_STATUS_ numbers, so a bare int does not say which group it
     * belongs to.
     */
    public static final int SERVICE_SPEAKERS = 1; //Service_Speakers
    public static final int SERVICE_SPONSORS = 2;
    public static final int SERVICE_FAVS = 3; //Service_Fav
    public static final int SERVICE_CLIENT = 4;
    public static final int SERVICE_CONFIG = 5;
    public static final int SERVICE_EVENTS = 6;
    public static final int SERVICE_EXHIBITORS = 7;
    public static final int SERVICE_MAPS = 8;
    public static final int SERVICE_MENU = 9;
    public static final int SERVICE_NOTES = 10;
    public static final int SERVICE_RATE = 11;
    public static final int SERVICE_ROOM = 12;
    public static final int SERVICE_SESSIONS = 13;
    public static final int SERVICE_SHARE = 14;
    public static final int SERVICE_STREAM = 15;
    public static final int SERVICE_TAB = 16;
    public static final int SERVICE_TOKEN = 17;
    public static final int SERVICE_USER = 18;
    public static final int SERVICE_DAYS = 19;
    public static final int SERVICE_SPEAKERS_SURVEYS = 20;
    public static final int SERVICE_POSTSESSION_SURVEYS = 21;
    public static final int SERVICE_HAS_POST_SURVEYS = 22;
    public static final int SERVICE_MY_REGISTRATION = 23;
    public static final int SERVICE_SESSIONS_SURVEYS = 24;
    public static final int SERVICE_MEDIA = 25;
    public static final int SERVICE_LANGUAGES = 26;
    public static final int SERVICE_BANNERS = 27;
    public static final int SERVICE_CHAT = 28;
    public static final int SERVICE_LEADS = 29;
    public static final int SERVICE_MEETINGS = 30;
    public static final int SERVICE_CLIENT_OFFLINE = 31;
    public static final int SERVICE_MENU_OFFLINE = 32;
    public static final int SERVICE_TYPE_ERROR_ON_SHARE = 33;
    public static final int SERVICE_TWITTER = 34;
    public static final int SERVICE_CHAT_GRUPAL = 35;
    public static final int SERVICE_SPONSORS_CAT = 36;
    public static final int SERVICE_MY_ATTENDEE = 37;
    public static final int SERVICE_USER_INFO = 38;
    public static final int SERVICE_FILTER_EXHIBITORS = 39;

    //CATEGORIES
    public static final int TAG_ISPRIVATE = 0;
    /**
     * Category tags 0 and 1.
     */
    public static final int TAG_WEB= 1;

    //FILE VIEW OPTIONS
    public static final int ITEM_FAVS = 1;
    /**
     * Item options numbered 1 to 13 with no gaps, starting at 1 rather than 0.
     */
    public static final int ITEM_NOTES = 2;
    public static final int ITEM_CHAT = 3;
    public static final int ITEM_MORE = 4;
    public static final int ITEM_SHARE = 5;
    public static final int ITEM_CAL = 6;
    public static final int ITEM_WEBSITE = 7;
    public static final int ITEM_SURVEY = 8;
    public static final int ITEM_MAIL = 9;
    public static final int ITEM_TWITTER = 10;
    public static final int ITEM_LINKEDIN = 11;
    public static final int ITEM_YOUTUBE = 12;
    public static final int ITEM_INSTAGRAM = 13;

    //NETWORK INFO
    public static final int UNKNOWN = -1;
    /**
     * Network codes jump from 3 to 8, with -1 for unknown, so they are not a contiguous range and
     * cannot index an array directly.
     */
    public static final int GPRS = 1;
    public static final int EDGE = 2;
    public static final int UMTS = 3;
    public static final int HSDPA = 8;
    public static final int HSUPA = 9;
    public static final int HSPA = 10;

    //SESSION FILTER
    public static final int ALL_NOFILTER = -1;
    /**
     * Int session filters from -1 to 3; the String filters below hold the words "ALL", "INCOMING"
     * and "PAST" instead of numbers.
     */
    public static final int ALL = 0;
    public static final int PAST = 1;
    public static final int INCOMING = 2;
    public static final int INCOMING_NOFILTER = 3;

    public static final String FILTER_ALL = "ALL";
    public static final String FILTER_INCOMING = "INCOMING";
    public static final String FILTER_PAST = "PAST";

    //TOKEN-CLIENT REFRESH
    public static final String PARAM_REFRESH_EXHIBITORS = "exhibitors";

    //PARAM-EVENT TYPE
    public static final int EVENT_MUL_PRIVATE_NL = 1;
    /**
     * Event type codes 1, 2 and 3.
     */
    public static final int EVENT_MUL_PRIVATE_L = 2;
    public static final int EVENT_MUL_PUBLIC = 3;


    //DEFAULT PROPERTIES

    //BACKGROUND
    public static final String BACK_DEFAULT_USER_IMAGE_PATH = "/img/user2.png";

    //FILTER EXHIBITOR
    public static final int FILTER_IS_NAME_SELECTED = 1;
    /**
     * Exhibitor filter choices: all is 0, then name 1, company 2 and role 3.
     */
    public static final int FILTER_IS_COMPANY_SELECTED = 2;
    public static final int FILTER_IS_ROLE_SELECTED = 3;
    public static final int FILTER_IS_ALLSELECTED = 0;

    //TABS
    public static final int TAB_FAV_ATTENDEES = 0;
    /**
     * Favourite tab positions 0 to 2.
     */
    public static final int TAB_FAV_SPEAKERS = 1;
    public static final int TAB_FAV_SPONSORS= 2;

    //PARAM MY USER INFO
    public static final String PARAM_USER_ACCOUNT_TYPE = "users.public_account";

    /**
     * Package-private instance fields with no initializers, so each starts as null in a new
     * instance. Their names are the same words as the banner column values: eventId, id,
     * imagePath, timePreview, timeRotation and type.
     */
    String eventId;
    String id;
    String imagePath;
    String timePreview;
    String timeRotation;
    String type;

}
