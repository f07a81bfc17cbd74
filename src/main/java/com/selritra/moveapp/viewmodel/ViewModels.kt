/*
 * View models that fetch JSON from the current API line on a new thread and post the parsed
 * object, or an error code, to LiveData. fetch shares App.line with all callers: a refused
 * connection advances it, so every later request, from any view model, goes to the next line.
 */
package com.selritra.moveapp.viewmodel

import androidx.lifecycle.*
import com.google.gson.Gson
import com.selritra.moveapp.app.App
import com.selritra.moveapp.model.*
import java.net.*
import kotlin.concurrent.thread

class SplashViewModel : ViewModel() {
    private val splashModel = MutableLiveData<AdModel>()
    private val liveDataError = MutableLiveData<Int>()

    fun getSplash() = fetch("splash", AdModel::class.java, splashModel, liveDataError)

    fun getSplashModel() = splashModel

    fun getLiveDataError() = liveDataError
}

class SearchViewModel : ViewModel() {
    private val moveListModel = MutableLiveData<MoveList>()

    fun getMoveList(keyword: String, page: String) =
        fetch("search?keyword=${URLEncoder.encode(keyword, "UTF-8")}&page=$page", MoveList::class.java, moveListModel)

    fun getMoveListModel() = moveListModel
}

// Error codes: 2 = next line, 3 = back at the first line, 1 = bad answer.
private fun <T> fetch(path: String, type: Class<T>, data: MutableLiveData<T>, error: MutableLiveData<Int>? = null) = thread {
    try {
        // An empty body makes Gson return null, and the !! then throws into the last catch, which
        // posts 1.
        data.postValue(Gson().fromJson(URL(App.apiLines[App.line] + path).readText(), type)!!)
    } catch (e: ConnectException) {
        App.line = (App.line + 1) % App.apiLines.size
        error?.postValue(if (App.line == 0) 3 else 2)
    } catch (e: Exception) {
        error?.postValue(1)
    }
}
