/*
 * Names the two kinds of offer, VOUCHER and BONUS.
 */
package com.example.data.server

enum class OfferType {
    VOUCHER, BONUS
}
