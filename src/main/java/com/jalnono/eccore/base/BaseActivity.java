/*
 * Sets up the shared base for the app's screens: onCreate configures a custom action bar, applies
 * the language and stored colour config, may close the screen, and caches the user's status for
 * the current event. Subclasses then call the setTitle variants, setMenuIcon and setActionBarStyle
 * to fill that custom bar, with titles looked up in ORMMenu and translated by Translation. Small
 * pieces of screen state (chat, unread rooms, refresh flag, profile image) live in this activity's
 * private preferences. The isUserAllowed gate depends on the status field that onCreate fills, so
 * it is only meaningful after onCreate has run.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
	private FavoriteManager mFavorite;
	private ProgressDialog mProgressDialog;
	public IRefreshBack mListenerRefreshBack;
	private boolean hasPrivilegesFavs;
	DatabaseHandler mDatabaseHandler;
	public LinearLayout bannerLayout;
	/**
	 * Status of the user for the event whose id is stored under "eventId", read once in onCreate;
	 * isUserAllowed treats only the value 2 as allowed.
	 */
	public int status;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		mFavorite = FavoriteManager.getInstance(this);
		ActionBar actionBar= getSupportActionBar();

	// Without braces, this null check governs only the SplashActivity test and its block; the
	// language, style and status setup below run whatever the action bar is.
	if (actionBar != null)
		if (!"SplashActivity".equals(this.getLocalClassName())) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setCustomView(R.layout.custom_actionbar);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setElevation(3);
			actionBar.setDisplayShowTitleEnabled(false);
			// The custom view is hosted inside the support Toolbar, so its parent is cast to reach
			// the inset and padding settings.
			Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
	/*This is how you remove the padding from the toolbar, you will have the full control of what to display on screen*/
			parent.setContentInsetsAbsolute(0, 0);
			parent.getContentInsetEnd();
			parent.setPadding(0, 0, 0, 0);
		}
		// Language and colours are applied before any title is drawn, because the setTitle methods
		// read both Translation and Styles.
		Translation.setLanguage(this);
		Styles.getInstance().setcolorsIfNeeded(ORMConfig.getInstance(getApplicationContext()).getConfigList());

		// Close the screen on rooted or tampered devices
		if (Utils.cr(this)) {
			Toast.makeText(this, "DEVICE ROOTED", Toast.LENGTH_SHORT).show();
			// finish() only asks the system to close the screen; the rest of onCreate still runs.
			this.finish();
		}
		if (Utils.ctm(this)) {
			Toast.makeText(this, "DEVICE TAMPERED", Toast.LENGTH_SHORT).show();
			this.finish();
		}

		// With no stored event id the lookup gets an empty string as the event id.
		status =ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId","",this),this);
		super.onCreate(savedInstanceState);
    }

	public void hideActionbar(boolean isHidden){
		if(isHidden && getSupportActionBar()!=null){
			getSupportActionBar().hide();
		}
		else if(getSupportActionBar()!=null){
			getSupportActionBar().show();
		}
	}


	/**
	 * Fills title_text_0, using the tab title that ORMMenu stores for the item and menu; an empty
	 * result means no stored title, and the text then comes from the translation of the action
	 * name alone.
	 */
	public void setTitle(String title, String itemId,ActionBar actionBar,Context context,String menuId){
		View v = actionBar.getCustomView();
		TextView t = (TextView) v.findViewById(R.id.title_text_0);
		ImageView imgView = (ImageView) v.findViewById(R.id.action_bar_btn);
		imgView.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), itemId, this));
		t.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		String titleFromDB = ORMMenu.getInstance(context).getItemTabTitle(itemId,title,menuId);
		if (!titleFromDB.equals("")) {
			titleFromDB = Translation.getMenuString(title, context, titleFromDB);
			t.setText(titleFromDB);
		} else {
			t.setText(Translation.getMenuStringFromAction(context,title));
		}
	}

	/**
	 * Same lookup as the tab version but by item only, and writes to title_text; the menu button
	 * is tinted with this item's colour.
	 */
	public void setTitle(String title, String itemId,ActionBar actionBar){
		View v = actionBar.getCustomView();
		TextView t = (TextView) v.findViewById(R.id.title_text);
		ImageView imgView = (ImageView) v.findViewById(R.id.action_bar_btn);
		t.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		imgView.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), itemId, this));
		String titleFromDB = ORMMenu.getInstance(this).getItemTitle(itemId,title);
		if (!titleFromDB.equals("")) {
			titleFromDB = Translation.getMenuString(title, this, titleFromDB);
			t.setText(titleFromDB);
		} else {
			t.setText(Translation.getMenuStringFromAction(this,title));
		}
	}

	// Override navigation bar title
	public void setTitle(ActionBar bar,String title, String itemId) {
		View v = bar.getCustomView();
		TextView t = (TextView) v.findViewById(R.id.title_text);
		t.setTextColor(Styles.getInstance().getBarTintColor(itemId));

			t.setMaxLines(1);
			t.setEllipsize(TextUtils.TruncateAt.END);
		t.setText(title);
	}



	public EventPrivileges getEventPrivileges(String event_id){
		return ORMPrivileges.getInstance(this).getPrivilegesList(event_id);
	}


	public void setFirebaseAnalitycs(String category,String action){
		FirebaseAnalyticsManager.getInstance(this).logEvent(this.getClass().getName(),category,action);
	}



	public void setGenerailFirebaseAnalitycs(String source,String category,String action){
		FirebaseAnalyticsManager.getInstance(this).logEvent(source,category,action);
	}

	/**
	 * Throws if the activity has no support action bar.
	 */
	public void setActionBarStyle(String menuId,Context context) {

		getSupportActionBar().setBackgroundDrawable(
				Styles.getInstance().getDrawableBarColorEvent(getResources().getDrawable(R.drawable.bg_default_inverse_button_selector), menuId, context));
	}

	// Override navigation bar title
	public void setTitle(String title, String itemId) {

		View v = getSupportActionBar().getCustomView();

		TextView t = (TextView) v.findViewById(R.id.title_text);
		t.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		String titleFromDB = ORMMenu.getInstance(this).getItemTitle(itemId,title);
		if (!titleFromDB.equals("")) {
			titleFromDB = Translation.getMenuString(title, this, titleFromDB);
			t.setText(titleFromDB);
		} else {
			t.setText(Translation.getMenuStringFromAction(this,title));
		}
	}

	//Override navigation bar title
	public void setTitle(String title, String itemId,ActionBar actionBar,int slote,Context context) {
		View v = actionBar.getCustomView();
		TextView t = (TextView) v.findViewById(R.id.title_text);
		TextView t0 = (TextView) v.findViewById(R.id.title_text_0);
		TextView t2 = (TextView) v.findViewById(R.id.title_text_2);
		TextView t3 = (TextView) v.findViewById(R.id.title_text_3);
		t.setVisibility(View.GONE);
		t2.setVisibility(View.GONE);
		t3.setVisibility(View.GONE);
		t0.setVisibility(View.GONE);
		ImageView imgView = (ImageView) v.findViewById(R.id.action_bar_btn);
		t.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		t0.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		t2.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		t3.setTextColor(Styles.getInstance().getBarTintColor(itemId));
		imgView.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(context.getResources().getDrawable(R.drawable.selector), itemId, context));
		if (!title.equals("")) {
			String titleFromDB = ORMMenu.getInstance(context).getItemTitle(itemId,title);
			if (!titleFromDB.equals("")) {
				titleFromDB = Translation.getMenuString(title, context, titleFromDB);

			} else {
				titleFromDB = Translation.getMenuStringFromAction(context,title);
			}
			if(slote==1){
				t.setText(titleFromDB);
				t.setVisibility(View.VISIBLE);
			}
			else if(slote==2){
				t2.setText(titleFromDB);
				t2.setVisibility(View.VISIBLE);
			}
			else if(slote==3){
				t3.setText(titleFromDB);
				t3.setVisibility(View.VISIBLE);
			}
			else if(slote==0){
				t0.setText(titleFromDB);
				t0.setVisibility(View.VISIBLE);
			}
		}
	}

    @Override
	protected void onPause() {
		super.onPause();
	}



	public FavoriteManager getFavoriteManager(){
		return mFavorite;
	}


	/**
	 * Returns a new handler on each call.
	 */
	public DatabaseHandler getDatabaseHandler(Context context){
		return new DatabaseHandler(context);
	}

	/**
	 * A dialog that is still showing is dismissed first, so mProgressDialog always refers to the
	 * latest dialog and the old one is not left on screen.
	 */
	protected void showProgress(String text, String titleProgress) {

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissProgress();
		}

		mProgressDialog = android.app.ProgressDialog.show(this, titleProgress, text);
		mProgressDialog.setCancelable(true);

	}

	/**
	 * Same as the two-argument version but builds the dialog on the given context.
	 */
	protected void showProgress(Context context, String text, String titleProgress) {

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissProgress();
		}
		mProgressDialog = android.app.ProgressDialog.show(context, titleProgress, text);
		mProgressDialog.setCancelable(true);

	}

	/**
	 * Clearing the field makes repeated calls harmless.
	 */
	protected void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	public void showUserAlertForLogin(IUserRegistrationBack listener,Context context){
		Utils.showAlertUserLogged(context.getString(R.string.user_registration_required),listener,context);
	}
	public void showUserAlert(String msg,Context context){
		Utils.showAlert(msg, context);
	}


	/**
	 * getPreferences stores values in a file tied to this activity's class, so each subclass keeps
	 * its own copy of these keys, separate from the others.
	 */
	public void saveState(int state){
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putInt("state", state);
		editor.commit();
	}

	public int getState(){
		// Returns 2 when no state has been saved.
		return this.getPreferences(Context.MODE_PRIVATE).getInt("state", 2);
	}
	
	public boolean getChatStateReading(){
		return this.getPreferences(Context.MODE_PRIVATE).getBoolean("isOnChat", false);
	}
	
	public void saveChatStateReading(boolean isOnChat){
		
	}
	public void saveNewMessage(boolean isNewMessage){
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean("isNewMessage", isNewMessage);
		editor.commit();
	}
	public boolean isNewMessage(){
		return this.getPreferences(Context.MODE_PRIVATE).getBoolean("isNewMessage", false);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The list is copied and stored as one JSON array under "rooms"; each save replaces the whole
	 * stored list.
	 */
	public void saveRoomsNotRead(ArrayList<String> roomsList){
		Gson gson = new Gson();
		ArrayList<String> val = new ArrayList<>();
		val.addAll(roomsList);
		String json = gson.toJson(val);
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putString("rooms", json);
		editor.commit();
	}
	/**
	 * A missing entry yields an empty, modifiable list, so callers can add to it without a null
	 * check.
	 */
	public ArrayList<String> getRoomsNotRead(){
		String json = this.getPreferences(Context.MODE_PRIVATE).getString("rooms", "");
		if(json.equals("")){
			return new ArrayList<>();
		}
		else{
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
			}.getType();
			ArrayList<String> arr = gson.fromJson(json, type);
			return arr;
		}

	}
	/**
	 * Reads, updates and writes back the whole list, and keeps ids unique: with ["a"] stored,
	 * adding "b" gives ["a","b"], and adding "a" again leaves it unchanged.
	 */
	public void addRoomNotRead(String roomId){
		ArrayList<String> list = getRoomsNotRead();
		if(!list.contains(roomId)){
			list.add(roomId);
		}
		saveRoomsNotRead(list);
	}
	/**
	 * list.remove(Object) drops only the first matching id; since addRoomNotRead keeps ids unique,
	 * that clears it fully.
	 */
	public void removeRoomNotRead(String roomId){
		ArrayList<String> list = getRoomsNotRead();
		if(list.contains(roomId)){
			list.remove(roomId);
		}
		saveRoomsNotRead(list);
	}

	/**
	 * Tints the bar button with the menu's colour and routes its click to the listener, which must
	 * not be null when the button is tapped.
	 */
	public void setMenuIcon(ActionBar ab,final IMenuIconActionBar listener,String menuId){
		View v = ab.getCustomView();
		ImageView imgView = (ImageView)v.findViewById(R.id.action_bar_btn);
		imgView.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), menuId, getApplicationContext()));

		imgView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				listener.onMenuClicked();
			}
		});
	}

	/**
	 * Hides the bar button; the click listener is still attached, so if the button is shown again
	 * it calls the listener.
	 */
	public void removeHomeButton(ActionBar ab,final IMenuIconActionBar listener,String menuId){
		View v = ab.getCustomView();
		ImageView imgView = (ImageView)v.findViewById(R.id.action_bar_btn);
		imgView.setVisibility(View.GONE);
		imgView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				listener.onMenuClicked();
			}
		});
	}

	public void saveMyProfileImage(String image){
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putString("IMAGE", image);
		editor.commit();
	}

	public void saveToRefresh(boolean doRefresh){
		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		editor.putBoolean("refresh", doRefresh);
		editor.commit();
	}

	public boolean hasToRefresh(){
		// Defaults to true, so a screen refreshes until saveToRefresh(false) is stored.
		return this.getPreferences(Context.MODE_PRIVATE).getBoolean("refresh", true);
	}
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * Returns true only when status is 2. Otherwise it shows the login alert when a listener is
	 * given, or the attendance alert when it is null, and returns false.
	 */
	public boolean isUserAllowed(Context context, IUserRegistrationBack listener){
		if(status==2){
			return true;
		}
		else{
			if(listener!=null)
			showUserAlertForLogin(listener,context);
			else{
				Utils.showAlert(context.getString(R.string.user_attendance_required),context);
			}
			return false;
		}

	}

}
