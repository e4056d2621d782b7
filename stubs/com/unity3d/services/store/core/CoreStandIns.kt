// Stand-in for the ads SDK's classes of com.unity3d.services.store.core that the service registry builds and names.
package com.unity3d.services.store.core

import com.unity3d.services.store.StoreWebViewEventSender

class GatewayStoreExceptionHandler : StoreExceptionHandler
class StoreEventListenerFactory(val storeWebViewEventSender: StoreWebViewEventSender)
interface StoreExceptionHandler
