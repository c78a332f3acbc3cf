// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : événement passé aux CallbackListener.
package controlP5;

public class CallbackEvent { }
