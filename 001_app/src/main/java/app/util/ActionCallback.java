package app.util;

/**
 * Callback run when a FileLinkLabel is clicked.
 */
public interface ActionCallback {
    /**
     * Run on the Swing event thread after each click, once for every registration on the label.
     */
    void onAction();
}
