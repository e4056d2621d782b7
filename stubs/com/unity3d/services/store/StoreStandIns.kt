// Stand-in for the ads SDK's classes of com.unity3d.services.store that the service registry builds and names.
package com.unity3d.services.store

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.core.StoreExceptionHandler

class StoreMonitor(val storeExceptionHandler: StoreExceptionHandler)
class StoreWebViewEventSender(val eventSender: IEventSender)
