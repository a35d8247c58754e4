package jsonutil

import org.json.JSONObject

/** The string under [key], or null when it is missing or JSON null. */
fun optStringOrNull(json: JSONObject, key: String): String? =
    if (json.isNull(key)) null else json.optString(key)
