package com.unity3d.services.core.di

import kotlin.reflect.KClass

/**
 * Identifies a service by its type and a name; the empty name is the unnamed binding of the type.
 */
data class ServiceKey(val name: String, val clazz: KClass<*>)
