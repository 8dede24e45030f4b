/*
 * Wraps a RemittanceViewModel receiver as a one-argument String function; invoke casts the
 * receiver, throwing ClassCastException for any other type, and passes the typed PIN to
 * updateRechargePin.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateRechargePinRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    RemittanceViewModel::class.java,
    "updateRechargePin",
    "updateRechargePin(Ljava/lang/String;)V",
    0,
), Function1<String, Any?> {
    override fun invoke(typedPin: String) {
        (receiver as RemittanceViewModel).updateRechargePin(typedPin)
    }
}
