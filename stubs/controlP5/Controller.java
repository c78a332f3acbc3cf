// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : base commune des contrôleurs.
package controlP5;

import processing.core.PApplet;
import processing.event.MouseEvent;

public abstract class Controller<T extends Controller<T>> {
  final ControlP5 cp5;
  final String nom;
  String legende;
  float x, y, largeur = 100, hauteur = 15, valeur;
  int premierPlan = 0xff0a6ebd, fond = 0xff002d5a;
  final Label valueLabel = new Label();
  boolean presse;

  Controller(ControlP5 cp5, String nom) {
    this.cp5 = cp5;
    this.nom = nom;
    legende = nom;
  }

  @SuppressWarnings("unchecked")
  T moi() { return (T) this; }

  public T setPosition(float x, float y) { this.x = x; this.y = y; return moi(); }
  public T setSize(int w, int h) { largeur = w; hauteur = h; return moi(); }
  public T setWidth(int w) { largeur = w; return moi(); }
  public T setLabel(String texte) { legende = texte; return moi(); }
  public T setColorForeground(int couleur) { premierPlan = couleur; return moi(); }
  public float getValue() { return valeur; }
  public Label getValueLabel() { return valueLabel; }

  public T setValue(float v) {
    valeur = v;
    valueLabel.setText(v == (int) v ? PApplet.str((int) v) : PApplet.nf(v, 0, 2));
    cp5.transmettre(this);
    return moi();
  }

  boolean dessus(MouseEvent e) {
    return e.getX() >= x && e.getX() < x + largeur && e.getY() >= y && e.getY() < y + hauteur;
  }

  void souris(MouseEvent e) {
    boolean d = dessus(e);
    switch (e.getAction()) {
      case MouseEvent.PRESS -> { presse = d; if (d) presser(e); }
      case MouseEvent.DRAG -> { if (presse) glisser(e); }
      case MouseEvent.RELEASE -> { if (presse && d) relacher(); presse = false; }
    }
  }

  void presser(MouseEvent e) { }
  void glisser(MouseEvent e) { }
  void relacher() { }

  // la boîte, son contenu, sa légende
  void dessiner(PApplet p) {
    p.noStroke();
    p.fill(fond);
    p.rect(x, y, largeur, hauteur);
    p.textSize(10);
    p.textAlign(PApplet.LEFT, PApplet.CENTER);
    dedans(p);
    p.fill(0);
    legende(p);
  }

  void dedans(PApplet p) {
    p.fill(255);
    p.text(valueLabel.texte, x + 4, y + hauteur / 2);
  }

  void legende(PApplet p) { p.text(legende, x, y + hauteur + 8); }
}
