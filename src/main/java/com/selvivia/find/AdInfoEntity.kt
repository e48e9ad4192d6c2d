/*
 * Groups a named ad entry, its status code and its child ad entries.
 */
package com.selvivia.find

class AdInfoEntity(
    val name : String,
    val status : Int,
    val adChild : List<AdChildEntity>
)
