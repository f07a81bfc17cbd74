/*
 * List and grid helpers: a load-more adapter that shows each Move's vodName, and an item
 * decoration that spaces grid cells evenly.
 */
package com.selritra.moveapp.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selritra.moveapp.model.Move

class MoveMoreAdapter(list: MutableList<Move>) :
    BaseQuickAdapter<Move, BaseViewHolder>(android.R.layout.simple_list_item_1, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Move) {
        holder.setText(android.R.id.text1, item.vodName)
    }
}

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Left plus right comes to the same total in every column, so cells stay equal: with 3
        // columns and spacing 30, columns 0, 1 and 2 get 0/20, 10/10 and 20/0. Only rows after the
        // first get a top gap.
        outRect.set(column * spacing / spanCount, if (position < spanCount) 0 else spacing, spacing - (column + 1) * spacing / spanCount, 0)
    }
}
