/*
 * Three actions, ALLOW, REVIEW and BLOCK; reordering changes their ordinals.
 */
package com.example.domain.model

enum class RiskAction {
    ALLOW, REVIEW, BLOCK
}
