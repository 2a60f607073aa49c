package app.goals

import java.math.BigDecimal

/**
 * Tenths digit of the fraction: 72.46 gives 0.46, then 4.6, then 4. A negative value yields a
 * negative digit, since remainder keeps the sign.
 */
fun BigDecimal.firstDecimalDigit(): Int {
    // Remove parte inteira e mova ponto para a direita
    val x = this.remainder(BigDecimal.ONE) // mantém só a parte decimal
        .movePointRight(1)       // move para pegar o primeiro dígito
    return x.toInt()
}
