/*
 * Models a multi-stage turbine from a performance map in which each stage's flow and efficiency
 * curves have coefficients that are quadratics in corrected speed N. initSettings copies the
 * coefficients and reference state from the TurbineMapDataFrame, setNparameters evaluates them at
 * the current N, and getMassFlowRate and getRisentr then apply them to the per-stage pressure
 * ratio. makeDesign fixes the design flow, ratio and efficiency and the reference inlet state from
 * the current operating point. All methods share N, stageNumber, the coefficient fields and the
 * design values, so settings must be loaded before N-dependent parameters are computed and before
 * flow or efficiency is evaluated.
 */
package cyveVia;


import app.util.NumericUtils;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.valdatec.Projet;

public class MultiStageMappedTurbine extends TechnoTurb {
  /**
   * Each map parameter p is evaluated as alphaP + betaP*N + gammaP*N*N; these three groups hold
   * the constant, linear and quadratic terms for the flow curve parameters a to d.
   */
  double alphaA, alphaB, alphaC, alphaD;
  double betaA, betaB, betaC, betaD;
  double gammaA, gammaB, gammaC, gammaD;
  double alphaK1, alphaK2, alphaK3, alphaR1, alphaR2;
  double betaK1, betaK2, betaK3, betaR1, betaR2;
  double gammaK1, gammaK2, gammaK3, gammaR1, gammaR2;
  /**
   * Values of the map parameters at the current N, filled by setNparameters and read by
   * getMassFlowRate and getRisentr.
   */
  double a, b, c, d, K1, K2, K3, R1, R2;
  double xSurge, ySurge, xLim, yLim;
  double Nmin, Nmax, Nref;
  /**
   * T0 and P0 are the reference inlet state and racT0 is sqrt(T0); mRef, RdMax and etaRef are map
   * reference values. The defaults of 1 keep divisions finite before settings are loaded.
   */
  double mRef = 1, RdMax = 1, etaRef = 1, racT0, T0, P0;
  double N0;
  double mDesign = 1, RpDesign = 1, etaDesign = 1;
  TurbineMapDataFrame tcf;
  
  public MultiStageMappedTurbine () {
  }
  
  public MultiStageMappedTurbine(Projet proj, String n, PointValdatec amont, PointValdatec aval) {
		super(proj, n, amont, aval);
		turbineName=componentName;
	    // The data frame is created and its settings loaded before setupPanel, so the map data
	    // exists before the panel is built.
	    tcf = new TurbineMapDataFrame (this);
		tcf.loadSettings();	
	    setupPanel();
	}
	
  public MultiStageMappedTurbine(Projet proj, String n) {
    super(proj, n);
    turbineName=componentName;
    tcf = new TurbineMapDataFrame (this);
    tcf.loadSettings();
    setupPanel();
  }
  
  /**
   * Relabels and repositions inherited widgets for map data, makes the computed fields read-only,
   * and removes the speed field because N is set through setN and updateN.
   */
  void setupPanel() {
    super.setupPanel();
    JLabeImg.setText("Turbine maps");
    JPanel1.add(JLabeImg);
    JLabeImg.setBounds(3, 50, 228, 36);
		JLabeImg.setBounds( 372, 87, 250, 300);

    JLabel1.setText("Turbine data");
		JLabel1.setBounds(3,80,228,36);
		JLabel1.setBounds( 550, 0, 228,36);
		JPanel1.add(JLabel12);

		JLabel5.setText("eta design");
		JLabel6.setText("Rp design");
		JLabel4.setText("m design");
		JLabel7.setText("relative rot. speed");
		JLabel7.setBounds(new java.awt.Rectangle(4,177,108,24));
		Kh_value.setBounds(148,177,120,24);	
		Kh_value.setEditable(false);
		Kh_value.setText("1");
		JLabel14.setText("relative isentr. eff.");
		JLabel14.setBounds(4,207,144,24);
		risentr_value.setBounds(148,207,120,24);
		JLabel15.setText("relative pressure ratio");
		JLabel15.setBounds(4,267,144,24);
		m_value.setBounds(new java.awt.Rectangle(148,237,120,24));
		JLabel12.setText("relative flow rate");
		JLabel12.setBounds(new java.awt.Rectangle(4,237,132,24));
		display_value.setBounds(new java.awt.Rectangle(148,267,120,24));
		SymMouse aSymMouse = new SymMouse(this); 
		JLabeImg.addMouseListener(aSymMouse);
		JLabel1.addMouseListener(aSymMouse);
		display_value.setEditable(false);
		m_value.setEditable(false);
    risentr_value.setEditable(false);
    JLabel8.setBounds(new java.awt.Rectangle(1,320,144,24));
    alphaBaumann_value.setBounds(new java.awt.Rectangle(145,320,120,24));
    JPanel1.remove(N_value);
    JLabel2.setText("outlet area (m2)");
    JLabel2.setBounds(new java.awt.Rectangle(1,384,144,24));
    JPanel1.remove(displayLabel);
    
    JLabel18.setBounds(new java.awt.Rectangle(1,290,144,24));
    stageNumber_value.setBounds(new java.awt.Rectangle(145,290,120,24));
    N=1;
  }
  
