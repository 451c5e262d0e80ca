package app.valdatec;

/**
 * Marks a calculator that a plug-in component drives through a parameter Vector
 * (ExternalCombustion.calcExtComb for the external mixer).
 */
public interface ExternalModel {
}
