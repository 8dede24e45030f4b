/*
 * Lists the send wizard's four steps in their declared order, starting at AMOUNT.
 */
package com.example.ui.viewmodel

enum class SendWizardStep { AMOUNT, QUOTE, RECIPIENT, REVIEW_PAY }
