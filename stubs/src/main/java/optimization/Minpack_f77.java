/*
 * Stand-in written for this project: the two calls of the MINPACK-style least-squares solver that
 * the plug-ins make (no registry serves that package). The minimisation is handed on to Apache
 * Commons Math's Levenberg-Marquardt optimizer; the callers' 1-based arrays are kept.
 */
package optimization;

import org.apache.commons.math3.exception.TooManyEvaluationsException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.fitting.leastsquares.MultivariateJacobianFunction;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.Pair;

public final class Minpack_f77 {

    private Minpack_f77() {
    }

    /**
     * Minimises the sum of squares of the m residuals that f computes from the n unknowns.
     * x[1..n] holds the start and gets the solution, fvec[1..m] gets the final residuals,
     * info[1] the status: 1 converged, 5 too many evaluations.
     */
    public static void lmdif2_f77(Lmdif_fcn f, int m, int n, double[] x, double[] fvec, double tol,
            double epsfcn, int[] info) {
        double step = Math.sqrt(Math.max(epsfcn, Math.ulp(1.0)));
        MultivariateJacobianFunction model = point -> {
            double[] p = point.toArray();
            double[] value = residuals(f, m, n, p, fvec, 1);
            double[][] jacobian = new double[m][n];
            for (int j = 0; j < n; j++) {
                double h = step * Math.abs(p[j]);
                if (h == 0.0) {
                    h = step;
                }
                double[] shifted = p.clone();
                shifted[j] += h;
                double[] moved = residuals(f, m, n, shifted, fvec, 2);
                for (int i = 0; i < m; i++) {
                    jacobian[i][j] = (moved[i] - value[i]) / h;
                }
            }
            return new Pair<RealVector, org.apache.commons.math3.linear.RealMatrix>(
                    new ArrayRealVector(value, false), new Array2DRowRealMatrix(jacobian, false));
        };
        double[] start = new double[n];
        System.arraycopy(x, 1, start, 0, n);
        try {
            LeastSquaresOptimizer.Optimum optimum = new LevenbergMarquardtOptimizer()
                    .withCostRelativeTolerance(tol).withParameterRelativeTolerance(tol)
                    .optimize(new LeastSquaresBuilder().model(model).target(new double[m])
                            .start(start).maxEvaluations(200 * (n + 1))
                            .maxIterations(200 * (n + 1)).build());
            System.arraycopy(optimum.getPoint().toArray(), 0, x, 1, n);
            info[1] = 1;
        } catch (TooManyEvaluationsException e) {
            info[1] = 5;
        }
        residuals(f, m, n, java.util.Arrays.copyOfRange(x, 1, n + 1), fvec, 1);
    }

    /** The Euclidean norm of v[1..m]. */
    public static double enorm_f77(int m, double[] v) {
        double sum = 0.0;
        for (int i = 1; i <= m; i++) {
            sum += v[i] * v[i];
        }
        return Math.sqrt(sum);
    }

    /** Calls f on p (0-based) and returns its residuals fvec[1..m] as a 0-based array. */
    private static double[] residuals(Lmdif_fcn f, int m, int n, double[] p, double[] fvec, int flag) {
        double[] x = new double[n + 1];
        System.arraycopy(p, 0, x, 1, n);
        f.fcn(m, n, x, fvec, new int[] {0, flag});
        double[] r = new double[m];
        System.arraycopy(fvec, 1, r, 0, m);
        return r;
    }
}
