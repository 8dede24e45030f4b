/*
 * Orders home offers by priority, highest first, by swapping the arguments to compareValues.
 */
package com.example.ui.viewmodel

import com.example.data.server.HomeOffer

private class HomeOfferPriorityDescendingComparator : Comparator<HomeOffer> {
    override fun compare(a: HomeOffer, b: HomeOffer): Int =
        compareValues(b.priority, a.priority)
}
