package app.valdatec;

/**
 * The constructors only forward to CompressionFrame. This class adds no behaviour of its own.
 */
public final class TransfoDesign extends CompressionFrame {
  public TransfoDesign() {
    super();
  }

  public TransfoDesign(ProjetDemo p) {
    super(p);
  }

  public TransfoDesign(String title, ProjetDemo p, PointWindow f1, PointWindow f2) {
    super(title, p, f1, f2);

  }

  public TransfoDesign(String title, ProjetDemo p, PointWindow f1, PointWindow f2, String s) {
    super(title, p, f1, f2, s);

  }

}
