/*
 * Creates a ConfigurationReader with no arguments, so this object needs no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

internal object ConfigurationReaderProvider : () -> ConfigurationReader {
    override fun invoke() = ConfigurationReader()
}
