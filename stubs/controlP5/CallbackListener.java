// Remplaçant (stand-in) de la bibliothèque d'interface controlP5.
package controlP5;

public interface CallbackListener {
  void controlEvent(CallbackEvent theEvent);
}
