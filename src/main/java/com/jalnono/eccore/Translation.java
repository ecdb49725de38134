/*
 * Picks the app's display language, applies it to the context's Resources configuration, and maps
 * menu identifiers to localized labels. Both setLanguage variants read the stored language, the
 * multi-event flag and the event id from shared preferences. The first variant also uses the
 * event's language list and default language from the database. The second lets an explicit
 * selection win. Labels fetched from the same Resources after setLanguage come out in the chosen
 * locale, and ids with no match fall back to the caller's text.
 */
package com.jalnono.eccore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.model.Event;

import java.util.ArrayList;
import java.util.Locale;

public class Translation {
	/**
	 * Menu ids that getDefaultMenuString compares against an uppercased id, so matching ignores
	 * case; the lowercase MAIN value is uppercased at its own comparison.
	 */
	public static final String TRASLATION_ATTENDEES = "ATTENDEES";
	public static final String TRASLATION_121 = "1-2-1";
	public static final String TRASLATION_CHAT = "CHAT";
	public static final String TRASLATION_CHATS = "CHATS";
	public static final String TRASLATION_QR = "QR";
	public static final String TRASLATION_EVENTS= "EVENTS";
	public static final String TRASLATION_EXHIBITORS= "EXHIBITORS";
	public static final String TRASLATION_FEEDS = "FEEDS";
	public static final String TRASLATION_FEED = "FEED";
	public static final String TRASLATION_LOGIN = "LOGIN";
	public static final String TRASLATION_MAIN = "main";
	public static final String TRASLATION_MAPS = "FLOOR PLAN";
	public static final String TRASLATION_FLOOR_MAP = "FLOOR MAP";

	public static final String TRASLATION_MYFAVS = "MY FAVOURITES";
	public static final String TRASLATION_MYPROFILE = "MY PROFILE";
	public static final String TRASLATION_MYSCHEDULE = "MY SCHEDULE";
	public static final String TRASLATION_SCHEDULE = "AGENDA";
	public static final String TRASLATION_SPONSORS = "SPONSORS";
	public static final String TRASLATION_PONENTS = "SPEAKERS";
	public static final String TRASLATION_TABS = "TABS";

	public static final String TRASLATION_POST_SURVEY = "POST SURVEY";

	public static final String TRASLATION_LEADS = "LEADS";
	public static final String TRASLATION_TWITTER = "TWITTER FEED";

	public static final String TRASLATION_WEB = "WEB";


