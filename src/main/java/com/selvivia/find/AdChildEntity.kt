/*
 * Holds one named ad entry and its list of ad ids, and returns one id picked at random and
 * trimmed, or null when the list is empty.
 */
package com.selvivia.find

import kotlin.random.Random

class AdChildEntity(
    val name : String,
    val gaiLv : Int,
    val list : List<String>
) {
    fun getRandomAdId() : String? {
        if (list.isNullOrEmpty()) {
            return null
        }
        if (list.size == 1) {
            return list[0].trim()
        }
        val randomIndex = Random.nextInt(list.size)
        return list[randomIndex].trim()
    }
}
