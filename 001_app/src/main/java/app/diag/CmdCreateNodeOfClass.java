package app.diag;

import org.tigris.gef.base.CmdCreateNode;

import app.util.NumericUtils;

/**
 * This is an extension of the default GEF CmdCreateNode class which creates
 * nodes of a given class.
 */

public final class CmdCreateNodeOfClass extends CmdCreateNode
{
  private static java.util.ResourceBundle resources = java.util.ResourceBundle
      .getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

  /**
   * Lets the public constructor hand a fresh argument table to the superclass for every instance.
   */
  private CmdCreateNodeOfClass(java.util.Hashtable hash, String registerName)
  {
    super(hash, registerName);
  }

  public CmdCreateNodeOfClass(Class nodeClass, String registerName)
  {
    this(new java.util.Hashtable(), registerName);
    // The node class is stored in that table under the key "className".
    setArg("className", nodeClass);
  }
}
