/*
 * Stand-in written for this project: the callback interface of the MINPACK-style least-squares
 * solver that the plug-ins call (no registry serves that package). Arrays are 1-based: index 0
 * is never used.
 */
package optimization;

public interface Lmdif_fcn {

    /** Writes the residuals of x[1..n] into fvec[1..m]; iflag[1] is 1 for a plain evaluation and
     *  2 for one made while building the Jacobian. */
    void fcn(int m, int n, double[] x, double[] fvec, int[] iflag);
}
