package app.diag;

/**
 * Intermediate save command that inherits all behaviour from SaveProjectCmd unchanged.
 */
public class SaveBaseCmd extends SaveProjectCmd {
  public SaveBaseCmd() { }
  public SaveBaseCmd(String s) { super(s); }
}
