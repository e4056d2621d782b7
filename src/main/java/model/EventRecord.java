/*
 * Carries one event's fields between Java code and JSON. fromJSONObject reads each field by its
 * snake_case key, and toJSONObject writes the same keys back in the same order. Neither touches
 * id, so a round trip leaves id at 0 until setId is called. Strings start empty and primitives
 * start at zero or false.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event kept in the database until a batch upload is accepted; id is its row id.
 */
public class EventRecord {
    private long id;
    /**
     * fromJSONObject can replace this empty default, like that of every String field, with null.
     */
    private String eventName = "";
    private String chain = "";
    private String key = "";
    private String adSource = "";
    private String rewardType = "";
    private String rewardAmount = "";
    private String adType = "";
    private String adValueUsd = "";
    private double adValue;
    private String recordType = "";
    private boolean paidUser;
    private String sessionId = "";
    private int installDays;
    private String adFormat = "";
    private String extra = "";
    private double revenue;
    private String adNetworkSegName = "";
    private boolean isFromNotification;
    private String msg = "";
    private boolean isFirstLaunch;
    private String simCountryCode = "";
    private String country2 = "";
    /**
     * Read with optLong, so a missing time becomes 0.
     */
    private long time;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public String getChain() { return chain; }
    public void setChain(String chain) { this.chain = chain; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAdSource() { return adSource; }
    public void setAdSource(String adSource) { this.adSource = adSource; }
    public String getRewardType() { return rewardType; }
    public void setRewardType(String rewardType) { this.rewardType = rewardType; }
    public String getRewardAmount() { return rewardAmount; }
    public void setRewardAmount(String rewardAmount) { this.rewardAmount = rewardAmount; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAdValueUsd() { return adValueUsd; }
    public void setAdValueUsd(String adValueUsd) { this.adValueUsd = adValueUsd; }
    public double getAdValue() { return adValue; }
    public void setAdValue(double adValue) { this.adValue = adValue; }
    public String getRecordType() { return recordType; }
    public void setRecordType(String recordType) { this.recordType = recordType; }
    public boolean getPaidUser() { return paidUser; }
    public void setPaidUser(boolean paidUser) { this.paidUser = paidUser; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public int getInstallDays() { return installDays; }
    public void setInstallDays(int installDays) { this.installDays = installDays; }
    public String getAdFormat() { return adFormat; }
    public void setAdFormat(String adFormat) { this.adFormat = adFormat; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public double getRevenue() { return revenue; }
    public void setRevenue(double revenue) { this.revenue = revenue; }
    public String getAdNetworkSegName() { return adNetworkSegName; }
    public void setAdNetworkSegName(String adNetworkSegName) { this.adNetworkSegName = adNetworkSegName; }
    public boolean isFromNotification() { return isFromNotification; }
    public void setFromNotification(boolean isFromNotification) { this.isFromNotification = isFromNotification; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public boolean isFirstLaunch() { return isFirstLaunch; }
    public void setFirstLaunch(boolean isFirstLaunch) { this.isFirstLaunch = isFirstLaunch; }
    public String getSimCountryCode() { return simCountryCode; }
    public void setSimCountryCode(String simCountryCode) { this.simCountryCode = simCountryCode; }
    public String getCountry2() { return country2; }
    public void setCountry2(String country2) { this.country2 = country2; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    /**
     * A missing key falls back by type instead of throwing: null for strings, NaN for doubles,
     * false for booleans, 0 for numbers.
     */
    public static EventRecord fromJSONObject(JSONObject json) {
        EventRecord r = new EventRecord();
        // isNull is true both for an absent key and for JSON null, so {"event_name":null} and {}
        // both leave eventName null. A present non-string value is turned into text, so
        // {"event_name":5} gives "5".
        r.setEventName(json.isNull("event_name") ? null : json.optString("event_name"));
        r.setChain(json.isNull("chain") ? null : json.optString("chain"));
        r.setKey(json.isNull("key") ? null : json.optString("key"));
        r.setAdSource(json.isNull("ad_source") ? null : json.optString("ad_source"));
        r.setRewardType(json.isNull("reward_type") ? null : json.optString("reward_type"));
        r.setRewardAmount(json.isNull("reward_amount") ? null : json.optString("reward_amount"));
        r.setAdType(json.isNull("ad_type") ? null : json.optString("ad_type"));
        r.setAdValueUsd(json.isNull("ad_value_usd") ? null : json.optString("ad_value_usd"));
        // optDouble gives NaN when ad_value is missing or not a number.
        r.setAdValue(json.optDouble("ad_value"));
        r.setRecordType(json.isNull("record_type") ? null : json.optString("record_type"));
        // optBoolean also takes the strings "true" and "false", in any case.
        r.setPaidUser(json.optBoolean("paid_user"));
        r.setSessionId(json.isNull("session_id") ? null : json.optString("session_id"));
        // optInt truncates a fractional number, so 3.9 becomes 3, and it parses numeric strings.
        r.setInstallDays(json.optInt("install_days"));
        r.setAdFormat(json.isNull("ad_format") ? null : json.optString("ad_format"));
        r.setExtra(json.isNull("extra") ? null : json.optString("extra"));
        r.setRevenue(json.optDouble("revenue"));
        r.setAdNetworkSegName(json.isNull("ad_network_seg_name") ? null : json.optString("ad_network_seg_name"));
        r.setFromNotification(json.optBoolean("is_from_notification"));
        r.setMsg(json.isNull("msg") ? null : json.optString("msg"));
        r.setFirstLaunch(json.optBoolean("is_first_launch"));
        r.setSimCountryCode(json.isNull("sim_country_code") ? null : json.optString("sim_country_code"));
        r.setCountry2(json.isNull("country2") ? null : json.optString("country2"));
        r.setTime(json.optLong("time"));
        return r;
    }

    /**
     * Writes the same keys fromJSONObject reads, in the same order.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // put only throws for a non-finite double; keys written before it are kept.
        try {
            // A null String removes its key rather than writing JSON null, so a field nulled by
            // fromJSONObject comes back out missing, and reading that output again gives null once
            // more.
            json.put("event_name", eventName);
            json.put("chain", chain);
            json.put("key", key);
            json.put("ad_source", adSource);
            json.put("reward_type", rewardType);
            json.put("reward_amount", rewardAmount);
            json.put("ad_type", adType);
            json.put("ad_value_usd", adValueUsd);
            // With adValue NaN, as a missing ad_value leaves it, put throws here and the object
            // returned holds at most the eight keys above.
            json.put("ad_value", adValue);
            json.put("record_type", recordType);
            json.put("paid_user", paidUser);
            json.put("session_id", sessionId);
            json.put("install_days", installDays);
            json.put("ad_format", adFormat);
            json.put("extra", extra);
            // revenue follows the same rule: a NaN value stops the writing here, after extra.
            json.put("revenue", revenue);
            json.put("ad_network_seg_name", adNetworkSegName);
            json.put("is_from_notification", isFromNotification);
            json.put("msg", msg);
            json.put("is_first_launch", isFirstLaunch);
            json.put("sim_country_code", simCountryCode);
            json.put("country2", country2);
            json.put("time", time);
        } catch (JSONException e) {
            // Only printed; the caller still gets the object, possibly partial.
            e.printStackTrace();
        }
        // Always a non-null object, even after a caught exception.
        return json;
    }
}
