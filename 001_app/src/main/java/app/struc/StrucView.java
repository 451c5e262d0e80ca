package app.struc;

/** View held in StrucState.view, read by the F6 to F8 keys of StructEditFrame. */
public class StrucView {
}
