// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : bouton qui appelle la méthode de son nom.
package controlP5;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class Bang extends Controller<Bang> {
  public static final int RELEASE = MouseEvent.RELEASE;   // déclenché quand on relâche la souris

  int declencheur = MouseEvent.PRESS;   // action de la souris qui le déclenche

  Bang(ControlP5 cp5, String nom) { super(cp5, nom); }

  public Bang setTriggerEvent(int evenement) { declencheur = evenement; return this; }

  @Override
  void souris(MouseEvent e) {
    if (e.getAction() == declencheur && dessus(e)) cp5.transmettre(this);
  }

  @Override
  void dedans(PApplet p) {
    p.fill(premierPlan);
    p.rect(x, y, largeur, hauteur);
  }
}
