/*
 * Two empty classes with no members, holding no views or state.
 */
package com.selritra.moveapp.databinding

class SplashActivityBinding

class SearchActivityBinding
