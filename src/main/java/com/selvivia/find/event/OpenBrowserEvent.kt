/*
 * Immutable event holding one URL string; data class gives value equality.
 */
package com.selvivia.find.event

data class OpenBrowserEvent(val url: String)
