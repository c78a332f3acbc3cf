// Remplaçant (stand-in) de la bibliothèque d'interface controlP5 : groupe pris par begin().
package controlP5;

public class Background { }
