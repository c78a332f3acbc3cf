// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : texte affiché d'un contrôleur.
package controlP5;

public class Label {
  String texte = "";

  public Label setText(String texte) {
    this.texte = texte;
    return this;
  }
}
