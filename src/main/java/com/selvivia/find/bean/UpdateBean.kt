/*
 * Describes an update by its version, desc, url, black and is_force fields.
 */
package com.selvivia.find.bean

class UpdateBean(
    val version: String,
    val desc: String,
    val url: String,
    val black: String,
    val is_force: Int
)
