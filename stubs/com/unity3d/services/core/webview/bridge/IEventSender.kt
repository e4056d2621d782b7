// Stand-in for the ads SDK's WebView bridge event sender.
package com.unity3d.services.core.webview.bridge

interface IEventSender
