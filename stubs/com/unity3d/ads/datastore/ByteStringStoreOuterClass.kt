// Stand-in for the ads SDK's stored message type of its byte string DataStores.
package com.unity3d.ads.datastore

class ByteStringStoreOuterClass {
    class ByteStringStore
}
