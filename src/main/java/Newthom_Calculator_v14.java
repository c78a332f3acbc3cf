/*
 * Shows a scrolling splash for 150 frames, then fits a power law, noise ≈ coeffA·t^coeffB, through
 * five sky-noise values measured at 5, 10, 30, 60 and 180 s. It then draws a grid of exposure
 * times, with one row per gain for CMOS or a single row of bars for CCD, and colours each cell by
 * whether it meets the targets set on the sliders. ControlP5 writes each controller's value into
 * the field of the same name, so draw() reads them every frame, and the fit is redone only when a
 * measure differs from the snapshot that matrice() stores at its end. Typed entry into the number
 * boxes goes through NumberboxInput. The save button sets a flag that draw() turns into dialogs
 * and CSV writes under mesures/, whose defaut.csv is read back at the next setup().
 */
import controlP5.Bang;
import controlP5.CallbackEvent;
import controlP5.CallbackListener;
import controlP5.ControlP5;
import controlP5.Numberbox;

import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import processing.core.PApplet;
import processing.core.PImage;
import processing.data.Table;
import processing.data.TableRow;
import processing.event.KeyEvent;

public class Newthom_Calculator_v14 extends PApplet {

PImage img;           //  image du splashscreen
int delayIntro = 7000;
/**
 * Splash progress: grows by one per frame and the splash ends at 150; it is also the image's extra
 * left offset in pixels.
 */
float z=0;
/**
 * Grey level of the splash text, raised by 10 each frame.
 */
float e=0;
/**
 * Frames drawn since start; the CMOS warning is held back until this passes 600.
 */
int counter=0;
ControlP5 cp5;
/**
 * Sky-noise values in ADU, written by the number boxes of the same names; the five timed ones are
 * the fit's y values, and bias is only the base of the read-noise threshold.
 */
float bias,cinqSec,dixSec,trenteSec,uneMinute,troisMinutes;
boolean  explications=false;
boolean capteur=false;
/**
 * Copy of the six measures taken at the end of matrice(); any difference from the live fields
 * triggers a new fit.
 */
float biasBefore, cinqSecBefore, dixSecBefore, trenteSecBefore, uneMinuteBefore, troisMinutesBefore;
/**
 * Slider targets: seuilNoir multiplies bias, tempsPoseMax is in hours, gainSlider is in e-/ADU.
 */
float seuilNoir,tempsPoseMax, gainSlider;
String sGainSlider;
float niveauBruitFinal;
int nombrePosesMinimum, tempsSlider;
String sTempsSlider;
int couleurChoix=0;
int row;
String date;
int k=0,rouge=0,bleu=0,vert=0;
/**
 * Fit result, with t in seconds.
 */
float coeffA, coeffB;
/**
 * Rows saved during this run only; each save rewrites both CSV files with all of them.
 */
Table table;
boolean sauvegarder=false;
int index=1;
String nomFichierLog="";
/**
 * Last saved session, read once in setup() to seed the number boxes.
 */
Table tableB;
String fichierACharger="";
/**
 * Null until the CMOS warning has been shown, then a non-null marker.
 */
String alerte=null;

public void settings() {  // paramètres de la fenêtre 
  size(800, 500);
}


public void setup() {
  noStroke();
  img = loadImage("cocoon_intro.jpg");      // splashscreen image
 
  int d = day();    // Values from 1 - 31
  int m = month();  // Values from 1 - 12
  int y = year();   // 2003, 2004, 2005, etc.
  // Day, month and year joined by hyphens without zero padding; stored in every saved row and used
  // as the file-name prefix.
  date=""+d+"-"+m+"-"+y;
  
  
  
  // chargement des dernières mesures sauvegardées
  tableB = loadTable("mesures/defaut.csv", "header");
  
  // Only the last row is read, so the most recent save becomes the starting values.
  bias    = tableB.getFloat(tableB.lastRowIndex(), "bias");
  cinqSec = tableB.getFloat(tableB.lastRowIndex(), "cinqSec");
  dixSec =  tableB.getFloat(tableB.lastRowIndex(), "dixSec");
  trenteSec =  tableB.getFloat(tableB.lastRowIndex(), "trenteSec");
  uneMinute=tableB.getFloat(tableB.lastRowIndex(), "uneMinute");
  troisMinutes =  tableB.getFloat(tableB.lastRowIndex(), "troisMinutes");
  
 

// création de l'interface utilisateur
  cp5 = new ControlP5(this);

  cp5.begin(cp5.addBackground("abc"));

  

  // Mesures au format linéaire

  Numberbox n = cp5.addNumberbox("bias").setSize(100, 20) .setPosition(30,20).setValue(bias);
  // Each box gets its own key handler so values can be typed as well as dragged.
  makeEditable(n);
  Numberbox o = cp5.addNumberbox("cinqSec").setSize(100, 20) .setPosition(160,20).setValue(cinqSec);
  makeEditable(o);
  Numberbox p = cp5.addNumberbox("dixSec").setSize(100, 20) .setPosition(30,60).setValue(dixSec);
  makeEditable(p);
  Numberbox q = cp5.addNumberbox("trenteSec").setSize(100, 20) .setPosition(160,60).setValue(trenteSec);
  makeEditable(q);
  Numberbox r = cp5.addNumberbox("uneMinute").setSize(100, 20) .setPosition(30,100).setValue(uneMinute);
  makeEditable(r);
  Numberbox s = cp5.addNumberbox("troisMinutes").setSize(100, 20) .setPosition(160,100).setValue(troisMinutes);
  makeEditable(s);
  
   // Named bang, so ControlP5 calls bang() when the button is released.
   cp5.addBang("bang")
     .setPosition(30, 150)
     .setSize(75, 20)
     .setTriggerEvent(Bang.RELEASE)
     .setLabel("Sauvegarder mesures")
     ;
  
    // Binds to capteur: false selects the CMOS gain grid, true the single-gain CCD bars.
    cp5.addToggle("capteur")
     .setPosition(160, 150)
     .setSize(100, 20)
     .setMode(ControlP5.SWITCH)
     ;
     
       // 21 ticks over 10 to 30 give steps of 1 ADU.
       cp5.addSlider("niveauBruitFinal")
     .setPosition(8, 200)
     .setWidth(200)
     .setRange(10, 30)
     .setValue(10)
     .setNumberOfTickMarks(21)
      .setSliderMode(0)
       .setColorForeground(color(255, 255, 255))
     ;
     
     // 11 ticks over 5 to 55 give steps of 5 frames.
     cp5.addSlider("nombrePosesMinimum")
     .setPosition(8, 230)
     .setWidth(200)
     .setRange(5, 55)
     .setValue(20)
     .setNumberOfTickMarks(11)
      .setSliderMode(0)
      .setColorForeground(color(206, 96, 237))
     ;
        cp5.addSlider("tempsPoseMax")
     .setPosition(8, 260)
     .setWidth(200)
     .setRange(1, 20)
     .setValue(3)
     .setNumberOfTickMarks(20)
      .setSliderMode(0)
      .setColorForeground(color(0, 70, 255))
     ;
       cp5.addSlider("seuilNoir")
     .setPosition(8, 290)
     .setWidth(200)
     .setRange(3, 10)
     .setValue(1)
     .setNumberOfTickMarks(8)
      .setSliderMode(0)
      .setColorForeground(color(255, 0, 17))
     ;
   
     
   
      // 29 ticks over 0.2 to 3 give steps of 0.1, matching the 29 gain rows that matrice() draws
      // for CMOS.
      cp5.addSlider("gainSlider")
     .setPosition(30, 360)
     .setSize(200, 30)
     .setRange(3, 0.2f)
     .setValue(0.9f)
     .setNumberOfTickMarks(29)
     .setSliderMode(0)
     .setColorForeground(color(58, 255, 0))
     ;
     
     // 41 ticks over 0 to 1200 give steps of 30 s, matching the 41 columns in matrice().
     cp5.addSlider("tempsSlider")
     .setPosition(30, 410)
     .setSize(200, 30)
     .setRange(0, 1200)
     .setValue(30)
     .setNumberOfTickMarks(41)
      .setSliderMode(0)
      .setColorForeground(color(58, 255, 0))
     ;
         
    // interrupteur explications
     cp5.addToggle("explications")
     .setPosition(500, 20)
     .setSize(80, 20)
     .setMode(ControlP5.SWITCH)
     ;
         
    
 
  cp5.end() ;
  
 // sauvegarde des données
   
  table = new Table();
  
  // Column order of the saved CSV; setup() reads the six measure columns back by these names.
  table.addColumn("index");
  table.addColumn("date");
  table.addColumn("telescope");
  table.addColumn("F/D");
  table.addColumn("filtre");
    table.addColumn("camera");
  table.addColumn("gain");
  table.addColumn("bias");
  table.addColumn("cinqSec");
  table.addColumn("dixSec");
  table.addColumn("trenteSec");
  table.addColumn("uneMinute");
  table.addColumn("troisMinutes");
 
  
} // end setup





/**
 * 
 * FUNCTION DRAW()
 *
 */


public void draw() {    
  

  // splash screen
  
  
  if (z<150)
  {
    // Image starts 350 px left of the window and slides one more pixel left each frame.
    image(img, -350-z, -150, 1340, 792);
    
    z+=1;
    textSize(30);
    e+=10;
    // Title brightens from near black and stays white once e passes 255.
    fill(e);
    text("NEWTHOM CALCULATOR", 370, 250);
    text("V1.4",510,300);
    
    // Write current date to window
      int d = day();    // Values from 1 - 31
  int m = month();  // Values from 1 - 12
  int y = year();   // 2003, 2004, 2005, etc.
    textSize(20);
   date=""+d+"-"+m+"-"+y;
  text(date,480,400);
  
 
   textSize(15);
   text("J. Martin - mai 2020",320,490);
   
  
  
  }
  
  // incrementing counter

  counter++;
  // Affichage des données 

  if (z>149) {
   
    // Clears the splash and draws the grey panel where matrice() writes the selected cell's
    // details.
    background( 200, 200, 200); // fond de couleur
    fill(133);
    rect(300,420,500,79);
    
    // aide
    aide();
    
     // information sur le type de capteur
   affichagecapteur(); 

    // Calcul de la régression puissance  

    if (biasBefore!= bias || cinqSecBefore!=cinqSec || dixSecBefore!=dixSec || trenteSecBefore!=trenteSec || uneMinuteBefore!=uneMinute || troisMinutesBefore!= troisMinutes ) 
    {
    
      
       // The enclosing block runs on the first frame after the splash whenever any loaded measure
       // is non-zero, but counter is then below 600, so the warning only comes with a later
       // change.
       if (counter>600) 
      
      {
        alerte() ;   // information à propos de la mesure du bias pour un capteur cmos
      }
      
      float xSomme, ySomme, xMoyenne, yMoyenne;
      float numerateur, denominateur;
      
  
      // Least-squares line through (ln t, ln noise); a zero measure gives ln = -Infinity and a
      // negative one NaN, which spread into both coefficients.
      ySomme=log(cinqSec)+log(dixSec)+log(trenteSec)+log(uneMinute)+log(troisMinutes);
      xSomme=log(5)+log(10)+log(30)+log(60)+log(180);
      println("somme logX= "+xSomme);
      println("somme logY = "+ySomme);
   
      xMoyenne=xSomme/5;
      yMoyenne=ySomme/5;
      println("moyenne X = "+xMoyenne);
      println("moyenne Y = "+yMoyenne);
      
      numerateur= ((log(5)-xMoyenne)*(log(cinqSec)-yMoyenne)) + ((log(10)-xMoyenne)*(log(dixSec)-yMoyenne)) + ((log(30)-xMoyenne)*(log(trenteSec)-yMoyenne)) + ((log(60)-xMoyenne)*(log(uneMinute)-yMoyenne)) + ((log(180)-xMoyenne)*(log(troisMinutes)-yMoyenne));
      println("numérateur = "+numerateur);
      denominateur = ((log(5)-xMoyenne)*(log(5)-xMoyenne)) + ((log(10)-xMoyenne)*(log(10)-xMoyenne)) + ((log(30)-xMoyenne)*(log(30)-xMoyenne)) + ((log(60)-xMoyenne)*(log(60)-xMoyenne))+((log(180)-xMoyenne)*(log(180)-xMoyenne));
      println("denominateur = "+denominateur);
      
      // Slope becomes the exponent and exp of the intercept the factor: five equal measures of 20
      // give numerator 0, so coeffB = 0 and coeffA = 20; measures of 10·√t give coeffB = 0.5 and
      // coeffA = 10.
      coeffB = numerateur/denominateur;
      coeffA = exp(yMoyenne-coeffB*xMoyenne);
      
      println("coeffA = "+coeffA);
      println("coeffB = "+coeffB);
      println("equation courbe de régression puissance= "+"y="+coeffA+"x"+"+"+coeffB); 
      }
      
  
     
  // The snapshot is refreshed only inside matrice(), so a change made while the help is shown
  // keeps the fit running each frame until the help is closed.
  if (!explications)   matrice();
   

 // Called every frame but acts only once the save button has set its flag.
 sauvegarde() ;
}
}

// fonction informative
  public void aide() {
    
    if (explications) {
      
      fill(0);
      rect(320,60,460,360);
      fill(255);
      textSize(12);
      text("Cette application a pour but d'orienter les choix de /gain/temps de pose",340,80);
      text("à partir de quelques poses tests réalisées rapidement en début de séance ",340,100);
      pushMatrix();
      // Moves the numbered steps 50 px down so they can reuse y 80 and 100 below the two intro
      // lines.
      translate(0,50);
      text("1- remplissez les cinq sliders du haut avec les valeurs de bruit de fond",340,80);
      text("   de ciel mesurées sur vos poses test (en ADU) prises en gain unitaire!",340,100);
      text("   Bias = pose la plus courte possible, dans le noir",340,120);
      text("2- choisissez les paramètres à atteindre pour votre image finale ",340,160);
      text("    - niveau de bruit final (ADU) -> 10 : très bon / 20 : OK  / 30 : bruité",340,180);
      text("    - nombre d'images minimum que vous voulez compositer",340,200);
      text("    - temps de pose maximum que vous pouvez consacrer à l'objet (h)",340,220);
      text("    - niveau de bruit de l'image au-dessus du niveau du bruit de lecture :",340,240);
      text("        - 3x pour cibles standard",340,260);
      text("        - 10x pour cibles très diffuses",340,280);
      text("3- pointez les paramètres de gain et de temps de pose désirés pour avoir",340,320);
      text("les caractéristiques détaillées de la session d'imagerie",340,340);
      text("NB : un gain faible est plus adapté aux objets à forte dynamique",340,360);
      text("Envoyez vos séries de mesures à l'adresse : contact@example.com",340,400);
      text("ceci permettra de les implémenter par défaut dans le système",340,420);
      text("Merci et bon cieux !",460,440);
      
      
      popMatrix();
    }
  }
  
