/*
 * Result codes passed to onFailure; ERROR and SOCKET_TIMEOUT share value 1.
 */
package com.selvivia.find.net

object HttpStatus {
    const val SUCCESS = 0
    const val SOCKET_TIMEOUT = 1
    const val ERROR = 1
}
