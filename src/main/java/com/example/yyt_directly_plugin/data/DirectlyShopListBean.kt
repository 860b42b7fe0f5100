/*
 * Holds a nullable shop item list beside BaseListBean's inherited fields.
 */
package com.example.yyt_directly_plugin.data

import com.example.yyt_directly_plugin.base.BaseListBean

class DirectlyShopListBean : BaseListBean() {
     var record : List<ShopItemBean>? = null
}
