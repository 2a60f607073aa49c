/*
 * Six two-letter language constants, declared from EN to PT.
 */
package app.nutrition;

public enum Language {

    EN,
    RU,
    DE,
    ES,
    FR,
    PT
}
