/*
 * Holds the event type strings that AdjustReporter matches against each config's eventType.
 */
package app.adjust

/**
 * 事件类型
 * 集中管理事件类型字符串
 */
object EventTypes {
    const val EVENT_G = "event_g"
    const val EVENT_D = "event_d"
    const val EVENT_H = "event_h"
    const val EVENT_E = "event_e"
    const val EVENT_F = "event_f"
    const val EVENT_I = "event_i"

    // 判断是否为 event_i 类型
    fun isKeyEventType(eventType: String): Boolean {
        // True only for event_i, the type reported once per revenue step.
        return eventType == EVENT_I
    }
}
