package div.bind

import com.yandex.div.core.Disposable
import com.yandex.div.core.view2.Releasable

interface SubscriptionHolder : Releasable {
    val subscriptions: MutableList<Disposable>

    fun disposeSubscriptions() {
        for (subscription in subscriptions) {
            subscription.close()
        }
        // The list is cleared after closing, so a later dispose or release does not close the same
        // subscriptions again.
        subscriptions.clear()
    }

    fun addSubscription(subscription: Disposable?) {
        // Null and the Disposable.NULL instance, compared by identity, are never stored, so they are
        // never closed.
        if (subscription != null && subscription !== Disposable.NULL) {
            subscriptions.add(subscription)
        }
    }

    override fun release() {
        disposeSubscriptions()
    }
}
