package com.hihonor.express.presentation.utils

import android.text.InputFilter

/**
 * Keeps the text of the list page's search box to at most [maxLength] characters.
 */
class SearchInputFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength)
