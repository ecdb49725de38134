/*
 * Builds the server endpoint templates for the app by appending paths to a shared API root.
 * Extending AppConfig lets this class and its subclasses use those settings without qualification.
 * Templates with %s markers are filled in order, for example with String.format, and the first
 * marker is usually an event or user id. Each field is a compile-time constant String, so the
 * concatenations happen when compiling and the resulting text is inlined into callers.
 */
package com.jalnono.ecstaticresources;

public class BrandingResources extends AppConfig{

	/**
	 * URL_BRANDING_PATH keeps a trailing slash while URL_ABS_PICS_PATH has none, so text appended
	 * to the latter needs its own leading slash.
	 */
	public static final String URL_BRANDING_PATH											= "https://events.example/";

	//  SERVICES --------------------------------------------------------------------------------------------------

	public static final String URL_ABS_PICS_PATH											= "https://events.example";
	public static final String URL_PICS_PATH 												= "";
	/**
	 * URL_PATH ends with a slash, so every path below is appended without a leading one: URL_PATH
	 * + "events" yields the root followed directly by events.
	 */
	public static final String URL_PATH														= "https://events.example/api/v1/";

    public static final String URL_PATH_EVENTS                                              = URL_PATH + "events";
    /**
     * Formatting with one id, for example String.format(URL_PATH_EVENTS_BY_ID, "5"), appends
     * events/5 to the root. Formatting with no arguments throws MissingFormatArgumentException.
     */
    public static final String URL_PATH_EVENTS_BY_ID                                        = URL_PATH + "events/%s";

