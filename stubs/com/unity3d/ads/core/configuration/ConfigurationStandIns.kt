// Stand-in for the ads SDK's classes of com.unity3d.ads.core.configuration that the service registry builds and names.
package com.unity3d.ads.core.configuration

class GameServerIdReader
