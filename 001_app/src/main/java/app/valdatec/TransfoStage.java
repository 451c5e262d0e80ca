/*
 * Adds nothing to AbstractPointBase; TransfoFrame3 creates eight per frame.
 */
package app.valdatec;

public final class TransfoStage extends AbstractPointBase {
  public TransfoStage(AbstractUnit unit) {
    super(unit);
  }
}
