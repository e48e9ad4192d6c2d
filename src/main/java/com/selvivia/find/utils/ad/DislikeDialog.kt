/*
 * Builds its list view in code, with one row per FilterWord name in the order given, so a tapped
 * row's position indexes straight into words.
 */
package com.selvivia.find.utils.ad

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract

/**
 * Lists the ad's dislike reasons; tapping one reports it and closes the dialog.
 */
class DislikeDialog(context: Context, private val words: List<FilterWord>) : TTDislikeDialogAbstract(context) {

    private var onDislikeItemClick: OnDislikeItemClick? = null

    /**
     * A later call replaces the earlier listener.
     */
    fun setOnDislikeItemClick(onDislikeItemClick: OnDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(context)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, words.map { it.name })
        // With no listener set, a tap only dismisses the dialog.
        listView.setOnItemClickListener { _, _, position, _ ->
            onDislikeItemClick?.onItemClick(words[position])
            dismiss()
        }
        setContentView(listView)
    }

    interface OnDislikeItemClick {
        fun onItemClick(filterWord: FilterWord)
    }
}
