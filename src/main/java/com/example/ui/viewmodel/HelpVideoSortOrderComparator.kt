/*
 * Orders help videos by ascending sortOrder, so lower values come first.
 */
package com.example.ui.viewmodel

import com.example.data.server.HelpVideo

private class HelpVideoSortOrderComparator : Comparator<HelpVideo> {
    override fun compare(a: HelpVideo, b: HelpVideo): Int =
        compareValues(a.sortOrder, b.sortOrder)
}
