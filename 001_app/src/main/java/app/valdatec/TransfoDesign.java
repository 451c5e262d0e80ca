/*
 * A CompressionFrame that adds no behaviour: each constructor passes its arguments unchanged to
 * the matching CompressionFrame constructor.
 */
package app.valdatec;

public final class TransfoDesign extends CompressionFrame {
  public TransfoDesign() {
    super();
  }

  public TransfoDesign(ProjetDemo p) {
    super(p);
  }

  public TransfoDesign(String title, ProjetDemo p, PointWindow inletPoint, PointWindow outletPoint) {
    super(title, p, inletPoint, outletPoint);

  }

  public TransfoDesign(String title, ProjetDemo p, PointWindow inletPoint, PointWindow outletPoint, String state) {
    super(title, p, inletPoint, outletPoint, state);

  }

}
