// Stand-in for the server-driven-UI library's parsing environment, with its template lookup and logger.
package com.yandex.div.json

import com.yandex.div.json.templates.TemplateProvider

open class ParsingEnvironment(
    private val templateMap: Map<String, JsonTemplate<*>> = emptyMap(),
    val logger: ParsingErrorLogger = object : ParsingErrorLogger {}
) {
    val templates = TemplateProvider { templateId, _ -> templateMap[templateId] }
}
