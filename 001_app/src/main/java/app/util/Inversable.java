package app.util;

/** Interface that applies to all objects that can be inversed.
  */
public interface Inversable {

    /** returns the displayed name of the component */
    abstract String getNom();

    /** returns its object type */
    abstract String getClassType();

    /** Function used by a dichotomic (bisection) search. The actual equation
      * is provided by implementing classes.
      */
    abstract double f_dicho(double xmin, double xmax, String initString);

}
