/*
 * Holds one event-config entry: its type, name, token and two values.
 */
package app.adjust

data class AdjustEventCfg(
    val eventType: String,
    val eventName: String,
    val eventToken: String,
    val eventValue1: String,
    val eventValue2: String
)
