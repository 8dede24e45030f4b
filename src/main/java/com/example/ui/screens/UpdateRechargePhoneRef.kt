/*
 * Wraps a RemittanceViewModel receiver as a one-argument String function; invoke casts the
 * receiver and passes each typed phone value to updateRechargePhone.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

import kotlin.jvm.internal.FunctionReferenceImpl

private class UpdateRechargePhoneRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    RemittanceViewModel::class.java,
    "updateRechargePhone",
    "updateRechargePhone(Ljava/lang/String;)V",
    0,
), Function1<String, Any?> {
    override fun invoke(typedPhone: String) {
        (receiver as RemittanceViewModel).updateRechargePhone(typedPhone)
    }
}
