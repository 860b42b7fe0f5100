/*
 * Builds maps shaped {"type": code, "data": {...}} for payloads sent to Flutter.
 */
package com.sl.u_push_plugin

import java.util.LinkedHashMap

class ResaultData {
    private var result:MutableMap<String,Any>?=null
    private var type= 0
    private var innerResult: MutableMap<String, Any>? = null

    /**
     * Must be called first: otherwise result stays null and build returns an empty map.
     */
    fun Builder(): ResaultData {
        result=LinkedHashMap()
        return this
    }

    fun initType(type: Int): ResaultData {
        this.type = type
        return this
    }

    fun initData(key: String, value: Any): ResaultData {
        if (innerResult == null)
            innerResult = LinkedHashMap()
        innerResult!![key] = value
        return this
    }


    /**
     * initType(102) plus initData("k", "v") gives {"type": 102, "data": {"k": "v"}}; with no data,
     * only "type".
     */
    fun build(): MutableMap<String,Any> {
        result?.put("type", type)
        if (innerResult != null) {
            result?.put("data", innerResult as Any)
        }
        return result ?: LinkedHashMap()
    }

    fun isEmpty():Boolean{
        return innerResult.isNullOrEmpty()
    }
}
