/*
 * Three outcomes of decodeBootstrapRegisterGate: no gate in bootstrap, a gate that passed every
 * check, or a rejected gate with a reason message.
 */
package com.solnevan.talent.domain.account.auth.repository

import com.solnevan.talent.domain.account.auth.model.AuthRegisterGate

/** bootstrap 注册门禁提取结果。 */
sealed interface BootstrapRegisterGateSnapshot {
    data object Missing : BootstrapRegisterGateSnapshot

    data class Value(
        val gate: AuthRegisterGate,
    ) : BootstrapRegisterGateSnapshot

    data class Invalid(
        val message: String,
    ) : BootstrapRegisterGateSnapshot
}