	/**
	 * A non-empty stored language preference wins; otherwise the device language is used if the
	 * event lists it, else a fallback drawn from the event's languages.
	 */
	@SuppressWarnings("deprecation")
	public static void setLanguage(Context context) {
		Boolean languageExist = false;
		SharedPreferences sharedPrefs = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		sharedPrefs.edit();
		String lang = sharedPrefs.getString("language", "");
		Boolean isMultiEvent = sharedPrefs.getBoolean("ismultievent", false);
		String eventId = sharedPrefs.getString("eventId", "");

		String defaultLanguage = Locale.getDefault().getLanguage().toLowerCase();
		// comprobar idiomas del :evento: si idioma del dispositivo existe
		// establecer :idioma del dispositivo:

		// comprobamos si el idioma del dispositivo existe en el evento; si no,
		// cogemos el del evento
		ArrayList<String> mylangs = ORMLanguages.getInstance(context)
				.getLanguagesFromEvent(eventId);
		Event ev = ORMevents.getInstance(context).getEventById(eventId);
		String languageFinal = defaultLanguage;


		// Stops at the first entry matching the device language; until then each non-matching
		// entry overwrites languageFinal, so the last fallback stands. Example: device en, entries
		// es and EN: step one sets EN, step two matches and sets en.
		for (int i = 0; Boolean.FALSE.equals(languageExist) && i < mylangs.size(); i++) {
			// Strips square brackets and spaces, so an entry like [ es ] compares as es.
			String lang_test = mylangs.get(i).replace("[", "").trim()
					.replace("]", "").trim();


			if (lang_test.equals("")) {
				continue;
			}

			// In multi-event mode with no event id, the first non-blank entry accepts the device
			// language whatever its value.
			if (lang_test.toLowerCase().equals(defaultLanguage)||(isMultiEvent && eventId.equals(""))) {
				languageExist = true;
				languageFinal = defaultLanguage;

			} else {

				// With no loaded event, a mismatch leaves languageFinal at the device language.
				if(ev!=null){

					// Tests the entries case-sensitively, so only an entry that is exactly "EN"
					// makes English the fallback; otherwise the event's own default language is
					// used.
					if(mylangs.contains("EN")){
						languageFinal = "EN";
					}else{
						languageFinal = ev.getDefault_languaje();
					}

				}

			}
		}

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();


		// The computed language applies only when nothing is stored; a stored language is used as
		// is.
		if (lang.equals("")) {
			lang = languageFinal.toLowerCase();
		}

		// From API 17 on, setLocale is used and cn maps to the zh locale; the older branch assigns
		// the locale field on a copy without that mapping.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if(lang.toLowerCase().equals("cn")){
				conf.setLocale(new Locale("zh"));
			}else{

				conf.setLocale(new Locale(lang));
			}
			// Updates this Resources object in place, so later getString calls on it resolve in
			// the new locale.
			res.updateConfiguration(conf, dm);

		} else {
			Configuration config = new Configuration(conf);
			config.locale = new Locale(lang);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}

	}

	/**
	 * Precedence: non-empty lang_selected, then the stored language, then the device language.
	 * Example: nothing stored, device de, lang_selected IT gives it. lang_selected must not be
	 * null, since equals is called on it.
	 */
	@SuppressWarnings("deprecation")
	public static void setLanguage(Context context, String lang_selected) {
		Boolean languageExist = false;
		SharedPreferences sharedPrefs = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		sharedPrefs.edit();
		String lang = sharedPrefs.getString("language", "");
		Boolean isMultiEvent = sharedPrefs.getBoolean("ismultievent", false);
		String eventId = sharedPrefs.getString("eventId", "");

		String defaultLanguage = Locale.getDefault().getLanguage().toLowerCase();
		// comprobamos si el idioma del dispositivo existe en el evento
		ArrayList<String> mylangs = ORMLanguages.getInstance(context)
				.getLanguagesFromEvent(eventId);

		// Entries are compared without bracket stripping, matching the device language
		// case-insensitively.
		for (int i = 0; Boolean.FALSE.equals(languageExist) && i < mylangs.size(); i++) {
			String lang_test = mylangs.get(i);

			if (lang_test.toLowerCase().equals(defaultLanguage)||(isMultiEvent && eventId.equals(""))) {
				languageExist = true;
			}
		}

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();


		if (lang.equals("")) {
			lang = defaultLanguage.toLowerCase();
		}


		if (!lang_selected.equals(""))
			lang = lang_selected.toLowerCase();

		// Applies the locale the same way as the one-argument variant, including the cn to zh
		// mapping on API 17 and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if(lang.toLowerCase().equals("cn")){
				conf.setLocale(new Locale("zh"));
			}else{

				conf.setLocale(new Locale(lang));
			}
			res.updateConfiguration(conf, dm);

		} else {
			Configuration config = new Configuration(conf);
			config.locale = new Locale(lang);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}

	}

	/**
	 * Returns the localized label for a recognised id; aliases share one string, e.g. CHATS gives
	 * ACTION_CHAT, FEEDS gives ACTION_FEED and FLOOR MAP gives ACTION_MAPS. WEB, TABS and unknown
	 * ids return dbaction unchanged; a null id throws at the first toUpperCase.
	 */
	public static String getDefaultMenuString(String id, Context context,
			String dbaction) {
		Resources texLang = context.getResources();
		if (id.toUpperCase().equals(TRASLATION_ATTENDEES)) {
			return texLang.getString(R.string.ACTION_ATTENDEES);
		} else if (id.toUpperCase().equals(TRASLATION_121)) {
			return texLang.getString(R.string.ACTION_121);
		} else if (id.toUpperCase().equals(TRASLATION_CHAT)) {
			return texLang.getString(R.string.ACTION_CHAT);
		} else if (id.toUpperCase().equals(TRASLATION_CHATS)) {
			return texLang.getString(R.string.ACTION_CHAT);
		} else if (id.toUpperCase().equals(TRASLATION_QR)) {
			return texLang.getString(R.string.ACTION_QR);
		} else if (id.toUpperCase().equals(TRASLATION_EVENTS)) {
			return texLang.getString(R.string.ACTION_EVENTS);
		} else if (id.toUpperCase().equals(TRASLATION_EXHIBITORS)) {
			return texLang.getString(R.string.ACTION_EXHIBITORS);
		} else if (id.toUpperCase().equals(TRASLATION_FEEDS)) {
			return texLang.getString(R.string.ACTION_FEED);
		} else if (id.toUpperCase().equals(TRASLATION_FEED)) {
			return texLang.getString(R.string.ACTION_FEED);
		} else if (id.toUpperCase().equals(TRASLATION_LOGIN)) {
			return texLang.getString(R.string.ACTION_LOGIN);
		} else if (id.toUpperCase().equals(TRASLATION_MAIN.toUpperCase())) {
			return texLang.getString(R.string.ACTION_MAIN);
		} else if (id.toUpperCase().equals(TRASLATION_MAPS)) {
			return texLang.getString(R.string.ACTION_MAPS);
		} else if (id.toUpperCase().equals(TRASLATION_FLOOR_MAP)) {
			return texLang.getString(R.string.ACTION_MAPS);
		} else if (id.toUpperCase().equals(TRASLATION_MYFAVS)) {
			return texLang.getString(R.string.ACTION_MYFAVS);
		} else if (id.toUpperCase().equals(TRASLATION_MYPROFILE)) {
			return texLang.getString(R.string.ACTION_MYPROFILE);
		} else if (id.toUpperCase().equals(TRASLATION_MYSCHEDULE)) {
			return texLang.getString(R.string.ACTION_MYSCHEDULE);
		} else if (id.toUpperCase().equals(TRASLATION_SCHEDULE)) {
			return texLang.getString(R.string.ACTION_SCHEDULE);
		} else if (id.toUpperCase().equals(TRASLATION_SPONSORS)) {
			return texLang.getString(R.string.ACTION_SPONSORS);
		} else if (id.toUpperCase().equals(TRASLATION_PONENTS)) {
			return texLang.getString(R.string.ACTION_PONENTS);
		} else if (id.toUpperCase().equals(TRASLATION_POST_SURVEY)) {
			return texLang.getString(R.string.ACTION_POST_SURVEY);
		} else if (id.toUpperCase().equals(TRASLATION_LEADS)) {
			return texLang.getString(R.string.ACTION_LEADS);
		} else if (id.toUpperCase().equals(TRASLATION_TWITTER)) {
			return texLang.getString(R.string.ACTION_TWITTER);
		} else if (id.toUpperCase().equals(TRASLATION_WEB)) {
			return dbaction;
		}
		return dbaction;
	}

	/**
	 * Only EVENTS is translated, compared case-insensitively; any other action comes back as
	 * given.
	 */
	public static String getMenuStringFromAction(Context context, String action) {
		Resources texLang = context.getResources();
		if (action.toUpperCase().equals(TRASLATION_EVENTS.toUpperCase())) {
			return texLang.getString(R.string.ACTION_EVENTS);
		}
		return action;
	}

	/**
	 * Ignores id and context and returns dbaction as passed.
	 */
	public static String getMenuString(String id, Context context,
			String dbaction) {
		return dbaction;
	}

}
