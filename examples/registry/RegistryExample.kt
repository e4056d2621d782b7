package registry

import com.unity3d.ads.AdsStandIns
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Show
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.ServicesRegistry
import com.unity3d.services.core.di.UnityAdsServices
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Builds the ads SDK's service registry, resolves InitializeBoldSDK, Load and Show and prints what each was wired with. */
@RunWith(RobolectricTestRunner::class)
class RegistryExample {
    private val registry = ServicesRegistry()

    @Test
    fun wireInitializeLoadAndShow() {
        UnityAdsServices.register(registry, RuntimeEnvironment.getApplication())
        AdsStandIns.register(registry)
        println("Registered ${registry.keys.size} services")
        for (type in listOf(InitializeBoldSDK::class, Load::class, Show::class)) {
            val service: Any = registry.resolveService(ServiceKey("", type))
            println("${type.simpleName} -> ${service.javaClass.simpleName}")
            for (field in service.javaClass.declaredFields) {
                field.isAccessible = true
                val value = field.get(service)
                val shown = if (value is CoroutineDispatcher) value.toString() else value.javaClass.simpleName
                println("  ${field.name}: $shown${namedKey(value)?.let { " [\"$it\"]" } ?: ""}")
            }
        }
    }

    /** The name of the named key this value came from: the single holding it, or the one key of its class. */
    private fun namedKey(value: Any): String? {
        val named = registry.keys.filter { it.name.isNotEmpty() && it.clazz.isInstance(value) }
        return (named.firstOrNull { registry.resolveService<Any?>(it) === value }
            ?: named.singleOrNull { registry.resolveService<Any?>(it)?.javaClass == value.javaClass })?.name
    }
}
