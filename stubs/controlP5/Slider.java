// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : curseur.
package controlP5;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class Slider extends Controller<Slider> {
  float debut = 0, fin = 100;   // valeurs aux bouts gauche et droit (debut > fin : plage inversée)
  int graduations, mode;

  Slider(ControlP5 cp5, String nom) { super(cp5, nom); }

  public Slider setRange(float debut, float fin) { this.debut = debut; this.fin = fin; return this; }
  public Slider setSliderMode(int mode) { this.mode = mode; return this; }
  public Slider setNumberOfTickMarks(int n) { graduations = n; return setValue(valeur); }

  // la valeur reste dans la plage, sur la graduation la plus proche
  @Override
  public Slider setValue(float v) {
    return super.setValue(PApplet.lerp(debut, fin, position(PApplet.norm(v, debut, fin))));
  }

  float position(float t) {
    t = PApplet.constrain(t, 0, 1);
    return graduations > 1 ? Math.round(t * (graduations - 1)) / (float) (graduations - 1) : t;
  }

  @Override
  void presser(MouseEvent e) { glisser(e); }

  @Override
  void glisser(MouseEvent e) { setValue(PApplet.lerp(debut, fin, (e.getX() - x) / largeur)); }

  // mode 0 : une poignée à la valeur ; sinon une barre remplie depuis la gauche
  @Override
  void dedans(PApplet p) {
    float t = PApplet.norm(valeur, debut, fin);
    p.fill(premierPlan);
    if (mode == 0) p.rect(x + t * (largeur - 6), y, 6, hauteur);
    else p.rect(x, y, t * largeur, hauteur);
    super.dedans(p);
  }

  @Override
  void legende(PApplet p) { p.text(legende, x + largeur + 4, y + hauteur / 2); }
}
