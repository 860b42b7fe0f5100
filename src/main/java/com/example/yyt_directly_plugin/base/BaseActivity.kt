/*
 * Gives subclass activities shortcuts for showing a short or long Toast with a message, using this
 * activity as context.
 */
package com.example.yyt_directly_plugin.base

import android.widget.Toast
import androidx.activity.ComponentActivity

open class BaseActivity : ComponentActivity() {

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    fun showLongToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
