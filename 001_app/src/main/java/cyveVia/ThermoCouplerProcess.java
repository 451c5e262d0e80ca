package cyveVia;

/**
 * An external process that exchanges heat with the project through a thermocoupler, whose design
 * is a TechnoTC.
 */
public class ThermoCouplerProcess extends ExtProcess {
}
