package com.unity3d.services.core.di

/**
 * Holds the SDK's services by key: a single entry builds its instance once, on the first resolve,
 * and hands that one out after; a factory entry builds a new instance on every resolve.
 */
class ServicesRegistry {
    private val entries = LinkedHashMap<ServiceKey, () -> Any?>()

    val keys: Set<ServiceKey> get() = entries.keys

    fun <T> single(key: ServiceKey, provider: () -> T) {
        val instance = lazy(provider)
        entries[key] = { instance.value }
    }

    fun <T> factory(key: ServiceKey, provider: () -> T) {
        entries[key] = provider
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T {
        val entry = entries[key] ?: throw IllegalStateException("No service registered for ${key.clazz.qualifiedName} named \"${key.name}\"")
        return entry() as T
    }
}
