/*
 * Lists three states a radio box item can be in: NOMAL, SELECTED and DISABLE.
 */
package hik.hui.radiobox.enums;

public enum SelectStatus {
    NOMAL,
    SELECTED,
    DISABLE
}
