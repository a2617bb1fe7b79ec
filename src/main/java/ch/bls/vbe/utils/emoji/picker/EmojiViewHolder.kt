/*
 * Binds one emoji string to a picker cell. The string is rendered through EmojiCompat, and the raw
 * string is passed to the click consumer.
 */
package ch.bls.vbe.utils.emoji.picker

import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EmojiPickerItemBinding

class EmojiViewHolder(
    private val binding: EmojiPickerItemBinding,
    private val itemClickConsumer: Consumer<String>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(emojiCode: String) {
        binding.emoji.text = androidx.emoji2.text.EmojiCompat.get().process(emojiCode)
        // Rebinding replaces the listener, so a recycled cell reports its current emoji.
        binding.root.setOnClickListener {itemClickConsumer.accept(emojiCode)}
    }
}
