/*
 * Holds a user's account and profile data that Gson maps from JSON, with four unannotated fields
 * (qr, eventLoggedIn, delegateType, ticketId) matched by their Java names. Several getters turn
 * null into "": role, company, longitude and latitude directly, and id, username, email,
 * forgotten_password_time and last_login through isNotNull. getQr also writes "" back into the
 * field. getPhoto_url turns a stored path into a full address under a fixed base. All other
 * getters return the stored value unchanged, so they can return null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable{

	@SerializedName("id")
		String id;

	@SerializedName("username")
		String username;

	@SerializedName("email")
		String email;

	@SerializedName("forgotten_password_time")
		String forgotten_password_time;

	@SerializedName("created_on")
		String created_on;

	@SerializedName("last_login")
		String last_login;

	@SerializedName("active")
	String active;

	@SerializedName("linkedin_id")
	String linkedin_id;

	@SerializedName("twitter_id")
	String twitter_id;

	@SerializedName("moderate")
	String moderate;

	@SerializedName("user_alias")
	String user_alias;

	@SerializedName("first_name")
	String first_name;

	@SerializedName("last_name")
	String last_name;

	@SerializedName("role")
	String role;

	@SerializedName("company")
	String company;

	@SerializedName("linkedin_url")
	String linkedin_url;

	@SerializedName("twitter_user")
	String twitter_user;

	@SerializedName("public_account")
	String public_account;

	@SerializedName("facebook_url")
	String facebook_url;

	@SerializedName("googleplus_url")
	String googleplus_url;

	@SerializedName("site_url")
	String site_url;

	@SerializedName("photo_url")
	String photo_url;

	@SerializedName("motto")
	String motto;

	@SerializedName("longitude")
	String longitude;

	@SerializedName("latitude")
	String latitude;

	@SerializedName("long_bio")
	String long_bio;

	String qr;

	/**
	 * The Java field is user_token while the JSON key is "userToken", and only the annotation
	 * connects the two.
	 */
	@SerializedName("userToken")
	String user_token;

	@SerializedName("phone")
	String phone;

	String eventLoggedIn;

	String delegateType;

	String ticketId;

	/**
	 * Takes 32 Strings in a fixed order that does not match the field order: user_token comes
	 * before qr, and ticketId comes before delegateType. Arguments in the wrong order still
	 * compile because every parameter has the same type.
	 */
	public User(String id, String username, String email, String forgotten_password_time, String created_on,
			String last_login, String active, String linkedin_id, String twitter_id, String moderate,
			String user_alias, String first_name, String last_name, String role, String company,
			String linkedin_url, String twitter_user, String public_account, String facebook_url,
			String googleplus_url, String site_url, String photo_url, String motto, String longitude,
			String latitude, String long_bio, String user_token, String qr, String phone, String eventLoggedIn, String ticketId, String delegateType) {
		this.id = id;
		this.username = username;
		this.email = email;
		this.forgotten_password_time = forgotten_password_time;
		this.created_on = created_on;
		this.last_login = last_login;
		this.active = active;
		this.linkedin_id = linkedin_id;
		this.twitter_id = twitter_id;
		this.moderate = moderate;
		this.user_alias = user_alias;
		this.first_name = first_name;
		this.last_name = last_name;
		this.role = role;
		this.company = company;
		this.linkedin_url = linkedin_url;
		this.twitter_user = twitter_user;
		this.public_account = public_account;
		this.facebook_url = facebook_url;
		this.googleplus_url = googleplus_url;
		this.site_url = site_url;
		this.photo_url = photo_url;
		this.motto = motto;
		this.longitude = longitude;
		this.latitude = latitude;
		this.long_bio = long_bio;
		this.qr = qr;
		this.user_token = user_token;
		this.phone = phone;
		this.eventLoggedIn = eventLoggedIn;
		this.delegateType = delegateType;
		this.ticketId = ticketId;
	}

	/**
	 * Both branches return the field as it is, so a null value reaches the caller.
	 */
	public String getEventLoggedIn() {
		if(eventLoggedIn != null){
			return eventLoggedIn;
		}else{
			return eventLoggedIn;
		}
	}

	public void setEventLoggedIn(String eventLoggedIn) {
		this.eventLoggedIn= eventLoggedIn;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	/**
	 * A missing role is returned as "", so display code can use it without a null check.
	 */
	public String getRole() {
		if(role != null){
		    return role;
		}else{
		    return "";
		}
		
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCompany() {
		if(company != null) {
		    return company;
		}else{
		    return "";
		}
		
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLinkedin_url() {
		return linkedin_url;
	}

	public void setLinkedin_url(String linkedin_url) {
		this.linkedin_url = linkedin_url;
	}

	public String getTwitter_user() {
		return twitter_user;
	}

	public void setTwitter_user(String twitter_user) {
		this.twitter_user = twitter_user;
	}

	public String getFacebook_url() {
		return facebook_url;
	}

	public void setFacebook_url(String facebook_url) {
		this.facebook_url = facebook_url;
	}

	public String getGoogleplus_url() {
		return googleplus_url;
	}

	public void setGoogleplus_url(String googleplus_url) {
		this.googleplus_url = googleplus_url;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_url(String site_url) {
		this.site_url = site_url;
	}

	/**
	 * A null value, or one containing "/img/user2.png", returns the base address alone. A value
	 * containing "http" is returned unchanged. Any other value gets the base in front, so
	 * "/uploads/a.jpg" becomes the base followed by "/uploads/a.jpg". No separator is added, so a
	 * stored path needs its own leading slash.
	 */
	public String getPhoto_url() {
		if(photo_url != null && !photo_url.contains("/img/user2.png")){
			if(photo_url.contains("http")){
				return photo_url;
			}else{
				return "https://customer-portal.example" + photo_url;
			}
		}else{
		    return "https://customer-portal.example";
		}
		
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getLongitude() {
		if(longitude == null){
			return "";
		}
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		if(latitude == null){
			return "";
		}
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLong_bio() {
		return long_bio;
	}

	public void setLong_bio(String long_bio) {
		this.long_bio = long_bio;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	/**
	 * Routed through isNotNull, so the result is never null.
	 */
	public String getId() {
		return isNotNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return isNotNull(username);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return isNotNull(email);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getForgotten_password_time() {
		return isNotNull(forgotten_password_time);
	}

	public void setForgotten_password_time(String forgotten_password_time) {
		this.forgotten_password_time = forgotten_password_time;
	}

	/**
	 * Unlike the getters around it, this one returns the raw field and can return null.
	 */
	public String getCreated_on() {
		return created_on;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getLast_login() {
		return isNotNull(last_login);
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getLinkedin_id() {
		return linkedin_id;
	}

	public void setLinkedin_id(String linkedin_id) {
		this.linkedin_id = linkedin_id;
	}

	public String getTwitter_id() {
		return twitter_id;
	}

	public void setTwitter_id(String twitter_id) {
		this.twitter_id = twitter_id;
	}

	public String getModerate() {
		return moderate;
	}

	public void setModerate(String moderate) {
		this.moderate = moderate;
	}

	public String getUser_alias() {
		return user_alias;
	}

	public void setUser_alias(String user_alias) {
		this.user_alias = user_alias;
	}

	public String getPublic_account() {
		return public_account;
	}

	public void setPublic_account(String public_account) {
		this.public_account = public_account;
	}

	/**
	 * Stores "" into the field on the first read. After that the field itself is non-null, so
	 * Gson, which leaves out null fields by default, will then write "qr" as an empty string.
	 */
	public String getQr() {
		if(qr == null) {
			qr = "";
		}
		return qr;
	}

	public void setQr(String qr){
		this.qr = qr;
	}

	public String getTicketId(){
		return ticketId;
	}

	public void setTicketId(String ticketId){
		this.ticketId = ticketId;
	}

	public String getDelegateType(){
		return delegateType;
	}

	public void setDelegateType(String delegateType){
		this.delegateType = delegateType;
	}

	/**
	 * Returns "" for null and passes any other value through unchanged, including "". The getters
	 * above use it to make sure they never return null.
	 */
	public String isNotNull(String property){
		if (property == null){
			return "";
		}
		return property;
    }




}
