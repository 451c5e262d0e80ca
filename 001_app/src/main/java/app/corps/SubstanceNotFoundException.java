/*
 * Checked exception that carries a substance name; toString builds its message by placing that
 * name between two phrases from the localized bundle.
 */
package app.corps;

import java.util.ResourceBundle;

import app.util.NumericUtils;

final public class SubstanceNotFoundException extends Exception{
  private static ResourceBundle msgRes = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.defaultLocale);
  private String s;

  public SubstanceNotFoundException(String s) {
    this.s=s;
  }
  public final String toString() { return msgRes.getString("Le_corps")+s+msgRes.getString("existe_pas");}
}
