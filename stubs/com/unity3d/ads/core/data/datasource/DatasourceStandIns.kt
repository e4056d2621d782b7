// Stand-in for the ads SDK's classes of com.unity3d.ads.core.data.datasource that the service registry builds and names.
package com.unity3d.ads.core.data.datasource

import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass

interface ByteStringDataSource
class AndroidByteStringDataSource(
    val dataStore: DataStore<ByteStringStoreOuterClass.ByteStringStore>
) : ByteStringDataSource
class DynamicDeviceInfoDataSource
class LegacyUserConsentDataSource
class MediationDataSource
class PrivacyDeviceInfoDataSource
class StaticDeviceInfoDataSource
class UniversalRequestDataSource
class WebviewConfigurationDataSource
