/*
 * Carries one event together with the app and device fields, serializes it into a flat JSON object
 * with snake_case keys, and supports copying and value comparison. The thirty-eight fields each
 * have a plain getter and setter. copy, equals and hashCode cover all of them: equals and hashCode
 * use the same fields, so beans that are equal also hash the same. toJSONObject writes every field
 * under its own key, in declaration order, and toJsonString turns that object into text. A caller
 * can fill one bean, copy it, and change only the per-event fields on the copy.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * One event with the device fields, as uploaded to the collect URL.
 */
public class RecordBean implements Cloneable {
    /**
     * Default values follow the same rule as the other model class: strings start as "" and
     * primitives start at 0 or false, so every key is present in the output even if it was never
     * set.
     */
    private int versionCode;
    private String versionName = "";
    private String channel = "";
    private String packageName = "";
    private String moId = "";
    private String osVersion = "";
    private String deviceModel = "";
    private int batteryLevel;
    private String networkState = "";
    private int volume;
    private boolean headphonesPlugged;
    private String country = "";
    private String adId = "";
    private long firstInstallTime;
    private boolean paidUser;
    private String userSegment = "";
    private String language = "";
    private int installDays;
    private String eventName = "";
    private String chain = "";
    private String key = "";
    private String adSource = "";
    private String rewardType = "";
    /**
     * Reward amount and USD ad value are strings, so they serialize as JSON strings, while adValue
     * and revenue below are doubles and serialize as JSON numbers.
     */
    private String rewardAmount = "";
    private String adType = "";
    private String adValueUsd = "";
    /**
     * One of the two double fields; only these two can make a JSONObject put fail, because only a
     * double can be non-finite.
     */
    private double adValue;
    private String sessionId = "";
    /**
     * A long with no unit fixed by this class; it is written to "time" as it is.
     */
    private long time;
    private String adFormat = "";
    private String extra = "";
    private double revenue;
    private String adNetworkSegName = "";
    private boolean isFromNotification;
    private String msg = "";
    private boolean isFirstLaunch;
    private String simCountryCode = "";
    private String country2 = "";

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
    public boolean getPaidUser() { return paidUser; }
    public void setPaidUser(boolean paidUser) { this.paidUser = paidUser; }
    public String getUserSegment() { return userSegment; }
    public void setUserSegment(String userSegment) { this.userSegment = userSegment; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public int getInstallDays() { return installDays; }
    public void setInstallDays(int installDays) { this.installDays = installDays; }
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
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getAdFormat() { return adFormat; }
    public void setAdFormat(String adFormat) { this.adFormat = adFormat; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public double getRevenue() { return revenue; }
    public void setRevenue(double revenue) { this.revenue = revenue; }
    public String getAdNetworkSegName() { return adNetworkSegName; }
    public void setAdNetworkSegName(String adNetworkSegName) { this.adNetworkSegName = adNetworkSegName; }
    /**
     * The boolean getters for these two fields follow the is-prefix form, while the JSON keys are
     * is_from_notification and is_first_launch.
     */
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

    // Every field is a primitive or a String, so a shallow clone is a full copy.
    public RecordBean copy() {
        try {
            return (RecordBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // A same-instance check returns early, and the instanceof test below also returns false
        // for null.
        if (this == other) return true;
        if (!(other instanceof RecordBean)) return false;
        RecordBean o = (RecordBean) other;
        // Primitive fields are compared with ==, and Strings with Objects.equals, so two null
        // strings count as equal. A copy made by copy() with finite doubles is equal to its
        // source.
        return versionCode == o.versionCode &&
                Objects.equals(versionName, o.versionName) &&
                Objects.equals(channel, o.channel) &&
                Objects.equals(packageName, o.packageName) &&
                Objects.equals(moId, o.moId) &&
                Objects.equals(osVersion, o.osVersion) &&
                Objects.equals(deviceModel, o.deviceModel) &&
                batteryLevel == o.batteryLevel &&
                Objects.equals(networkState, o.networkState) &&
                volume == o.volume &&
                headphonesPlugged == o.headphonesPlugged &&
                Objects.equals(country, o.country) &&
                Objects.equals(adId, o.adId) &&
                firstInstallTime == o.firstInstallTime &&
                paidUser == o.paidUser &&
                Objects.equals(userSegment, o.userSegment) &&
                Objects.equals(language, o.language) &&
                installDays == o.installDays &&
                Objects.equals(eventName, o.eventName) &&
                Objects.equals(chain, o.chain) &&
                Objects.equals(key, o.key) &&
                Objects.equals(adSource, o.adSource) &&
                Objects.equals(rewardType, o.rewardType) &&
                Objects.equals(rewardAmount, o.rewardAmount) &&
                Objects.equals(adType, o.adType) &&
                Objects.equals(adValueUsd, o.adValueUsd) &&
                adValue == o.adValue &&
                Objects.equals(sessionId, o.sessionId) &&
                time == o.time &&
                Objects.equals(adFormat, o.adFormat) &&
                Objects.equals(extra, o.extra) &&
                revenue == o.revenue &&
                Objects.equals(adNetworkSegName, o.adNetworkSegName) &&
                isFromNotification == o.isFromNotification &&
                Objects.equals(msg, o.msg) &&
                isFirstLaunch == o.isFirstLaunch &&
                Objects.equals(simCountryCode, o.simCountryCode) &&
                Objects.equals(country2, o.country2);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the same thirty-eight fields that equals compares, in the same order.
        // Every field can be changed, so a bean must not be changed while it is a key in a
        // hash-based collection, or it will no longer be found.
        return Objects.hash(versionCode, versionName, channel, packageName, moId, osVersion, deviceModel, batteryLevel, networkState, volume, headphonesPlugged, country, adId, firstInstallTime, paidUser, userSegment, language, installDays, eventName, chain, key, adSource, rewardType, rewardAmount, adType, adValueUsd, adValue, sessionId, time, adFormat, extra, revenue, adNetworkSegName, isFromNotification, msg, isFirstLaunch, simCountryCode, country2);
    }

    /**
     * Writes all thirty-eight keys in declaration order. If adValue is NaN, the put for ad_value
     * fails and the object keeps only the 26 keys from version_code to ad_value_usd. If only
     * revenue is non-finite, it keeps 31 keys and lacks ad_network_seg_name onward.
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
            json.put("paid_user", paidUser);
            json.put("user_segment", userSegment);
            json.put("language", language);
            json.put("install_days", installDays);
            json.put("event_name", eventName);
            json.put("chain", chain);
            json.put("key", key);
            json.put("ad_source", adSource);
            json.put("reward_type", rewardType);
            json.put("reward_amount", rewardAmount);
            json.put("ad_type", adType);
            json.put("ad_value_usd", adValueUsd);
            json.put("ad_value", adValue);
            json.put("session_id", sessionId);
            json.put("time", time);
            json.put("ad_format", adFormat);
            json.put("extra", extra);
            json.put("revenue", revenue);
            json.put("ad_network_seg_name", adNetworkSegName);
            json.put("is_from_notification", isFromNotification);
            json.put("msg", msg);
            json.put("is_first_launch", isFirstLaunch);
            json.put("sim_country_code", simCountryCode);
            // The key is the field name as it stands, with no underscore added.
            json.put("country2", country2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Compact JSON text, rebuilt from the current fields on every call.
     */
    public String toJsonString() {
        return toJSONObject().toString();
    }
}
