package div.bind

import com.yandex.div.core.d_2
import com.yandex.div.core.view2.p0

interface SubscriptionHolder : p0 {
    val subscriptions: MutableList<d_2>

    fun disposeSubscriptions() {
        for (subscription in subscriptions) {
            subscription.close()
        }
        // The list is cleared after closing, so a later dispose or release does not close the same
        // subscriptions again.
        subscriptions.clear()
    }

    fun addSubscription(subscription: d_2?) {
        // Null and the d_2.i8 instance, compared by identity, are never stored, so they are never
        // closed.
        if (subscription != null && subscription !== d_2.i8) {
            subscriptions.add(subscription)
        }
    }

    override fun release() {
        disposeSubscriptions()
    }
}
