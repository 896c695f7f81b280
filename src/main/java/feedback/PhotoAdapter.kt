/*
 * Shows a list of photo paths in a RecyclerView, with an optional extra "add" cell after them at
 * index photos.size. Binding loads each path with Glide at a size set when holders are created.
 * Taps go to PhotoActionListener: the add cell asks for a new photo, and each delete icon reports
 * its adapter position. The adapter never changes photos or calls notify itself.
 */
package feedback

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.view.custom.CustomImageView

class PhotoAdapter(private val photos: List<String>, private val listener: PhotoActionListener) :
    RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {
    /**
     * Thumbnail edge in pixels; the 140 default is replaced by dp_56 when the first holder is
     * created, before any bind.
     */
    private var photoSize = 140
    /**
     * Changing this does not notify the adapter, so the caller has to refresh the list.
     */
    private var showAddButton = true

    interface PhotoActionListener {
        fun onAddPhoto()
        fun onPhotoRemoved(position: Int)
    }

    /**
     * Requests a photoSize-square image, with a 0.4-scale preview shown first; if Glide throws at
     * once, the file is decoded directly instead.
     */
    private fun loadPhoto(view: ImageView, path: String?) {
        try {
            Glide.with(view.context)
                .load(path)
                .thumbnail(0.4f)
                .apply(RequestOptions().override(photoSize, photoSize))
                .into(view)
        } catch (e: Throwable) {
            try {
                view.setImageBitmap(BitmapFactory.decodeFile(path))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // This index exists only when the add cell is counted; e.g. with 3 photos, position 3
        // shows the add icon with no rounding or border.
        if (position == photos.size) {
            holder.photoView.setImageResource(R.mipmap.ic_photograph)
            holder.deleteView.visibility = View.GONE
            holder.photoView.cornerRadius = 0
            holder.photoView.strokeWidth = 0f
        } else {
            val resources = holder.photoView.resources
            // A recycled holder may have been the add cell, so corner radius and stroke are set
            // again for real photos.
            holder.photoView.cornerRadius = resources.getDimension(R.dimen.dp_8).toInt()
            holder.photoView.strokeWidth = resources.getDimension(R.dimen.dp_2)
            loadPhoto(holder.photoView, photos[position])
            holder.deleteView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): PhotoViewHolder {
        photoSize = group.context.resources.getDimensionPixelSize(R.dimen.dp_56)
        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.feedback_item_rcv_photo, group, false)
        return PhotoViewHolder(view)
    }

    fun setAddButtonVisible(visible: Boolean) {
        showAddButton = visible
    }

    override fun getItemCount(): Int {
        // For example, 3 photos give 4 items when the add cell is shown and 3 when it is not.
        return if (showAddButton) photos.size + 1 else photos.size
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView = itemView.findViewById<CustomImageView>(R.id.iv_photo)
        val deleteView = itemView.findViewById<ImageView>(R.id.iv_delete)

        init {
            photoView.setOnClickListener { view: View ->
                this.onPhotoClick(this@PhotoAdapter, this@PhotoViewHolder, view)
            }
            deleteView.setOnClickListener { view: View ->
                this.onDeleteClick(
                    this@PhotoAdapter,
                    this@PhotoViewHolder,
                    view
                )
            }
        }

        private fun onPhotoClick(adapter: PhotoAdapter, holder: PhotoViewHolder, view: View?) {
            // Only the trailing add cell triggers onAddPhoto; taps on real photos do nothing.
            if (adapter.photos.isEmpty() || holder.adapterPosition == adapter.photos.size) {
                adapter.listener.onAddPhoto()
            }
        }

        private fun onDeleteClick(adapter: PhotoAdapter, holder: PhotoViewHolder, view: View?) {
            // adapterPosition is passed as is, so the listener gets -1 if the holder is
            // mid-removal.
            adapter.listener.onPhotoRemoved(holder.adapterPosition)
        }
    }
}
