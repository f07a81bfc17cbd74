/*
 * Data classes for a splash ad, a movie and one page of search results.
 */
package com.selritra.moveapp.model

data class AdModel(val adPic: String = "", val adUrl: String = "", val adId: Int = 0, val cid: Int = 0)

data class Move(val vodId: Int, val vodName: String)

data class MoveList(val data: List<Move>, val hasMore: Boolean)
