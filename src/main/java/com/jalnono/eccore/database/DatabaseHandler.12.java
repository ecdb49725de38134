package com.jalnono.eccore.database;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.Ponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Local SQLite cache for the event data. Holds a single helper and a database handle in fields, so
 * every query method reopens the handle through mDBHelper and closes it again before returning.
 */
public class DatabaseHandler extends StaticResources{

	/**
	 * Passed to SQLiteOpenHelper as the schema version; raising it makes Android run onUpgrade on
	 * the next open of an existing "gdpublishing" database.
	 */
	private static int DATABASE_VERSION = 61;
	private static String TAG = "DatabaseHandler";
	SQLiteDatabase cidatabase = null;
	DatabaseHelper mDBHelper = null;
	private Context mContext = null;
	private String DATABASE_PATH;

public ArrayList<Ponent> getPonentsList(String eventId){

	// Starts empty so that callers get an empty list, never null, whether the event has no
	// speakers or the query throws.
	ArrayList<Ponent>Other = new ArrayList<Ponent>();
	Cursor cursorStatus = null;
	try{
		cidatabase= mDBHelper.getReadableDatabase();
		// SELECT * hands back columns in the order ponentsTable was created (first_name at 0
		// through fullname at 16). The Ponent constructor takes them by position, so adding or
		// reordering columns there changes which field each value lands in.
		String eventsDBUrl = "SELECT  *  FROM ponentsTable WHERE eventId = ?";
		cursorStatus = cidatabase.rawQuery(eventsDBUrl, new String[]{eventId});

		if (cursorStatus != null && cursorStatus.moveToFirst()) {
			if (cursorStatus.getCount() > 0) {
				do {
					// Seventeen getString calls, one for each column of ponentsTable, read from
					// index 0 to 16.
					Ponent ponents = new Ponent(cursorStatus.getString(0),
							cursorStatus.getString(1),
							cursorStatus.getString(2),
							cursorStatus.getString(3),
							cursorStatus.getString(4),
							cursorStatus.getString(5),
							cursorStatus.getString(6),
							cursorStatus.getString(7),
							cursorStatus.getString(8),
							cursorStatus.getString(9),
							cursorStatus.getString(10),
							cursorStatus.getString(11),
							cursorStatus.getString(12),
							cursorStatus.getString(13),
							cursorStatus.getString(14),
							cursorStatus.getString(15),
							cursorStatus.getString(16));
					Other.add(ponents);
				} while (cursorStatus.moveToNext());
			}
		} else{
			System.out.println(" Cursor is null or empty");
			Other = new ArrayList<Ponent>();
		}
	} 
	catch(SQLiteException e){
		Log.e(TAG,"Could not open 46 in database");
		Other = new ArrayList<Ponent>();
	}
	catch (SQLException e) {
		Log.e(TAG,"Could not getCategoryName data");
		Log.e(TAG, "Exception:"+e.getMessage());
		Other = new ArrayList<Ponent>();
	}
	finally{
		if (cidatabase != null) {
			cidatabase.close();
		}
		if (cursorStatus != null) {
			cursorStatus.close();
		}
	}
	return Other;
}

// Returns null when the search finds nothing or the query fails.
public ArrayList<Ponent> getPonentsListFTSBySearchWord(String searchWord,String eventId){

	ArrayList<Ponent>Other = new ArrayList<Ponent>();

	if (searchWord.equals("")){
		Other = getPonentsList(eventId);
	}
	else{
		Cursor cursorStatus = null;
		try{
			cidatabase= mDBHelper.getReadableDatabase();
			// The text match and the event filter are two separate MATCH queries joined with
			// INTERSECT, because an FTS3 table accepts only one MATCH constraint per select. Only
			// rows that match both are returned.
			String eventsDBUrl = "SELECT  *  FROM ponentsFTS WHERE ponentsFTS MATCH ? INTERSECT SELECT  *  FROM ponentsFTS WHERE ponentsFTS MATCH ?";
			// Each term is a column-scoped prefix query. For searchWord "ana" this gives
			// "last_name: ana* OR first_name: ana* OR role: ana* OR company: ana*", which matches
			// "Anabel" in any of the four columns. The word goes into the MATCH expression itself
			// rather than being bound as a plain value, so FTS operators it contains change the
			// query.
			String wordMatch = "last_name: "+searchWord+"* OR first_name: "+searchWord+"* OR role: "+searchWord+"* OR company: "+searchWord+"*";
			// Scopes the second MATCH to the eventId column, so an id that also appears in another
			// column does not pull in rows from other events.
			String eventMatch = "eventId: "+eventId;
			System.out.println(eventsDBUrl);
			cursorStatus = cidatabase.rawQuery(eventsDBUrl, new String[]{wordMatch, eventMatch});
			if (cursorStatus != null && cursorStatus.moveToFirst()) {
				if (cursorStatus.getCount() > 0) {
					do {
						Ponent ponents = new Ponent(cursorStatus.getString(0),
								cursorStatus.getString(1),
								cursorStatus.getString(2),
								cursorStatus.getString(3),
								cursorStatus.getString(4),
								cursorStatus.getString(5),
								cursorStatus.getString(6),
								cursorStatus.getString(7),
								cursorStatus.getString(8),
								cursorStatus.getString(9),
								cursorStatus.getString(10),
								cursorStatus.getString(11),
								cursorStatus.getString(12),
								cursorStatus.getString(13),
								cursorStatus.getString(14),
								cursorStatus.getString(15),
								cursorStatus.getString(16));
						Other.add(ponents);
					} while (cursorStatus.moveToNext());
				}
			} else{
				System.out.println(" Cursor is null or empty");
				// Unlike getPonentsList, an empty result here is reported as null, as the comment
				// above the method states.
				Other = null;
			}
		} 
		catch(SQLiteException e){
			Log.e(TAG,"Could not open evnts in database");
			Other = null;
		}
		catch (SQLException e) {
			Log.e(TAG,"Could not getCategoryName data");
			Log.e(TAG, "Exception:"+e.getMessage());
			Other = null;
		}
		finally{
			if (cidatabase != null) {
				cidatabase.close();
			}
			if (cursorStatus != null) {
				cursorStatus.close();
			}
		}}
	return Other;
}

