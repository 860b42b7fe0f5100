/*
 * Shows one shared loading dialog at a time; flag 0 makes a background timer dismiss it after 2000
 * ms, while any other flag leaves it open until hideDialog clears it.
 */
package com.beltavan.yyt.instance

import android.app.Activity
import com.android.tu.loadingdialog.LoadingDailog
import java.util.Timer
import java.util.TimerTask

class DialogInstance private constructor() {
  companion object {
    val instance by lazy { DialogInstance() }
  }

  var dialog: LoadingDailog? = null

  fun showDialog(context: Activity, flag: Int) {
    dialog = LoadingDailog.Builder(context)
      .setMessage("登录中")
      .create()
    dialog?.show()

    if (flag == 0) {
      Timer().schedule(object : TimerTask() {
        override fun run() {
          dialog?.dismiss()
          dialog = null
        }
      }, 2000)
    }
  }

  fun hideDialog() {
    dialog?.dismiss()
    dialog = null
  }
}
