/*
 * Holds the app and device fields captured at upload time together with a list of event records,
 * and turns them into one JSON object with snake_case keys. The event list goes last, under
 * "records", as an array built from each record's own toJSONObject. The getters and setters only
 * read and store values; nothing is checked. Each call to toJSONObject or toJsonString builds a
 * new object from the current fields, so changes made between calls show up in the next result.
 * Compared with the single-event record, it has no paid-user or install-days field and no
 * per-event fields.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * A batch of cached events with the device fields at upload time, sent to the batch URL.
 */
public class MultiRecord {
    private int versionCode;
    /**
     * Every String field starts as "", so a field that is never set is still written, as an empty
     * string value, rather than being left out.
     */
    private String versionName = "";
    private String channel = "";
    private String packageName = "";
    private String moId = "";
    private String osVersion = "";
    private String deviceModel = "";
    /**
     * The int, long and boolean fields start at 0 or false, and those defaults are serialized like
     * any other value.
     */
    private int batteryLevel;
    private String networkState = "";
    private int volume;
    private boolean headphonesPlugged;
    private String country = "";
    private String adId = "";
    private long firstInstallTime;
    private String userSegment = "";
    private String language = "";
    /**
     * Starts as an empty list, so a batch with no events serializes "records" as an empty array.
     */
    private List<EventRecord> records = new ArrayList<>();

    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getMoId() { return moId; }
    public void setMoId(String moId) { this.moId = moId; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public int getBatteryLevel() { return batteryLevel; }
    public void setBatteryLevel(int batteryLevel) { this.batteryLevel = batteryLevel; }
    public String getNetworkState() { return networkState; }
    public void setNetworkState(String networkState) { this.networkState = networkState; }
    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }
    public boolean getHeadphonesPlugged() { return headphonesPlugged; }
    public void setHeadphonesPlugged(boolean headphonesPlugged) { this.headphonesPlugged = headphonesPlugged; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public long getFirstInstallTime() { return firstInstallTime; }
    public void setFirstInstallTime(long firstInstallTime) { this.firstInstallTime = firstInstallTime; }
    public String getUserSegment() { return userSegment; }
    public void setUserSegment(String userSegment) { this.userSegment = userSegment; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    /**
     * Returns the list this object holds, not a copy, so adding to it changes what the next
     * serialization contains.
     */
    public List<EventRecord> getRecords() { return records; }
    /**
     * Keeps the caller's list reference; later changes the caller makes to that list also appear
     * in the output.
     */
    public void setRecords(List<EventRecord> records) { this.records = records; }

    /**
     * Writes the sixteen scalar fields first and the event array last; a failure inside the try
     * stops the writes that follow it, and the object is returned either way.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // put only throws for a non-finite double; keys written before it are kept.
        try {
            json.put("version_code", versionCode);
            json.put("version_name", versionName);
            json.put("channel", channel);
            json.put("package_name", packageName);
            json.put("mo_id", moId);
            json.put("os_version", osVersion);
            json.put("device_model", deviceModel);
            json.put("battery_level", batteryLevel);
            json.put("network_state", networkState);
            json.put("volume", volume);
            json.put("headphones_plugged", headphonesPlugged);
            json.put("country", country);
            json.put("ad_id", adId);
            json.put("first_install_time", firstInstallTime);
            json.put("user_segment", userSegment);
            json.put("language", language);
            JSONArray array = new JSONArray();
            // Records are added in list order, and a JSONArray keeps that order, so the server
            // sees events in the order they were cached.
            for (EventRecord record : records) array.put(record.toJSONObject());
            json.put("records", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Produces compact JSON without indentation, rebuilt from the fields each time it is called.
     */
    public String toJsonString() {
        return toJSONObject().toString();
    }
}
