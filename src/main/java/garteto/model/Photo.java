/*
 * Holds one photo record parsed from JSON: ids, URLs, text, publish and share flags, view, comment
 * and rate statistics, licence, status, rating, raw tags and location. parseJson copies each key
 * that is present and keeps the defaults for the rest. Comments, rates, tag list and owner are not
 * parsed here; callers attach them through setters.
 */
package garteto.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo  {

	/**
	 * These three read 1, not 0, when their keys are absent from the JSON.
	 */
	private int id = 1;
	private int userId = 1;
	private int appId = 1;
	private String album = null;
	private String type = null;
	
	private String title = null;
	private String desc = null;
	
	private String category = null;
	private String url = null;
	private String smallUrl = null;
	private String midUrl = null;
	private Date createdAt = null;
	private Date publishedAt = null;
	private int publish = 0;
	private int share = 0;

	private int statViews = 0;
	private int statComments = 0;
	private int statRates = 0;
	private int statRate1 = 0;
	private int statRate2 = 0;
	private int statRate3 = 0;
	private int statRate4 = 0;
	private int statRate5 = 0;
	
	private int license = 0;
	private int status = 0;
	private int rating = 0;
	
	/**
	 * Null until setComments or setRates is called; no empty list is created.
	 */
	private ArrayList<Comment> comments = null;
	private ArrayList<Rate> rates = null;
	private UserProfile owner;

    /**
     * tagList is filled only by setTagList, while tagString keeps the raw "tags" value from the
     * JSON.
     */
    private ArrayList tagList = null;
    private String tagString;
    private JSONObject location;

	public Photo() {}
	
	public Photo(JSONObject jsonObject) throws JSONException {
		this.parseJson(jsonObject);
	}

	public void parseJson(JSONObject json) throws JSONException {
		if (json.has("id")) { id = json.getInt("id"); }
		if (json.has("user_id")) { userId = json.getInt("user_id"); }
		if (json.has("app_id")) { appId = json.getInt("app_id"); }
		if (json.has("album")) { album = json.getString("album"); }
		if (json.has("type")) { type = json.getString("type"); }
		if (json.has("title")) { title = json.getString("title"); }
		if (json.has("desc")) {
			desc = json.getString("desc");
			// The literal text "null" is stored as an empty description.
			if (desc == null || "null".equals(desc)) {
				desc = "";
			}
		}
		if (json.has("category")) { category = json.getString("category"); }
		if (json.has("url")) { url = json.getString("url"); }
		if (json.has("small")) { smallUrl = json.getString("small"); }
		if (json.has("mid")) { midUrl = json.getString("mid"); }
		if (json.has("publish")) { publish = json.getInt("publish"); }
		if (json.has("share")) { share = json.getInt("share"); }
		// The stat_rate1 to stat_rate5 counts are stored, but only views, comments and the total
		// rate count have getters.
		if (json.has("stat_views")) { statViews = json.getInt("stat_views"); }
		if (json.has("stat_comments")) { statComments = json.getInt("stat_comments"); }
		if (json.has("stat_rates")) { statRates = json.getInt("stat_rates"); }
		if (json.has("stat_rate1")) { statRate1 = json.getInt("stat_rate1"); }
		if (json.has("stat_rate2")) { statRate2 = json.getInt("stat_rate2"); }
		if (json.has("stat_rate3")) { statRate3 = json.getInt("stat_rate3"); }
		if (json.has("stat_rate4")) { statRate4 = json.getInt("stat_rate4"); }
		if (json.has("stat_rate5")) { statRate5 = json.getInt("stat_rate5"); }

		if (json.has("license")) { license = json.getInt("license"); }
		if (json.has("status")) { status = json.getInt("status"); }
		if (json.has("rating")) { rating = json.getInt("rating"); }

		if (json.has("tags")) { tagString = json.getString("tags"); }
        // optJSONObject gives null when "location" is not an object, so location may be null even
        // when the key exists.
        if (json.has("location")) { location = json.optJSONObject("location"); }

		// A SimpleDateFormat built without a locale uses the device's default locale and time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat();
		format.applyPattern("yyyy-MM-dd HH:mm:ss");
		// Both dates share one try block, so a created_at that fails to parse also skips
		// published_at, and both stay null.
		try {
			if (json.has("created_at")) {
				this.createdAt = format.parse(json.getString("created_at"));
			}
			// A blank or spaces-only published_at is skipped rather than parsed, which leaves
			// publishedAt null.
			if (json.has("published_at") && !"".equals(json.getString("published_at").trim())) {
				this.publishedAt = format.parse(json.getString("published_at"));
			}
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getDesc() {
		return desc;
	}

	public String getMidUrl() {
		return midUrl;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
	
	public int getPublish() {
		return publish;
	}

	public int getStatViews() {
		return statViews;
	}

	public int getStatComments() {
		return statComments;
	}

	public int getStatRates() {
		return statRates;
	}

	public ArrayList getComments() {
		return comments;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public ArrayList getRates() {
		return rates;
	}

	public void setRates(ArrayList rates) {
		this.rates = rates;
	}

    public void setTagList(ArrayList tagList){
        this.tagList = tagList;
    }

    public ArrayList getTagList(){
        return this.tagList;
    }
	
	public UserProfile getOwner() {
		return this.owner;
	}
	
	public void setOwner(UserProfile owner) {
		this.owner = owner;
	}

	public String getTagString() {
		return tagString;
	}

	public void setTagString(String tagString) {
		this.tagString = tagString;
	}

	public int getStatus() {
		return status;
	}

	public int getRating() {
		return rating;
	}

	public int getLicense() {
		return license;
	}

    public JSONObject getLocation() {
        return this.location;
    }
}
