/*
 * Pairs a TipId with the tip content it identifies.
 */
package app.tips3

import app.tipmodel.TipId

data class TipState(val tipId :TipId, val content :TipContent)
