// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : écrit d'après les appels
// du sketch Newthom_Calculator_v14, avec les seuls membres qu'il appelle.
package controlP5;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {
  public static final int SWITCH = 100;   // mode d'un Toggle : curseur à gauche (arrêt) ou à droite (marche)

  final PApplet sketch;
  final List<Controller<?>> controleurs = new ArrayList<>();

  public ControlP5(PApplet sketch) {
    this.sketch = sketch;
    sketch.registerMethod("draw", this);        // dessin après le draw() du sketch
    sketch.registerMethod("mouseEvent", this);
  }

  // le groupe ne porte ici ni position ni couleur : les contrôleurs restent à leur place
  public Background addBackground(String nom) { return new Background(); }
  /**
   * Empty here; controlP5 places the controllers created afterwards inside the group.
   */
  public void begin(Background groupe) { }
  public void end() { }

  public Numberbox addNumberbox(String nom) { return ajouter(new Numberbox(this, nom)); }
  public Bang addBang(String nom) { return ajouter(new Bang(this, nom)); }
  public Toggle addToggle(String nom) { return ajouter(new Toggle(this, nom)); }
  public Slider addSlider(String nom) { return ajouter(new Slider(this, nom)); }

  private <C extends Controller<C>> C ajouter(C c) {
    controleurs.add(c);
    return c;
  }

  public void draw() {
    sketch.pushStyle();
    sketch.pushMatrix();
    for (Controller<?> c : controleurs) c.dessiner(sketch);
    sketch.popMatrix();
    sketch.popStyle();
  }

  public void mouseEvent(MouseEvent e) {
    for (Controller<?> c : controleurs) c.souris(e);
  }

  // la valeur rejoint le champ du sketch du même nom ; un Bang appelle la méthode de son nom
  void transmettre(Controller<?> c) {
    try {
      if (c instanceof Bang) {
        sketch.getClass().getMethod(c.nom).invoke(sketch);
        return;
      }
      Field f = sketch.getClass().getDeclaredField(c.nom);
      f.setAccessible(true);
      if (f.getType() == int.class) f.setInt(sketch, Math.round(c.valeur));
      else if (f.getType() == boolean.class) f.setBoolean(sketch, c.valeur != 0);
      else f.setFloat(sketch, c.valeur);
    } catch (ReflectiveOperationException ex) {
      // A name matching no sketch field throws here; controlP5 then plugs nothing.
      throw new RuntimeException(ex);
    }
  }
}
