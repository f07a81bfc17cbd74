/*
 * Lets the user type a query, fetches matching items a page at a time through SearchViewModel, and
 * shows them in a three-column grid. The fields page and searTxt are shared by the search button,
 * the load-more listener and the LiveData observer. A button press resets page to 1 and re-reads
 * the text box. Each load-more raises page and reuses the stored query. The observer replaces the
 * list on page 1 and appends to it on later pages.
 */
package com.selritra.moveapp.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.selritra.moveapp.R
import com.selritra.moveapp.adapter.GridSpacingItemDecoration
import com.selritra.moveapp.adapter.MoveMoreAdapter
import com.selritra.moveapp.databinding.SearchActivityBinding
import com.selritra.moveapp.model.Move
import com.selritra.moveapp.utils.ToastUtils
import com.selritra.moveapp.viewmodel.SearchViewModel
import d.a.a.a.b.a_2 as Router
import d.b.a.d_2 as Logger

/**
 * SearchActivity 搜索视频
 */
@Route(path = "/page/search")
class SearchActivity : BaseActivity<SearchActivityBinding, SearchActivity>() {
    /**
     * Assigned in initView; refreshData relies on it, and refreshData is only reached from
     * listeners set up after that assignment.
     */
    private lateinit var viewModel: SearchViewModel
    /**
     * One-based page number; the value 1 marks a fresh search, and the observer and refreshData
     * both branch on it.
     */
    private var page = 1
    /**
     * Trimmed query of the latest page-1 search, sent again unchanged with every later page even
     * if the text box has been edited since.
     */
    private var searTxt = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * No super call, so nothing is written into outState.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun setMainLayout(): Int {
        return R.layout.search_activity
    }

    override fun initBeforeData() {
        setBar(this, findViewById(R.id.title_bar))

    }

    override fun initView() {
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        // The adapter holds this same list; the observer changes it in place, and the item click
        // handler indexes into it by position.
        val list: ArrayList<Move> = ArrayList()
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(layoutManager.spanCount, 5))
        val adapter = MoveMoreAdapter(list)
        initLoadMore(adapter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The clicked item's vodId is passed on under the key "typeid".
        adapter.setOnItemClickListener { _, _, position ->
            Logger.b("di$position")
            Router.c().a("/page/movedetils").withInt("typeid", list[position].vodId).navigation()
        }
        viewModel.getMoveListModel().observe(this) {
            dismissLoading()
            // Page 1 replaces the results, and an empty first page shows a "not found" toast; for
            // example, page 3 results are only appended.
            if (page == 1) {
                list.clear()
                if (it.data.isEmpty()) {
                    ToastUtils.showToast(this, "未找到相关内容")
                }
            }
            list.addAll(it.data)
            // hasMore chooses the footer state: complete lets the next scroll ask for another
            // page, end stops further loads.
            if (it.hasMore) {
                adapter.loadMoreModule.loadMoreComplete()
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.do_search).setOnClickListener {
            page = 1
            showLoading()
            refreshData()
        }
        // Clearing resets page and empties the grid and the box; searTxt keeps its value until the
        // next search press overwrites it.
        findViewById<ImageView>(R.id.clear).setOnClickListener {
            page = 1
            list.clear()
            adapter.notifyDataSetChanged()
            findViewById<EditText>(R.id.to_search).setText("")
        }
        findViewById<ImageView>(R.id.backup).setOnClickListener { finish() }
    }


    //初始化刷新
    private fun initLoadMore(mAdapter: MoveMoreAdapter) {
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            refreshData()
        }
        mAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more may fire even when the first page does not fill the screen.
        mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
    }

    private fun refreshData() {
        // A new search reads the box; a load-more keeps its query.
        if (page == 1) searTxt = findViewById<EditText>(R.id.to_search).text.toString().trim()
        // An empty query shows a toast and hides the loading dialog opened by the search button,
        // and sends no request.
        if (searTxt.isEmpty()) {
            ToastUtils.showToast(this, "搜索不能为空")
            dismissLoading()
            return
        }
        viewModel.getMoveList(searTxt, page.toString())
    }

}
