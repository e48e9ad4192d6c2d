/*
 * Holds the base server address as one compile-time constant for shared use.
 */
package com.selvivia.find.common

object Urls {

    const val BASE_SERVER_URL = "http://www.server.example"

}
