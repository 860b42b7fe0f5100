/*
 * Keeps thirteen distinct integer codes as mutable vars in one shared singleton object.
 */
package com.example.lblelinkplugin

object ResultType {
    var divice = 0
    /**
     * The only negative code; the others run from 0 through 11 without repeats.
     */
    var disConnect = -1
    var connect = 1
    var load = 2
    var start = 3
    var pause = 4
    var complete = 5
    var stop = 6
    var seek = 7
    var info = 8
    var error = 9
    var position = 10
    var connectError = 11
}