	/**
	 * The app number is written literally here and in URL_PATH_CONFIGURATION rather than taken
	 * from APP_ID, so these values have to be edited together. The single %s follows menu.
	 */
	public static final String URL_PATH_MENU 												= URL_PATH + "apps/72/menu/%s";
	public static final String URL_PATH_SPEAKERS_FILES 										= URL_PATH + "events/%s/speakers/%s/files";
	public static final String URL_PATH_SESSIONS_FILES 										= URL_PATH + "events/%s/sessions/%s/files";
	public static final String URL_PATH_SESSIONS_PONENTS 									= URL_PATH + "events/%s/sessions/%s/speakers";
	public static final String URL_PATH_SPEAKERS_SURVEYS 									= URL_PATH + "events/%s/have_speakers_surveys";
	public static final String URL_PATH_SESSIONS_SURVEYS 									= URL_PATH + "events/%s/have_sessions_surveys";
	public static final String URL_PATH_HAS_POST_EVENT_SURVEYS_CONTENT 						= URL_PATH + "events/%s/have_post_event_survey";
	/**
	 * Three markers are filled in order: event id, speaker id, then a third value.
	 * String.format(URL_PATH_SPEAKERS_SURVEYS_CONTENT, "1", "2", "3") gives
	 * events/1/speakers/2/webview_speaker_survey/3 after the root.
	 */
	public static final String URL_PATH_SPEAKERS_SURVEYS_CONTENT 							= URL_PATH + "events/%s/speakers/%s/webview_speaker_survey/%s";
	public static final String URL_PATH_SESSION_SURVEYS_CONTENT 							= URL_PATH + "events/%s/sessions/%s/webview_session_survey/%s";
	public static final String URL_PATH_POST_EVENT_SURVEYS_CONTENT 							= URL_PATH + "events/%s/webview_post_event_survey/%s";
	/**
	 * Unlike the others, this template does not start with URL_PATH, so the first %s must supply
	 * the whole base. Formatting it with "X" gives X/account/forgot_password_mobile.
	 */
	public static final String URL_FORGOTTEN_PATH 											= "%s/account/forgot_password_mobile";
	public static final String URL_PATH_CATEGORY_EVENTS 									= URL_PATH + "categories_events";
	public static final String URL_PATH_BANNER 												= URL_PATH + "apps/events/%s/banners";
	public static final String URL_PATH_MULTILANGUAGE 										= URL_PATH + "events/%s/languages";
	public static final String URL_PATH_MYPROFILE_REGISTRATION 								= URL_PATH + "events/%s/attendees/%s/registration_questionarie";
	public static final String URL_PATH_MYPROFILE_PRIVATE_REGISTRATION 						= URL_PATH + "events/%s/attendees/%s/private_registration_questionarie";
	public static final String URL_PATH_MYPROFILE_PUBLIC_REGISTRATION 						= URL_PATH + "events/%s/attendees/%s/public_registration_questionarie";
	/**
	 * Similar sync templates take different numbers of markers. The speaker and sponsor ones take
	 * a user id first and then a second value, while the session and attendee ones below take a
	 * single value, so callers must match each template's argument count.
	 */
	public static final String URL_PATH_SINCRO_LIKE_SPEAKERS 								= URL_PATH + "users/%s/likes_speakers/%s";
	public static final String URL_PATH_SINCRO_LIKE_DELETE_SPEAKERS 						= URL_PATH + "users/%s/delete_likes_speakers";
	public static final String URL_PATH_SINCRO_LIKE_SESSIONS 								= URL_PATH + "users/likes_sessions/%s";
	public static final String URL_PATH_SINCRO_LIKE_DELETE_SESSIONS 						= URL_PATH + "users/delete_likes_sessions/%s";
	public static final String URL_PATH_SINCRO_LIKE_DELETE_SPONSOR 							= URL_PATH + "users/%s/delete_likes_sponsors/%s";
	public static final String URL_PATH_SINCRO_LIKE_SPONSORS 								= URL_PATH + "users/%s/likes_sponsors/%s";
	public static final String URL_PATH_SINCRO_LIKE_ATTENDEES 								= URL_PATH + "users/follows_users/%s";
	public static final String URL_PATH_SINCRO_LIKE_DELETE_ATTENDEES 						= URL_PATH + "users/%s/delete_follows_users";
	public static final String URL_PATH_GET_SPONSORS_LIKE 									= URL_PATH + "events/%s/sponsors/likes/%s";
	public static final String URL_PATH_GET_ATTENDEE_LIKE 									= URL_PATH + "events/%s/attendees/follows/%s";
	public static final String URL_PATH_GET_SPEAKERS_LIKE 									= URL_PATH + "events/%s/speakers/likes/%s";
	public static final String URL_PATH_GET_SESSIONS_LIKE 									= URL_PATH + "events/%s/sessions/likes/%s";
	public static final String URL_PATH_GET_EXHIBITORS_LIKE 								= URL_PATH + "events/%s/exhibitors/likes/%s";
	public static final String URL_PATH_LEADS 												= URL_PATH + "events/%s/leads/%s";
	public static final String URL_PATH_TABS 												= URL_PATH + "events/%s/additional_tabs";
	public static final String URL_PATH_LIKE_SPONSOR 										= URL_PATH + "users/%s/like_sponsor/%s";
	public static final String URL_PATH_LIKE_ATTENDEE 										= URL_PATH + "users/%s/follow_user/%s";
	public static final String URL_PATH_LIKE_EXHIBITORS 									= URL_PATH + "users/%s/like_speaker/%s";
	public static final String URL_PATH_PONENTS 											= URL_PATH + "events/%s/speakers";
	public static final String URL_PATH_PONENTS_SESSIONS 									= URL_PATH + "events/%s/speakers/%s/sessions";
	public static final String URL_PATH_SPONSOR 											= URL_PATH + "events/%s/sponsors";
	public static final String URL_PATH_SPONSOR_FILES 										= URL_PATH + "events/%s/sponsors/%s/files";
	public static final String URL_PATH_SPONSOR_CAT 										= URL_PATH + "events/%s/sponsors_categories";
	public static final String URL_PATH_ATTENDEES 											= URL_PATH + "events/%s/attendees";
	/**
	 * This path does not start with events/ and takes two values in order after
	 * event_user_confirmed_meetings.
	 */
	public static final String URL_PATH_MEETINGS 											= URL_PATH + "onetoone/event_user_confirmed_meetings/%s/%s";
	public static final String URL_PATH_ATTENDEE_INFO 										= URL_PATH + "events/%s/attendees/%s";
	public static final String URL_PATH_CONFIGURATION 										= URL_PATH + "apps/72";
	public static final String URL_PATH_MAPS 												= URL_PATH + "events/%s/maps";
	public static final String URL_PATH_EXHIBITORS 											= URL_PATH + "events/%s/exhibitors";
	public static final String URL_PATH_EXHIBITORS_FILES 									= URL_PATH + "events/%s/exhibitors/%s/files";
	public static final String URL_PATH_SHARE_SESSION										= URL_PATH + "events/%s/sessions/%s/share_url";
	public static final String APP_VERSION													= "-1_";
	/**
	 * This endpoint is a full external address, not built on URL_PATH, and takes no placeholders.
	 */
	public static final String URL_PATH_GRUPAL_CHATS										= "https://jsonblob.com/api/a81df071-5f40-11e8-a687-4375a0373d27";
	public static final String URL_PATH_LIKE_SESSION                                        = URL_PATH + "users/%s/like_session/%s";
	public static final String URL_PATH_DELETE_LIKE_SESSION                                 = URL_PATH + "users/%s/like_session/%s";
    public static final String URL_PATH_LIKE_SPEAKERS                                       = URL_PATH + "users/%s/like_speaker/%s";
    public static final String URL_PATH_SHARE_SPONSOR                                       = URL_PATH + "events/%s/sponsors/%s/share_url";
	public static final String URL_PATH_CATEGORIES_EXHIBITORS								= URL_PATH + "events/%s/exhibitors_categories";
	public static final String URL_PATH_SHARE_SPEAKER										= URL_PATH + "events/%s/speakers/%s/share_url";
	/**
	 * Unlike most user paths here, save_photo takes only the user id.
	 */
	public static final String URL_PATH_SAVE_PHOTO											= URL_PATH + "users/%s/save_photo";
	public static final String URL_PATH_SPEAKER_RATE										= URL_PATH + "users/%s/rate_speaker/%s";
	public static final String URL_PATH_SESSION_RATE										= URL_PATH + "users/%s/rate_session/%s";
	public static final String URL_PATH_SHARE_ATTENDEE										= URL_PATH + "events/%s/attendees/%s/share_url";
}
