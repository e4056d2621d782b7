// Stand-in for the server-driven-UI library's JSON template: resolves into a model against the JSON given.
package com.yandex.div.json

import org.json.JSONObject

interface JsonTemplate<T> {
    fun resolve(env: ParsingEnvironment, json: JSONObject): T
}
