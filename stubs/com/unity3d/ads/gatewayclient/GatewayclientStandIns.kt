// Stand-in for the ads SDK's classes of com.unity3d.ads.gatewayclient that the service registry builds and names.
package com.unity3d.ads.gatewayclient

class GatewayClient
