/*
 * Holds the app's fixed settings: identifiers, the database name, the base server URL, default
 * colours, timing values and on/off flags that other classes read. Every field is public static
 * final. The String and primitive values set by constant expressions are inlined into the classes
 * that read them at compile time, so a changed value only takes effect after those classes are
 * rebuilt. The boxed Boolean fields are not inlined.
 */
package com.jalnono.ecstaticresources;

public class AppConfig {
	public static final String APP_ID 														= "72";
	public static final String PACKAGE_STRING												= "com.jalnono.dgpublishing";
    public static final String PACKAGE_HS                                                   = "";
	public static final String TCS 															= "NdNhWrva2NrjdrP9ovGojA==";
	public static final String TCI 															= "Gaxa1s0wJZSLTyNFyjGBiA==";
	public static final String DATABASE_NAME 												= "gdpublishing";
	/**
	 * Flags are boxed Boolean rather than boolean, so a test such as if (DEVELOP_ENVIRONMENT)
	 * unboxes the value on each read.
	 */
	public static final Boolean DEVELOP_ENVIRONMENT 										= true;
	public static final String URL_MAIN_PATH 												= "https://events.example";
	public static final Boolean EXPORT_DATABASE 											= false;
	public static final Boolean POWERED_BY 													= false;
	public static final String COLOR_DEFAULT 												= "#f06c46";
	public static final String SECOND_COLOR_DEFAULT 										= "#ffffff";
	public static final String SPINKIT_COLOR 												= "#FFFFFF";
	public static final Boolean HAS_EXHIBITOR_AREA											= false;
	public static final Boolean CUSTOMIZED													= false;

	// Language selector settings; empty when no selector is shown
	public static final String SHOW_LANGUAGE_SELECTOR_A										= "";
	public static final String TEXT_LANGUAGE_SELECTOR_A										= "";
	public static final String SHOW_LANGUAGE_SELECTOR_B										= "";
	public static final String TEXT_LANGUAGE_SELECTOR_B										= "";

	// Define the date format with AM / PM or date with 24 hours
	public static final Boolean AMPM_DATAFORMAT												= false;
	/**
	 * 30*1000 is multiplied as int and then widened to long, giving 30000. Factors whose product
	 * went past the int range would overflow before the widening.
	 */
	public static final long TIMEREFRESH													= 30*1000;
	public static final long SPLASH_TIME 													= 1000;
    public static final Boolean SURNAME_FIRST												= false;
	public static final Boolean REMOVE_FEED_TITLE                                        	= false;
	public static final Boolean HIDE_ITEMS_MYPROFILE                                      	= false;
    public static final Boolean SHOW_ALL_EVENTS_BY_DEFAULT                                  = false;
}