  public  String getType() {
	return "MultiStageMappedTurbine";
  }

  public  String getClassName() {
	return "MultiStageMappedTurbine";
  }

  public  String getClassCode() {
	return "Expansion";
  }

  
 /**
  * Parses every map coefficient and reference value from the data frame's text fields. This must
  * run before setNparameters, because the getX helpers read these fields.
  */
 public void initSettings () {
    alphaA=NumericUtils.parseDouble(tcf.alphaA_value.getText());
    alphaB=NumericUtils.parseDouble(tcf.alphaB_value.getText());
    alphaC=NumericUtils.parseDouble(tcf.alphaC_value.getText());
    alphaD=NumericUtils.parseDouble(tcf.alphaD_value.getText());
    betaA=NumericUtils.parseDouble(tcf.betaA_value.getText());
    betaB=NumericUtils.parseDouble(tcf.betaB_value.getText());
    betaC=NumericUtils.parseDouble(tcf.betaC_value.getText());
    betaD=NumericUtils.parseDouble(tcf.betaD_value.getText());
    gammaA=NumericUtils.parseDouble(tcf.gammaA_value.getText());
    gammaB=NumericUtils.parseDouble(tcf.gammaB_value.getText());
    gammaC=NumericUtils.parseDouble(tcf.gammaC_value.getText());
    gammaD=NumericUtils.parseDouble(tcf.gammaD_value.getText());
    alphaK1=NumericUtils.parseDouble(tcf.alphaK1_value.getText());
    alphaK2=NumericUtils.parseDouble(tcf.alphaK2_value.getText());
    alphaK3=NumericUtils.parseDouble(tcf.alphaK3_value.getText());
    alphaR1=NumericUtils.parseDouble(tcf.alphaR1_value.getText());
    alphaR2=NumericUtils.parseDouble(tcf.alphaR2_value.getText());
    betaK1=NumericUtils.parseDouble(tcf.betaK1_value.getText());
    betaK2=NumericUtils.parseDouble(tcf.betaK2_value.getText());
    betaK3=NumericUtils.parseDouble(tcf.betaK3_value.getText());
    betaR1=NumericUtils.parseDouble(tcf.betaR1_value.getText());
    betaR2=NumericUtils.parseDouble(tcf.betaR2_value.getText());
    gammaK1=NumericUtils.parseDouble(tcf.gammaK1_value.getText());
    gammaK2=NumericUtils.parseDouble(tcf.gammaK2_value.getText());
    gammaK3=NumericUtils.parseDouble(tcf.gammaK3_value.getText());
    gammaR1=NumericUtils.parseDouble(tcf.gammaR1_value.getText());
    gammaR2=NumericUtils.parseDouble(tcf.gammaR2_value.getText());
    mRef=NumericUtils.parseDouble(tcf.mRef_value.getText());
    RdMax=NumericUtils.parseDouble(tcf.RdMax_value.getText());
    etaRef=NumericUtils.parseDouble(tcf.etaRef_value.getText());
    T0=NumericUtils.parseDouble(tcf.T0_value.getText());
    P0=NumericUtils.parseDouble(tcf.P0_value.getText());
    Nmin=NumericUtils.parseDouble(tcf.Nmin_value.getText());
    Nmax=NumericUtils.parseDouble(tcf.Nmax_value.getText());
    Nref=NumericUtils.parseDouble(tcf.Nref_value.getText());
    racT0=Math.pow(T0,0.5);
 }

