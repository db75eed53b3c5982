/*
 * Drives a search screen over the stored album list, showing three lists: saved search history, up
 * to ten random hot-word albums, and live results that are refiltered as the user types.
 * loadSearchHistory must run before initRecyclerViews, because the history list is lateinit and is
 * handed to its adapter there. Each history change moves the entry to the front, caps the list at
 * 15 entries and writes it back through MMKVUtils. A search with no matches stores the typed text
 * as a placeholder album whose aid is -1, so tapping it later shows "no result" instead of opening
 * a detail page.
 */
package com.norletor.voiceChanger.fragment

import app.adapter.AlbumListAdapter
import app.adapter.CollectingAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.bean.Album
import com.norletor.voiceChanger.utils.DimensionUtils
import com.norletor.voiceChanger.utils.FlowLayoutManager
import com.norletor.voiceChanger.utils.MMKVUtils
import com.norletor.voiceChanger.utils.SpaceItemDecoration
import app.databinding.SearchBinding
import dialogs.MessageDialog

class SearchFragment : BaseFragment(), View.OnClickListener {

    lateinit var mainActivity: MainActivity
    private var binding: SearchBinding? = null
    /**
     * History shown in listFirst, newest first. It is changed in place and then its adapter is
     * notified, so it must never be reassigned after initRecyclerViews.
     */
    lateinit var historyList: ArrayList<Album>
    lateinit var hotWordList: ArrayList<Album>
    var historyAdapter: AlbumListAdapter? = null
    lateinit var adapter: CollectingAdapter
    private lateinit var hotWordAdapter: AlbumListAdapter
    /**
     * Kept as one instance for the fragment's lifetime because CollectingAdapter receives it once;
     * filterSearchResults clears and refills it.
     */
    private val searchResults = ArrayList<Album>()

