// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : interrupteur.
package controlP5;

import processing.core.PApplet;

public class Toggle extends Controller<Toggle> {
  int mode;

  Toggle(ControlP5 cp5, String nom) { super(cp5, nom); }

  public Toggle setMode(int mode) { this.mode = mode; return this; }

  @Override
  void relacher() { setValue(valeur == 0 ? 1 : 0); }

  // mode SWITCH : un curseur à gauche ou à droite ; sinon la boîte allumée
  @Override
  void dedans(PApplet p) {
    p.fill(premierPlan);
    if (mode == ControlP5.SWITCH) p.rect(valeur == 0 ? x : x + largeur / 2, y, largeur / 2, hauteur);
    else if (valeur != 0) p.rect(x, y, largeur, hauteur);
  }
}
