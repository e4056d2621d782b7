// Stand-in for the ads SDK's classes of com.unity3d.services.core.network.core that the service registry builds and names.
package com.unity3d.services.core.network.core

class HttpClient
