/*
 * Fun interface, so a lambda over the two values can stand for it.
 */
package com.ez.commerce.ad

fun interface AdCloseCallback {
    fun onAdClose(isAdClicked: Boolean, adRevenue: Int)
}
