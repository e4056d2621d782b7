// Stand-in for AppLovin MAX's AppLovinSdkSettings: keeps the user id; verbose logging is accepted and unused.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private String userIdentifier;

    public String getUserIdentifier() { return userIdentifier; }
    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }
    public void setVerboseLogging(boolean verboseLogging) { }
}
