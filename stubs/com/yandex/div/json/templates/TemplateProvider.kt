// Stand-in for the server-driven-UI library's template provider: finds a registered template by type.
package com.yandex.div.json.templates

import com.yandex.div.json.JsonTemplate
import org.json.JSONObject

fun interface TemplateProvider {
    fun get(templateId: String, json: JSONObject): JsonTemplate<*>?
}
