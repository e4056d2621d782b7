// Stand-in for the server-driven-UI library's JSON-serializable model interface.
package com.yandex.div.json

import org.json.JSONObject

interface JSONSerializable {
    fun writeToJSON(): JSONObject
}
