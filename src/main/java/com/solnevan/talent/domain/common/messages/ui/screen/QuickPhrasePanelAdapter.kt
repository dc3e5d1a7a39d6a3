/*
 * Feeds quick phrases to a list view: submit copies a new list in and refreshes, and each row
 * shows a phrase's content with two tappable views that hand that content to the text and send
 * callbacks, which do nothing until set.
 */
package com.solnevan.talent.domain.common.messages.ui.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.messages.model.QuickPhrase

internal class QuickPhrasePanelAdapter : BaseAdapter() {
    private val data = mutableListOf<QuickPhrase>()
    var onTextClick: (String) -> Unit = {}
    var onSendClick: (String) -> Unit = {}

    fun submit(list: List<QuickPhrase>) {
        // An equal list, meaning the same elements in the same order, skips the copy and the
        // refresh.
        if (data == list) return
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    override fun getItemId(position: Int) = data[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is, and its text and both listeners are set again below.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_list_text, parent, false)

        val item = data[position]
        val tvText = view.findViewById<TextView>(R.id.tv_text)
        val tvSend = view.findViewById<TextView>(R.id.tv_send_text)

        tvText.text = item.content
        tvText.setOnClickListener { onTextClick(item.content) }
        tvSend.setOnClickListener { onSendClick(item.content) }

        return view
    }
}