 /**
  * Evaluates every map parameter at the current field N; call again whenever N changes.
  */
 public void setNparameters() {
   a=getA(N);
   b=getB(N);
   c=getC(N);
   d=getD(N);
   K1=getK1(N);
   K2=getK2(N);
   K3=getK3(N);
   R1=getR1(N);
   R2=getR2(N);
 }

 public double getA(double N) {
  return alphaA + betaA * N + gammaA * N * N;
 }
  public double getB(double N) {
    return alphaB + betaB * N + gammaB * N * N;
  }
  public double getC(double N) {
    return alphaC + betaC * N + gammaC * N * N;
  }
  public double getD(double N) {
    return alphaD + betaD * N + gammaD * N * N;
  }

 public double getK1(double N){
  return alphaK1+betaK1*N+gammaK1*N*N;
 }
 public double getK2(double N){
   return alphaK2+betaK2*N+gammaK2*N*N;
 }
 public double getK3(double N){
   return alphaK3+betaK3*N+gammaK3*N*N;
 }
 public double getR1(double N){
   return alphaR1+betaR1*N+gammaR1*N*N;
 }
 public double getR2(double N){
   return alphaR2+betaR2*N+gammaR2*N*N;
 }
 
 /**
  * Reads back the three design values that makeDesign writes into the same text fields: the ratio
  * into tauMax_value, the flow into etaLim_value and the efficiency into etaMax_value.
  */
 public void setDesignValues(){
   RpDesign=NumericUtils.parseDouble(tauMax_value.getText());
   mDesign=NumericUtils.parseDouble(etaLim_value.getText()); 
   etaDesign=NumericUtils.parseDouble(etaMax_value.getText()); 
 }
 
 public void setN(double N){
   N0=N;
   updateN();
 }

 /**
  * Converts the stored speed N0 to corrected speed with N = N0*sqrt(T0/T_inlet). For example, N0=1
  * with the inlet at 4*T0 gives N=0.5.
  */
 public void updateN(){
	  double racT=Math.pow(amont.T,0.5);
	  N = N0*racT0/racT;		
	  Kh_value.setText(NumericUtils.formatFixedNoGrouping(N,5));
 }
 
 // solves the flow map quadratic in N for the given pressure ratio and flow
 double getNfromRpAndFlow(double Rd,double massFlow){
    // Works per stage: Rd=16 with stageNumber=2 gives rd=4, which is capped to RdMax when larger.
    double rd=Math.pow(Rd,1./stageNumber);
    if (rd>RdMax) rd=RdMax;
   	// Gathers the flow curve terms by powers of N so that flow = A*N^2 + B*N + C at this rd.
   	double A=gammaA+gammaB/rd+gammaC/rd/rd+gammaD/rd/rd/rd;
		double B=betaA+betaB/rd+betaC/rd/rd+betaD/rd/rd/rd;
		double C=alphaA+alphaB/rd+alphaC/rd/rd+alphaD/rd/rd/rd;
		N=0.6;
		double x=A*N*N+B*N+C;
		N=1.2;
		double x2=A*N*N+B*N+C;
		// The target is put in map units as massFlow*mRef/mDesign*sqrt(T/T0)*P0/P, the inverse of getMassFlowRate;
		// e.g. massFlow=5, mDesign=10, mRef=2 gives 1 at the reference inlet state.
		C-=massFlow/mDesign*mRef*Math.pow(amont.T,0.5)/racT0*P0/amont.P;
		double delta=B*B-4*A*C;
		// Takes the root with minus sqrt(delta). A negative delta yields NaN, and the result is
		// also written to the field N.
		N=(-B-Math.pow(delta,0.5))/2/A;
		if (N<=0){
      String message=new String("Watch out! The N value is not within the interval limits\n"+
      		"The turbocompressor map may be invalid");
      JOptionPane abt=new JOptionPane();
      abt.showMessageDialog(new JFrame(),message);
      
		}
		return N;
 }