	public class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			// "gdpublishing" is the file name under the app's databases directory. exportDDBB
			// builds its source path from the same name, so both places must change together.
			super(context, "gdpublishing", null, DATABASE_VERSION);
			// DATABASE_PATH is set only when a context is given. It stays null for a helper built
			// with a null context.
			if(context != null ){
				 DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
			}

		}

		@Override
		public void onCreate(SQLiteDatabase db){

			// Every column is VARCHAR apart from menuTable.withorder (INT), so numbers and flags
			// are stored as text and compared as text unless they are cast.
			db.execSQL("create table userTable (id VARCHAR,username VARCHAR,email VARCHAR,forgotten_password_time VARCHAR,created_on VARCHAR,last_login VARCHAR,active VARCHAR,linkedin_id VARCHAR,twitter_id VARCHAR,moderate VARCHAR,user_alias VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,linkedin_url VARCHAR,twitter_user VARCHAR,public_account VARCHAR,facebook_url VARCHAR,googleplus_url VARCHAR,site_url VARCHAR,photo_url VARCHAR,motto VARCHAR,longitude VARCHAR,latitude VARCHAR,long_bio VARCHAR,user_token VARCHAR,user_qr VARCHAR,phone VARCHAR,eventid VARCHAR,ticketId VARCHAR,delegateId VARCHAR)");
			db.execSQL("create table statusTable (eventId VARCHAR,feedStatus VARCHAR)");
			db.execSQL("create table shareTable (shareid VARCHAR PRIMARY KEY ,url VARCHAR,resourde_id VARCHAR,resource_type VARCHAR)");
			db.execSQL("create table chatTable (chatid VARCHAR,sender VARCHAR,receiver VARCHAR,lmmessage VARCHAR,lmread VARCHAR,lmtimestamp VARCHAR,lmuser VARCHAR,eventId VARCHAR,topic VARCHAR,topicId VARCHAR,type VARCHAR)");
			db.execSQL("create table chatToSendTable (topic VARCHAR,body VARCHAR,eventId VARCHAR)");
			db.execSQL("create table surveysTable (eventID VARCHAR,hasSpeakers VARCHAR,hasSessions VARCHAR,hasPostEvent VARCHAR,postEventWeb VARCHAR)");
			db.execSQL("create table tokenTable (access_token VARCHAR)");
			db.execSQL("create table configTable (private VARCHAR,eventId VARCHAR,urlmenu VARCHAR,jsonmenu VARCHAR,multilanguage VARCHAR,defaultlanguage VARCHAR,main_color VARCHAR,secondary_color VARCHAR,backgorund_color VARCHAR,bartint_color VARCHAR,barcolor_color VARCHAR,hasbanners VARCHAR,jsonmenu_string VARCHAR,wl VARCHAR)");
			db.execSQL("create table attendeesTable (eventId VARCHAR,guest_of VARCHAR,ticket_id VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,user_id VARCHAR,id VARCHAR,confirmed VARCHAR,updated VARCHAR,qr_code VARCHAR,category_id VARCHAR,motto VARCHAR,longbio VARCHAR,public_profile VARCHAR,linkedin_url VARCHAR)");
			db.execSQL("create table exhibitorTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,rate VARCHAR,twitter VARCHAR,linkedin VARCHAR,youtube VARCHAR,instagram VARCHAR,stand VARCHAR,link VARCHAR)");
			db.execSQL("create table exhibitorCategoryTable (id VARCHAR,categoryId VARCHAR,eventId VARCHAR)");
			db.execSQL("create table bannerTable (imagePath VARCHAR,timePreview VARCHAR,timeRotation VARCHAR,type VARCHAR,eventId VARCHAR,id VARCHAR)");
			db.execSQL("create table privilegesTable (eventId VARCHAR,favs VARCHAR,rate VARCHAR,note VARCHAR,linkedin VARCHAR)");
			db.execSQL("create table ponentsTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,rate VARCHAR,link VARCHAR,fullname VARCHAR)");
			db.execSQL("create table ponentsessionTable (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR,sessionId VARCHAR)");
			// FTS3 virtual tables ignore the declared column types. The VARCHAR labels here only
			// name the columns that the MATCH column filters refer to.
			db.execSQL("CREATE VIRTUAL TABLE attendeesFTS USING fts3 (eventId VARCHAR,guest_of VARCHAR,ticket_id VARCHAR,first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,user_id VARCHAR,id VARCHAR,confirmed VARCHAR,updated VARCHAR,qr_code VARCHAR,category_id VARCHAR,motto VARCHAR,longbio VARCHAR,public_profile VARCHAR,linkedin_url VARCHAR)");
			db.execSQL("CREATE VIRTUAL TABLE ponentsFTS USING fts3 (first_name VARCHAR,last_name VARCHAR,role VARCHAR,company VARCHAR,photo_url VARCHAR,email VARCHAR,id VARCHAR,type VARCHAR,eventId VARCHAR,language VARCHAR,translation_of VARCHAR,porder VARCHAR,numsession VARCHAR,description VARCHAR)");
			db.execSQL("create table notesTable (id VARCHAR,user_id VARCHAR,note VARCHAR,resource_type VARCHAR,resource_id VARCHAR,status VARCHAR)");
			db.execSQL("create table sessionTable (id VARCHAR,eventid VARCHAR,eventday VARCHAR,time VARCHAR,opening VARCHAR,description VARCHAR,shortdesc VARCHAR,room VARCHAR,title VARCHAR,sorder VARCHAR,stream VARCHAR,closing VARCHAR,rate VARCHAR,numspeakers VARCHAR,translation VARCHAR,isMeeting VARCHAR)");
			db.execSQL("create table memberTable (meetingId VARCHAR,firstName VARCHAR,lastName VARCHAR,userIs VARCHAR,company VARCHAR,role VARCHAR,photo VARCHAR)");
			db.execSQL("create table sessionLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table speakerLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table exhibitorLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table sponsorLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table attendeeLikeTable (id VARCHAR,status VARCHAR)");
			db.execSQL("create table dayTable (id VARCHAR,opening VARCHAR,closing VARCHAR,eventid VARCHAR,day VARCHAR)");
			db.execSQL("create table roomTable (id VARCHAR,name VARCHAR,eventid VARCHAR)");
			db.execSQL("create table streamTable (id VARCHAR,name VARCHAR,color VARCHAR,languaje VARCHAR,translationof VARCHAR,eventid VARCHAR,sorder VARCHAR)");
			db.execSQL("create table sessionponentTable (id VARCHAR,eventday VARCHAR,time VARCHAR,description VARCHAR,color VARCHAR,image VARCHAR,short_description VARCHAR,room VARCHAR,title VARCHAR,opening VARCHAR,closing VARCHAR,type VARCHAR,max_attendee VARCHAR,language VARCHAR,translation VARCHAR,streamId VARCHAR,register_session VARCHAR,speaker_alias VARCHAR,session_private VARCHAR,speaker_id VARCHAR,eventid VARCHAR)");
			db.execSQL("create table sponsorCatTable (id VARCHAR,event_id VARCHAR,ame VARCHAR,translateof VARCHAR)");
			db.execSQL("create table mapsTable (id VARCHAR,image VARCHAR,eventId VARCHAR)");
			db.execSQL("create table tabsTable (id VARCHAR,eventId VARCHAR,name VARCHAR,header VARCHAR,content VARCHAR)");
			db.execSQL("create table sponsorTable (ig VARCHAR,eventId VARCHAR,title VARCHAR,image VARCHAR,link VARCHAR,priority VARCHAR,categoryId VARCHAR,priorityType VARCHAR,description VARCHAR)");
			db.execSQL("create table registrationTable (id VARCHAR,question VARCHAR,type VARCHAR,language VARCHAR,response VARCHAR,attendeId VARCHAR)");
			db.execSQL("create table eventsTable (id VARCHAR PRIMARY KEY,ownerId VARCHAR,title VARCHAR,description VARCHAR,image VARCHAR,startTime VARCHAR,endTime VARCHAR,webSite VARCHAR,closed VARCHAR,timezone VARCHAR,venueAddress VARCHAR,venueName VARCHAR,latitude VARCHAR,longitude VARCHAR,language VARCHAR,url VARCHAR,isprivate VARCHAR,categoriId VARCHAR,twitterTag VARCHAR)");
			db.execSQL("create table eventsCategoryTable (id VARCHAR,status VARCHAR,name VARCHAR)");
			db.execSQL("create table mediaTable (mediaType VARCHAR,mediaId VARCHAR,mediaeventId VARCHAR,mediafileId VARCHAR,mediafileTitle VARCHAR,mediafileurl VARCHAR,mediafileMime VARCHAR)");
			db.execSQL("create table multilanguageTable (id VARCHAR,eventId VARCHAR,language VARCHAR)");
			db.execSQL("create table info (eventid VARCHAR,feedNonRead VARCHAR)");
			db.execSQL("create table firebaseSubscribed (suscription VARCHAR)");
			db.execSQL("create table menuTable (eventId VARCHAR,color VARCHAR,title VARCHAR,icon VARCHAR,witdh VARCHAR,heigth VARCHAR,action VARCHAR,object VARCHAR,is_private VARCHAR,withorder INT,colortxt VARCHAR,secondTitle VARCHAR)");
			db.execSQL("create table menuconfigTable (eventId VARCHAR,color VARCHAR,header VARCHAR,colortext VARCHAR,backimage VARCHAR)");
			db.execSQL("create table leadsTable (id VARCHAR PRIMARY KEY,attendeeId VARCHAR,rate VARCHAR,note VARCHAR,eventId VARCHAR,userId VARCHAR)");
			db.execSQL("create table cacheTable (id VARCHAR,timestamp VARCHAR DEFAULT '92233720368547758',eventId VARCHAR)");
			db.execSQL("create table chatGrupalTable (id VARCHAR,name VARCHAR,imageurl VARCHAR,eventId VARCHAR,attendeeId VARCHAR)");
			db.execSQL("create table ExhibitorsFilterGroup (eventId VARCHAR,groupId VARCHAR,name VARCHAR)");
			db.execSQL("create table ExhibitorsFilterCategory (eventId VARCHAR,groupId VARCHAR,categoryId VARCHAR,name VARCHAR,descripcion VARCHAR)");

	
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Every version change goes through here, whatever the old version was. Nothing is
			// migrated, so the cached rows are not carried into the new schema.
			mContext.deleteDatabase("gdpublishing");
			onCreate(db);
		}
	}
	
	public void exportDDBB(){
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			// Nothing is copied and nothing is shown when external storage is not writable.
			if (sd.canWrite()) {

				// java.io.File collapses the doubled separators, so this resolves to
				// data/<package>/databases/gdpublishing under the data directory.
				String currentDBPath = "//data//" + mContext.getPackageName()
						+ "//databases//gdpublishing";

				// The copy is written to the root of external storage under the same name, and it
				// replaces any earlier export.
				String backupDBPath = "/gdpublishing";

				File currentDB = new File(data, currentDBPath);

				File backupDB = new File(sd, backupDBPath);

				FileChannel src = new FileInputStream(currentDB).getChannel();

				FileChannel dst = new FileOutputStream(backupDB).getChannel();

				// Copies the whole file from offset 0 in one call, using the source size taken at
				// this moment.
				dst.transferFrom(src, 0, src.size());

				src.close();

				dst.close();
				Toast.makeText(mContext, "EXPORTADA " + backupDB.toString(),

				Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure, including a missing source file or a denied write, is shown to the user
			// as a toast and is not thrown further.
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
		}

	}
}
