/*
 * Holds a nullable coach record list beside BaseListBean's inherited fields.
 */
package com.example.yyt_directly_plugin.data

import com.example.yyt_directly_plugin.base.BaseListBean

class DirectlyCoarchListBean : BaseListBean() {
     var record : List<DirectlyCoachBean>? = null
}
