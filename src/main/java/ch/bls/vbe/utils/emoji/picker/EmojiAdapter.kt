/*
 * Holds the emoji strings shown by the picker. It inflates one item view holder per cell and hands
 * every holder the same click consumer, so a tap reports that cell's emoji string.
 */
package ch.bls.vbe.utils.emoji.picker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EmojiPickerItemBinding

class EmojiAdapter(private val itemClickConsumer: Consumer<String>) : RecyclerView.Adapter<EmojiViewHolder>() {

    private val items = ArrayList<String>()

    init {
        // Stable ids are off, which matches getItemId returning NO_ID for every position.
        setHasStableIds(false)
    }

    fun setData(emojis: List<String>) {
        // setData replaces the whole list, so a full dataset refresh follows instead of per-item
        // notifications.
        items.clear()
        items.addAll(emojis)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = RecyclerView.NO_ID

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val binding = EmojiPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmojiViewHolder(binding, itemClickConsumer)
    }
}