  // affichage du type de capteur
  
  public void affichagecapteur(){
    
   if(capteur==false) {
     
   fill(0);
   text("CAPTEUR CMOS",650,40);
   }
   else
   {
   // Red label for CCD, then black again so later text is not tinted.
   fill(255, 50, 50) ;
   text("CAPTEUR CCD",650,40);
   fill(0);
   }
  }
  
  // alerte pour mesure du bias sur un capteur cmos
  
  public void alerte(){
    // Shown once per run; the modal dialog pauses drawing until dismissed.
    if (alerte==null) {
    JOptionPane.showMessageDialog(null,"Pour un capteur CMOS le gain utilisé pour les poses test doit être le gain unitaire. Soit 1 e-/ADU"
      ," Information importante ",JOptionPane.WARNING_MESSAGE);
      alerte="OK";
    }
  }
  
  
  
  /**
   * Later checks paint over earlier ones, so a cell shows purple (too few frames) over blue (too
   * long in total) over red (noise under seuilNoir × bias) over green; the cell matching the
   * sliders also prints its frame count, total time and noise.
   */
  public void matrice() {
 
 
      pushMatrix();        // mises en forme 
      // The whole grid is drawn 50 px higher than the coordinates below.
      translate(0,-50);
      
           
      textSize(12);
      if(capteur==false) {
      text("gain +",303,90);
      text("0.2e-/ADU",303,105);
      text("gain -",303,400);
      text("3e-/ADU",303,415);
      }
      text("temps +",700,440);
     
      text("temps -",350,440);
      // nf pads to two integer digits with one decimal: 30 gives "30.0", 0 gives "00.0".
      sTempsSlider=nf(tempsSlider,2,1);
      sGainSlider=nf(gainSlider,1,1);
     
      textSize(14);
      
      
      if(capteur==true)
      {
        // 41 columns at 3 s per pixel, so 1200 s lands at x = 745.
        for(int temps=0;temps<1230; temps+=30) 
        {
          // At temps 0 a positive exponent gives zero noise, so that column needs zero frames and
          // shows purple.
          float bruitRms= (coeffA*pow(temps,coeffB));
            fill(0,255,0);
            rect(temps/3+345,400,10,-250);
            if(bruitRms<(seuilNoir*bias))
            {
            fill(255,0,0);
            rect(temps/3+345,400,10,-250);
            }
  
         // Frames needed so that noise divided by the square root of the count reaches the target:
         // 40 ADU with target 10 needs 16 frames, which at 60 s is 16×60/3600 ≈ 0.27 h.
         float nombrePosesNecessaires= sq(bruitRms/niveauBruitFinal); 
         float tempsPoseNecessaire=(nombrePosesNecessaires*temps)/3600;
         
          if(tempsPoseMax<tempsPoseNecessaire)
          {
          fill(0,0,255);
          rect(temps/3+345,400,10,-250);
          } 
          
          if(nombrePosesNecessaires<nombrePosesMinimum)
          {
          fill(180,25,255);
          rect(temps/3+345,400,10,-250);
          }
            
           
            // Net shift of -10 with the earlier -50 puts text written at y 450 on screen row 440,
            // inside the grey panel; undone right after.
            translate(0,40);
            // Integer division lets tempsSlider 31 or 32 still match the 30 s column; with 30 s
            // slider steps exactly one column matches.
            if(temps/3+350==tempsSlider/3+350) {
              
            text("gain fixe(ccd)",310,450);
          
         String sNombrePosesNecessaires=nf(nombrePosesNecessaires,0,1);
         
          text(sNombrePosesNecessaires+" poses de ",500,450); 
          
          text(sTempsSlider+" secondes",630,450);
          
          // Hours shown as minutes: 0.27 h prints as 16.0.
          String sTempsPoseNecessaire = nf(tempsPoseNecessaire*60,1,1);
          text("Temps de pose total : "+sTempsPoseNecessaire+"  minutes",310,475);
      
          String sBruitRms=nf(bruitRms,0,1);
          text("Bruit de fond / 1 image brute : "+sBruitRms,310,500);
          text("Bruit image finale : "+niveauBruitFinal,600,500);
            
          }
            
            translate(0,-40);
          
          
        }
      }
      
      
      else //si capteur CMOS
      
      
      for(float gain=300;gain>10;gain-=10)
      {
        for(int temps=0;temps<1230; temps+=30) 
        {
          // Gain runs 300 down to 20 (29 rows), gain/100 being e-/ADU; the unity-gain noise is
          // divided by it, so 2 e-/ADU halves the ADU noise and 0.5 doubles it.
          float bruitRms= (coeffA*pow(temps,coeffB))*(1/(gain/100));
          fill(255);
            // White 10 px disc behind the 8 px coloured one outlines each cell; row y is 100 +
            // gain, so 3 e-/ADU sits at the bottom.
            circle(temps/3+350,100+gain,10);
            fill(0,255,0);
            circle(temps/3+350,100+gain,8);
            if(bruitRms<(seuilNoir*bias))
            {
            fill(255,0,0);
            circle(temps/3+350,100+gain,8);
            }
            
            
  
         float nombrePosesNecessaires= sq(bruitRms/niveauBruitFinal); 
         float tempsPoseNecessaire=(nombrePosesNecessaires*temps)/3600;
         
          if(tempsPoseMax<tempsPoseNecessaire)
          {
          fill(0,0,255);
          circle(temps/3+350,100+gain,8);
          } 
          
          if(nombrePosesNecessaires<nombrePosesMinimum)
          {
          fill(180,25,255);
          circle(temps/3+350,100+gain,8);
          }
            
            
          
            translate(0,40);
            // Row matches when its gain is within 1 of gainSlider×100, absorbing float error:
            // gainSlider 0.9 selects gain 90.
            if(temps/3+350==tempsSlider/3+350 &&  100+gain<(100+gainSlider*100)+1&& 100+gain>(100+gainSlider*100)-1.0f) {
              
          
          text("gain utilisé: ",310,450);
          text(sGainSlider+" e-/ADU",390,450);
         String sNombrePosesNecessaires=nf(nombrePosesNecessaires,0,1);
         
          text(sNombrePosesNecessaires+" poses de ",500,450); 
          
          text(sTempsSlider+" secondes",630,450);
          
          String sTempsPoseNecessaire = nf(tempsPoseNecessaire*60,1,1);
          text("Temps de pose total : "+sTempsPoseNecessaire+"  minutes",310,475);
      
          String sBruitRms=nf(bruitRms,0,1);
          text("Bruit de fond / 1 image brute : "+sBruitRms,310,500);
          text("Bruit image finale : "+niveauBruitFinal,600,500);
            
          }
            
            translate(0,-40);
          
           
        
        
        }
      }
      
      
      
   // Crosshair through the selected cell; CCD gets a triangle under its bars instead of a dot.
   stroke(0);
   strokeWeight(2);
   if(capteur==false) {
   line(350,100+gainSlider*100,750,100+gainSlider*100);
   }
   if(capteur==false) 
   { 
     line(tempsSlider/3+350,120,tempsSlider/3+350,400);
   }
      
      else
    {
    line(tempsSlider/3+350,150,tempsSlider/3+350,400);
    }
       
   fill(0);
   if(capteur==false)
   {  
     circle(tempsSlider/3+350,100+gainSlider*100,6);
   }
      else 
     {
     triangle(tempsSlider/3+350,400, tempsSlider/3+355,410, tempsSlider/3+345,410);
     }
    
  
  noStroke();
  
   popMatrix();
      
      // Taken after drawing so draw() skips the fit until a measure changes.
      biasBefore=bias;
      cinqSecBefore=cinqSec;
      dixSecBefore=dixSec;
      trenteSecBefore=trenteSec;
      uneMinuteBefore=uneMinute;
      troisMinutesBefore=troisMinutes;
        
      }
      
      
      
// fonctions de réception de valeur des Numberbox

public void numbersn(float n) {
  println("received "+n+" from Numberbox numbers ");
  bias=n;
}

public void numbersm(float m) {
  println("received "+m+" from Numberbox numbers m");
  dixSec=m;
}

// saisie au clavier de la valeur d'une Numberbox
public class NumberboxInput { 
  String text = "";
  Numberbox n;
  boolean active;
  
