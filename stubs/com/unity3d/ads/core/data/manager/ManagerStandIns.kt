// Stand-in for the ads SDK's classes of com.unity3d.ads.core.data.manager that the service registry builds and names.
package com.unity3d.ads.core.data.manager

class OmidManager
class SDKPropertiesManager
class StorageManager
class TransactionEventManager
