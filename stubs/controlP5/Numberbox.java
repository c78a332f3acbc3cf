// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : boîte numérique.
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.event.MouseEvent;

public class Numberbox extends Controller<Numberbox> {
  final List<CallbackListener> auClic = new ArrayList<>(), enSortie = new ArrayList<>();
  boolean survole, glisse;
  int dernierY;

  Numberbox(ControlP5 cp5, String nom) { super(cp5, nom); }

  public Numberbox onClick(CallbackListener l) { auClic.add(l); return this; }
  public Numberbox onLeave(CallbackListener l) { enSortie.add(l); return this; }

  @Override
  void souris(MouseEvent e) {
    super.souris(e);
    boolean d = dessus(e);
    if (survole && !d) prevenir(enSortie);
    survole = d;
  }

  @Override
  void presser(MouseEvent e) { dernierY = e.getY(); glisse = false; }

  // glisser vers le haut augmente la valeur, d'une unité par pixel
  @Override
  void glisser(MouseEvent e) {
    setValue(valeur + dernierY - e.getY());
    dernierY = e.getY();
    glisse = true;
  }

  @Override
  void relacher() { if (!glisse) prevenir(auClic); }

  void prevenir(List<CallbackListener> auditeurs) {
    for (CallbackListener l : auditeurs) l.controlEvent(new CallbackEvent());
  }
}
