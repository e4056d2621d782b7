// Stand-in for the ads SDK's ClientProperties: holds the application Context.
package com.unity3d.services.core.properties

import android.content.Context

object ClientProperties {
    private var applicationContext: Context? = null

    fun getApplicationContext(): Context? = applicationContext

    fun setApplicationContext(context: Context?) {
        applicationContext = context
    }
}
