/*
 * Wraps a RemittanceViewModel receiver as a one-argument String function whose invoke forwards the
 * typed amount to updateRechargeAmount, naming the target by its name and JVM signature.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateRechargeAmountRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    RemittanceViewModel::class.java,
    "updateRechargeAmount",
    "updateRechargeAmount(Ljava/lang/String;)V",
    0,
), Function1<String, Any?> {
    override fun invoke(typedAmount: String) {
        (receiver as RemittanceViewModel).updateRechargeAmount(typedAmount)
    }
}