  NumberboxInput(Numberbox n) {
    this.n = n;
    // Processing then calls keyEvent() on this object for every key event.
    registerMethod("keyEvent", this);
  }
  
  public void keyEvent(KeyEvent k) {
    // Ignores releases and typed events, and every box not currently clicked.
    if (k.getAction() != KeyEvent.PRESS || !active) return;
    
    if (k.getKey() == '\n') { 
      submit();
      return;
    } 
    
    if (k.getKeyCode() == BACKSPACE) {
      text = text.isEmpty() ? "" : text.substring(0, text.length()-1);
      
    } else if (k.getKey() < 255) {
      String s = text + k.getKey();
      // Appends only if the result is digits with an optional point and at most two decimals:
      // "12." and "12.34" pass, "12.345", ".5" and "-" are refused, so negatives cannot be typed.
      if (Pattern.matches("\\d+([.]\\d{0,2})?", s)) text+=k.getKey(); 
    }
    
    // Label shows the raw typed text; the value itself changes only on submit.
    n.getValueLabel().setText(text);    
  }
  
  public void setActive(boolean b) {
    active = b;
    if (active) {
      n.getValueLabel().setText("");
      text = "";
    }
  }
  
  /**
   * Empty entry restores the label to the unchanged value; otherwise the parsed number goes
   * through setValue, which also updates the bound field.
   */
  public void submit() {
    if (!text.isEmpty()) {
      n.setValue(parseFloat(text));
      text = "";
    } else {
      n.getValueLabel().setText(""+n.getValue());
    }
  }
}

public void makeEditable(final Numberbox n) { 
  final NumberboxInput nin = new NumberboxInput(n);
  // Clicking starts typing; leaving the box deactivates it and commits what was typed, so moving
  // the mouse away acts like Enter.
  n.onClick( new CallbackListener() {
    public void controlEvent(CallbackEvent theEvent) {
      nin.setActive(true);
    }
  } ).onLeave( new CallbackListener() {
    public void controlEvent(CallbackEvent theEvent) {
      nin.setActive(false);
      nin.submit();
    }
  } );
} 



public void sauvegarde(){
if(sauvegarder) {
   fill(0);
   rect(300,60,500,360);
   fill(255);
   textSize(12);
   // A cancelled prompt returns null, and string concatenation then puts "null" into the file
   // name.
   String telescope=JOptionPane.showInputDialog(null,"Télescope utilisé : ","NEWTHOM calculator",JOptionPane.QUESTION_MESSAGE);
   String f=JOptionPane.showInputDialog(null,"Rapport F/D utilisé : ","NEWTHOM calculator",JOptionPane.QUESTION_MESSAGE);
   String filtre=JOptionPane.showInputDialog(null,"Filtre utilisé : ","NEWTHOM calculator",JOptionPane.QUESTION_MESSAGE);
   String camera=JOptionPane.showInputDialog(null,"Caméra utilisée : ","NEWTHOM calculator",JOptionPane.QUESTION_MESSAGE);
   String gain=JOptionPane.showInputDialog(null,"Gain utilisé: ","NEWTHOM calculator",JOptionPane.QUESTION_MESSAGE);
  
   
   // ajout à la table
 TableRow newRow = table.addRow();
     newRow.setInt("index", index);
  newRow.setString("date", date);
  newRow.setString("telescope", telescope);
  newRow.setString("F/D", f);
  newRow.setString("filtre", filtre);
    newRow.setString("camera", camera);
  newRow.setString("gain", gain);
  newRow.setFloat("bias", bias);
   newRow.setFloat("cinqSec", cinqSec);
    newRow.setFloat("dixSec", dixSec);
  newRow.setFloat("trenteSec", trenteSec);
  newRow.setFloat("uneMinute", uneMinute);
  newRow.setFloat("troisMinutes", troisMinutes);
 
 
  
  nomFichierLog=date+"_"+telescope+"_"+camera+"_"+filtre+"_"+"G"+gain+".csv";
  
  //sauvegarde fichier data
  saveTable(table, "mesures/"+nomFichierLog);
  // defaut.csv is overwritten with this run's rows, and the next setup() takes its last row as
  // starting values.
  saveTable(table, "mesures/defaut.csv");
  
  
  // panneau de confirmation sauvegarde
JOptionPane.showMessageDialog(null,"fichier de sauvegarde : "+nomFichierLog+"   >>> dans le dossier 'mesures' \n Ces données seront conservées pour la prochaine utilisation \n n'oubliez pas de me les envoyer si vous pensez qu'elles sont fiables",
"Données sauvegardées",JOptionPane.INFORMATION_MESSAGE);
  
 index++;
   // Cleared so the dialogs do not reopen on the next frame.
   sauvegarder=false;
  }                                              
   
}


/**
 * Only raises the flag; the dialogs and writes run in the next draw() after the splash.
 */
public void bang() {
  sauvegarder=true;
}

public static void main(String[] passedArgs) {
  // Sketch class name first, then any command-line arguments.
  String[] appletArgs = {"Newthom_Calculator_v14"};
  if (passedArgs != null) {
    PApplet.main(concat(appletArgs, passedArgs));
  } else {
    PApplet.main(appletArgs);
  }
}

}