 /**
  * Tries stage counts from 1 to 99, computes the map flow at speed N for each per-stage ratio, and
  * returns the count with the smallest squared error against the scaled target flow. The strict
  * comparison keeps the smallest count on ties.
  */
 int getStageNumber(double N, double massFlow) {
   double Rd=amont.P/aval.P;
   double res[] = new double[100];
   for (int k=1; k<100; k++) {
     double rd=Math.pow(Rd,1./k);
     if (rd>RdMax) rd=RdMax;
     double A=gammaA+gammaB/rd+gammaC/rd/rd+gammaD/rd/rd/rd;
     double B=betaA+betaB/rd+betaC/rd/rd+betaD/rd/rd/rd;
     double C=alphaA+alphaB/rd+alphaC/rd/rd+alphaD/rd/rd/rd;
     double x=A*N*N+B*N+C;
     res[k]=(x-massFlow/mDesign*mRef)*(x-massFlow/mDesign*mRef);
   }
   double min=res[1];
   int j=1;
   for (int k=2; k<100; k++) {
     if (res[k]< min) {
    	   min=res[k];
    	   j=k;
     }
   }
   return j;
 }
 
 /**
  * Map flow z comes from the per-stage ratio, is corrected to the inlet state by sqrt(T0/T)*P/P0,
  * and is scaled by mDesign/mRef. For example, z=2 at the reference state with mDesign=10 and
  * mRef=2 returns 10 and shows 1 as relative flow.
  */
 public  double getMassFlowRate(double Rd){
  double rd=Math.pow(Rd,1./stageNumber);
  if (rd>RdMax) rd=RdMax;
  double z=a+b/rd+c/rd/rd+d/rd/rd/rd;
  double racT=Math.pow(amont.T,0.5);
  double reducedFlow=z*racT0/racT/P0*amont.P;
  z=reducedFlow*mDesign/mRef;
  m_value.setText(NumericUtils.formatFixedNoGrouping(z/mDesign,5));
  display_value.setText(NumericUtils.formatFixedNoGrouping(Rd/RpDesign,4));
  return z;
 }

 public double getMassFlow(){
   return getMassFlowRate(amont.P/aval.P);
 }

 public  double getRisentr(){
   return getRisentr(amont.P/aval.P);
 }

 /**
  * Computes stage efficiency from the map curve normalised so that etaRef maps to etaDesign. It
  * turns this into a polytropic exponent and then into isentropic efficiency across the full ratio
  * Rd, so stacking stages changes the overall efficiency.
  */
 double getRisentr(double Rd){
   double rd=Math.pow(Rd,1./stageNumber);
   if (rd>RdMax) rd=RdMax;
   double eta=(K1+K2*(rd-R1)*(rd-R1)+K3/(rd-R2))/etaRef*etaDesign;
    double k=getPolytropicCoefficient();
   double beta_k=(k-1.)/k;
   double beta=beta_k/eta;
   // In isentropic mode the stage isentropic efficiency is converted to polytropic at rd before
   // the exponent is formed; in polytropic mode eta is used directly.
   if (!(tcf.modeEta.equals("polytropic"))){
	   double eta_polytr=Math.log(1+eta*(Math.pow(rd,-beta_k)-1))/beta_k/Math.log(1/rd);
	   beta=beta_k/eta_polytr;
   }
   eta=(Math.pow(Rd,-beta_k)-1)/(Math.pow(Rd,-beta)-1);
   // The result is floored at 0.25.
   if (eta<0.25) eta=0.25;
   risentr_value.setText(NumericUtils.formatFixedNoGrouping(eta/etaDesign,4));
   return eta;
 }

