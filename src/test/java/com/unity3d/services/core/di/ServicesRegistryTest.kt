/*
 * Builds one ServicesRegistry filled by UnityAdsServices.register and AdsStandIns.register, then
 * checks it by resolving ServiceKeys made of a name and a type. The tests cover every key
 * resolving to its type, names splitting one type into distinct bindings, and shared versus
 * per-call instances. They also cover UnityAdsModule's scope builders and the error for an unknown
 * key. JUnit makes a new test instance per method, so each test gets a fresh registry and no
 * cached instances carry over.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.AdsStandIns
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.services.core.domain.SDKDispatchers
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServicesRegistryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Both registration calls fill the same registry, so the key count checked below covers both.
     */
    private val registry = ServicesRegistry().also {
        UnityAdsServices.register(it, context)
        AdsStandIns.register(it)
    }

    /**
     * The empty name is the key used for unnamed bindings.
     */
    private fun <T> resolve(name: String, type: kotlin.reflect.KClass<*>): T = registry.resolveService(ServiceKey(name, type))

    @Test
    fun everyRegisteredKeyResolvesToAnInstanceOfItsType() {
        // The key count is fixed, so any registration added or removed must update this number.
        assertEquals(96 + 33, registry.keys.size)
        for (key in registry.keys) {
            // Resolving every key builds every dependency chain, so a missing or mistyped binding
            // fails here, with the key and the value in the message.
            val service: Any? = registry.resolveService(key)
            assertTrue("$key gave $service", key.clazz.isInstance(service))
        }
        // The Context binding resolves to the application context, not just any context.
        assertSame(context.applicationContext, resolve("", Context::class))
    }

    @Test
    fun namedKeysOfOneTypeGiveDifferentInstances() {
        // Each request name maps to its own policy class, compared by simple class name.
        val policies = listOf("init_req", "ad_req", "other_req", "operative_event_req")
            .map { resolve<GetRequestPolicy>(it, GetRequestPolicy::class).javaClass.simpleName }
        assertEquals(
            listOf("GetInitRequestPolicy", "AndroidGetAdRequestPolicy", "GetOtherRequestPolicy", "GetOperativeEventRequestPolicy"),
            policies
        )
        val stores = listOf("gateway_cache.pb", "privacy.pb", "privacy_fsm.pb", "native_configuration.pb", "iap_transaction.pb")
            .map { resolve<ByteStringDataSource>(it, ByteStringDataSource::class) }
        // Equal list and set sizes mean no two names share one instance, for the five data stores
        // and for the three dispatchers.
        assertEquals(stores.size, stores.toSet().size)
        val dispatchers = listOf("default_dispatcher", "main_dispatcher", "io_dispatcher").map { resolve<CoroutineDispatcher>(it, CoroutineDispatcher::class) }
        assertEquals(dispatchers.size, dispatchers.toSet().size)
        // LegacyShowUseCase must hold the very instance bound as default_dispatcher, which holds
        // only if that binding is shared.
        assertSame(dispatchers[0], resolve<LegacyShowUseCase>("", LegacyShowUseCase::class).defaultDispatcher)
    }

    @Test
    fun providersShareOneInstanceAndFactoriesBuildANewOneEachTime() {
        // Shared bindings return the same object on every resolve, named or unnamed. Factory
        // bindings, including the ad_req policy and show_scope, build a new object on each call.
        assertSame(resolve("", SessionRepository::class), resolve("", SessionRepository::class))
        assertSame(resolve("init_req", GetRequestPolicy::class), resolve("init_req", GetRequestPolicy::class))
        val load: Load = resolve("", Load::class)
        assertSame(load, resolve("", Load::class))
        assertNotSame(resolve("", GetAdRequest::class), resolve("", GetAdRequest::class))
        assertNotSame(resolve("ad_req", GetRequestPolicy::class), resolve("ad_req", GetRequestPolicy::class))
        assertNotSame(resolve("show_scope", CoroutineScope::class), resolve("show_scope", CoroutineScope::class))
    }

    @Test
    fun moduleScopesAreChildrenOfTheParentJobOnTheirDispatcher() {
        // Each builder gets a fresh parent Job. The new scope's Job must be that parent's only
        // child, run on the paired dispatcher, carry the handler, and be cancelled when the parent
        // is.
        val module = UnityAdsModule()
        val dispatchers = SDKDispatchers()
        val handler = CoroutineExceptionHandler { _, _ -> }
        val builders = listOf(
            module::initCoroutineScope to dispatchers.default, module::loadCoroutineScope to dispatchers.default,
            module::showCoroutineScope to dispatchers.main, module::omidCoroutineScope to dispatchers.main,
            module::getTokenCoroutineScope to dispatchers.default, module::transactionCoroutineScope to dispatchers.io
        )
        for ((build, dispatcher) in builders) {
            val parent = Job()
            val scope = build(dispatchers, handler, parent)
            val job = scope.coroutineContext[Job]!!
            assertEquals(listOf(job), parent.children.toList())
            assertSame(dispatcher, scope.coroutineContext[ContinuationInterceptor])
            assertSame(handler, scope.coroutineContext[CoroutineExceptionHandler])
            parent.cancel()
            assertTrue(job.isCancelled)
        }
    }

    @Test
    fun resolvingAnUnregisteredKeyFailsNamingIt() {
        // banner_req has no GetRequestPolicy binding, so resolving it throws IllegalStateException
        // naming the qualified type and the quoted key name.
        val e = assertThrows(IllegalStateException::class.java) { resolve<Any>("banner_req", GetRequestPolicy::class) }
        assertEquals("No service registered for ${GetRequestPolicy::class.qualifiedName} named \"banner_req\"", e.message)
    }
}
