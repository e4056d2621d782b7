/*
 * Returns the application Context, read from ClientProperties on every call, so the result may be
 * null.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.services.core.properties.ClientProperties

internal object ApplicationContextProvider : () -> Context? {
    override fun invoke(): Context? = ClientProperties.getApplicationContext()
}