 /**
  * Expresses a mass flow as a fraction of design flow corrected to the reference inlet state: the
  * inverse of the scaling in getMassFlowRate without the mRef factor.
  */
 double getRelativeFlow(double massFlowRate){
  double racT=Math.pow(amont.T,0.5);
  double reducedFlow=massFlowRate/mDesign*racT/racT0*P0/amont.P;
  m_value.setText(NumericUtils.formatFixedNoGrouping(reducedFlow,4));
  return reducedFlow;
 }

 double getDesignRisentr(){
   String[] args={"process",componentName};
   Vector vProp=proj.getProperties(args);
   // The cast requires element 11 of the property vector to be a Double.
   Double f=(Double)vProp.elementAt(11);	//recup de l'ancien rendement
   return f.doubleValue();
 }

 /**
  * Order matters here: map parameters are evaluated at the current N before updateN corrects it,
  * and updateN still uses the racT0 loaded from settings. Only afterwards do the reference
  * temperature and pressure become the current inlet state, so at design the correction factors
  * equal 1.
  */
 public  void makeDesign(){
  initSettings();
  setNparameters();
  updateN();
  setStageNumber();
  RpDesign=amont.P/aval.P;
  etaDesign=getDesignRisentr();
  mDesign=getFlow();
  tauMax_value.setText(NumericUtils.formatFixedNoGrouping(RpDesign,5));
  etaLim_value.setText(NumericUtils.formatFixedNoGrouping(mDesign,5));
  etaMax_value.setText(NumericUtils.formatFixedNoGrouping(etaDesign,5));
  racT0=Math.pow(amont.T,0.5);
  P0=amont.P;
 }
 
 /**
  * Only warns with a dialog; N is not clamped to the range.
  */
 void checkMapValidity(){
   if (N<Nmin) {
     String message=new String("The compressor reduced speed is lower than the minimum  \n"+
     		"The turbine map may be invalid");
     JOptionPane abt=new JOptionPane();
     abt.showMessageDialog(new JFrame(),message);
   }
   if (N>Nmax) {
     String message=new String("The compressor reduced speed is greater than the maximum  \n"+
     		"The turbine map may be invalid");
     JOptionPane abt=new JOptionPane();
     abt.showMessageDialog(new JFrame(),message);
   }
 }
 
 /**
  * Creates the map window on first use so that an image file can be set before it is ever shown.
  */
 public void setImageFile(String s){
   if (map==null) {
       map = new MapImage ("Turbine maps", this, im);
   }
   map.setImageFile(s);	
 }

 /**
  * Returns an empty string when no map window exists yet.
  */
 public String getMapImage(){
   if (map==null) 
  	return "";
   else return map.imageFile;

 }

 public void setDataFile(String n){
	 tcf.setDataFile(n);
 }
 
 public String getDataFile(){
 return tcf.dataFileName;
}
 
 /**
  * Forwards mouse presses on the panel labels to the owning turbine.
  */
 static class SymMouse extends java.awt.event.MouseAdapter {
	  final MultiStageMappedTurbine turbine;
	  
	  SymMouse(MultiStageMappedTurbine aturb) {
	    turbine = aturb;
	  }
	
	  public void mousePressed(java.awt.event.MouseEvent event) {
	    Object object = event.getSource();
	    turbine.MappedTurbine_mousePressed(event);
	  }
	}

 /**
  * Acts only on double clicks: a double click on the image label opens the map window, created on
  * first use, and a double click on the data label opens the map data frame.
  */
 void MappedTurbine_mousePressed(java.awt.event.MouseEvent event) {
	    Object object = event.getSource();
	    int nb_click = event.getClickCount();
	    if (nb_click >= 2)  {
	      if (object == JLabeImg) {
	        if (map==null) {
	            map = new MapImage ("Turbine maps", this, im);
	        }
	        map.show();
	      }
	      
	      if (object == JLabel1) {
	          if (tcf==null) {
	        	  tcf = new TurbineMapDataFrame ();
	          }
	          tcf.show();
	      }
	    }
 }
 
 
}
