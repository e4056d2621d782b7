package event

/**
 * 事件元数据类
 * @property sessionId 会话ID
 * @property timestamp 事件发生时间戳
 * @property additionalCustomKeys 额外的自定义键值对
 */
data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,                         // 会话ID
    val timestamp: Long,                           // 事件时间戳
    val additionalCustomKeys: Map<String, String> = emptyMap()  // 额外的自定义键值对
) {
}