    /**
     * Fills all three lists and wires their click handlers, reading historyList, so
     * loadSearchHistory must run first.
     */
    private fun initRecyclerViews() {
        binding!!.listSecond.layoutManager = FlowLayoutManager()
        val allAlbums = MMKVUtils.getAlbumList()
        val hotWordSource = ArrayList<Album>()
        for (album in allAlbums) {
            // Only albums whose cid is -1 are hot-word candidates; with no candidates, hotWordList
            // stays empty.
            if (album.cid == -1) {
                hotWordSource.add(album)
            }
        }
        // Pick up to 10 distinct random albums as hot words
        hotWordList = ArrayList()
        var index = 0
        // The cap is recomputed each pass. Four candidates yield four picks, and thirty yield ten.
        while (index < minOf(10, hotWordSource.size)) {
            var randomAlbum = hotWordSource[(0 until hotWordSource.size).random()]
            // Redraws until it gets an album not already picked, using list equality, so
            // hotWordList holds distinct entries.
            while (hotWordList.contains(randomAlbum)) {
                randomAlbum = hotWordSource[(0 until hotWordSource.size).random()]
            }
            hotWordList.add(randomAlbum)
            index++
        }
        hotWordAdapter = AlbumListAdapter(hotWordList)
        binding!!.listSecond.adapter = hotWordAdapter
        binding!!.listSecond.addItemDecoration(
            SpaceItemDecoration(
                DimensionUtils.dp2px(7f, requireContext())
            )
        )
        binding!!.listFirst.layoutManager = FlowLayoutManager()
        historyAdapter = AlbumListAdapter(historyList)
        binding!!.listFirst.adapter = historyAdapter
        binding!!.listFirst.addItemDecoration(
            SpaceItemDecoration(
                DimensionUtils.dp2px(7f, requireContext())
            )
        )
        historyAdapter?.setClickListener(object : AlbumListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Placeholder entries from submitSearch carry aid -1 and have no detail page. The
                // entry is only moved to the front in memory here; it is neither written to
                // storage nor trimmed.
                if (historyList[position].aid == -1) {
                    ToastUtils.showShort("无结果")
                    val album = historyList[position]
                    historyList.removeAt(position)
                    historyList.add(0, album)
                    historyAdapter?.notifyDataSetChanged()
                    return
                }
                // The detail page opens before the move-to-front. The position still indexes the
                // list as it was before the click.
                startFragment(AlbumDetailFragment.newInstance(historyList[position].aid, "搜索"))
                val album = historyList[position]
                historyList.removeAt(position)
                historyList.add(0, album)
                // The cap only matters if an oversized list was loaded. Moving an item inside a
                // 15-entry list keeps the size at 15, so nothing is trimmed.
                if (historyList.size > 15) {
                    historyList.removeAt(historyList.lastIndex)
                }
                MMKVUtils.setSearchHistory(historyList)
            }
        })
        // Shows the empty panel only when the loaded history has no entries.
        binding!!.emptyPanel.visibility = if (historyList.size <= 0) View.VISIBLE else View.GONE
        hotWordAdapter.setClickListener(object : AlbumListAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The hot word is recorded in history before its detail page opens.
                insert(hotWordList[position])
                hideSoftInput()
                val fragment = AlbumDetailFragment.newInstance(hotWordList[position].aid, "搜索")
                startFragment(fragment)
            }
        })
        adapter = CollectingAdapter(searchResults)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding!!.listThird.setLayoutManager(linearLayoutManager)
        binding!!.listThird.setAdapter(adapter)
        adapter.setClickListener(object : CollectingAdapter.CollectingClickListener {
            override fun onCollectingClick(position: Int, album: Album) {
                insert(album)
                hideSoftInput()
                startFragment(AlbumDetailFragment.newInstance(album.aid, "搜索"))
            }
        })
    }

    override fun onBackPressed(): Boolean {
        closeFragment()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchBinding.inflate(inflater, container, false)
        // Consume clicks so they do not reach views underneath
        binding!!.getRoot().setOnClickListener { }
        // An unchecked `as` cast that throws if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity
        // Registers the click listeners and fills historyList; initRecyclerViews depends on both.
        loadSearchHistory()
        initRecyclerViews()
        bindSearchInput()
        return binding!!.getRoot()
    }

    fun bindSearchInput() {
        binding!!.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty query hides the results but leaves searchResults as they were, because
                // the filter does not run.
                val query = s!!.toString()
                if (query.isNotEmpty()) {
                    binding!!.listThird.setVisibility(View.VISIBLE)
                    binding!!.clearButton.setVisibility(View.VISIBLE)
                    filterSearchResults(query)
                } else {
                    binding!!.listThird.setVisibility(View.GONE)
                    binding!!.clearButton.setVisibility(View.GONE)
                }
            }
        })
        // Enter key submits the search
        binding!!.input.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter submits only when isClickAllowed(500) permits it.
                if (isClickAllowed(500)) {
                    submitSearch()
                    hideSoftInput()
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText still gets its
            // default handling.
            false
        }
    }

    /**
     * Rebuilds the results from the full stored album list on every keystroke. It uses a
     * case-sensitive substring match on the title, so "Cat" does not match "cat".
     */
    fun filterSearchResults(text: String) {
        searchResults.clear()
        for (album in MMKVUtils.getAlbumList()) {
            if (album.title.contains(text)) {
                searchResults.add(album)
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun submitSearch() {
        mainActivity.reportSearchEvent("Function_Click", "", "搜索")
        // The event is always reported. If the last filter found matches, nothing else happens
        // here.
        if (searchResults.size == 0) {
            ToastUtils.showShort("无结果")
            val query = binding!!.input.text.toString()
            if (query.length == 0) {
                return
            }
            // Unmatched query is kept in history as a placeholder album
            val album = Album(-1, binding!!.input.text.toString(), "", -1, -1)
            // A placeholder with the same title is replaced rather than duplicated. With history
            // ["a","b"] and query "b", index 1 is removed and the result is ["b","a"].
            var indexToRemove = -1
            for (i in historyList.indices) {
                if (historyList[i].title == album.title) {
                    indexToRemove = i
                    break
                }
            }
            if (indexToRemove != -1) {
                historyList.removeAt(indexToRemove)
            }
            historyList.add(0, album)
            if (historyList.size > 15) {
                historyList.removeAt(historyList.lastIndex)
            }
            binding!!.emptyPanel.visibility = View.GONE
            MMKVUtils.setSearchHistory(historyList)
            historyAdapter?.notifyDataSetChanged()
            return
        }
    }

    /**
     * Removes the first entry equal to album, if any, then puts album first. Adding a new album to
     * a 15-entry history makes 16, so the oldest entry is dropped.
     */
    fun insert(album: Album) {
        historyList.remove(album)
        historyList.add(0, album)
        if (historyList.size > 15) {
            historyList.removeAt(historyList.lastIndex)
        }
        MMKVUtils.setSearchHistory(historyList)
        historyAdapter?.notifyDataSetChanged()
        // Uses ?. so the call still works after onDestroyView has nulled the binding.
        binding?.emptyPanel?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every binding!! access after this point would throw.
        binding = null
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.icon2 -> binding!!.input.setText("")
            R.id.searchIcon -> {
                submitSearch()
                hideSoftInput()
            }
            R.id.micIcon -> {
                mainActivity.reportSearchEvent("Function_Click", "", "取消")
                hideSoftInput()
                closeFragment()
            }
            R.id.emptyText -> {
                // A null adapter fails both checks, so no dialog is shown.
                if (historyAdapter?.itemCount == 0) return
                if (historyAdapter?.itemCount != null) {
                    val dialog = MessageDialog()
                    dialog.setContent(getString(R.string.question_clear_all_history))
                        .setDialogListener(object : MessageDialog.MessageListener {
                            override fun onConfirm() {
                                // Storage is cleared before the in-memory list, and the list is
                                // then shown as empty.
                                MMKVUtils.setSearchHistory(ArrayList<Album>())
                                historyList.clear()
                                historyAdapter?.notifyDataSetChanged()
                                binding!!.emptyPanel.visibility = View.VISIBLE
                            }
                        }).show(_mActivity.supportFragmentManager, "")
                }
            }
        }
    }

    /**
     * Besides loading history, this makes the fragment the click handler for four views; onClick
     * dispatches on their ids.
     */
    private fun loadSearchHistory() {
        historyList = MMKVUtils.getSearchHistory()
        binding!!.emptyText.setOnClickListener(this)
        binding!!.searchIcon.setOnClickListener(this)
        binding!!.micIcon.setOnClickListener(this)
        binding!!.clearButton.setOnClickListener(this)
    }
}
