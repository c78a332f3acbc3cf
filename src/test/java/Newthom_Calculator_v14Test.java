/*
 * Runs the real sketch through PApplet.runSketch, with its sketch path set to a per-test temporary
 * folder that may be seeded with mesures/defaut.csv. Each test drives it the way a user would,
 * posting Processing mouse and key events and then waiting on frameCount for them to be handled.
 * It checks the result in three places: sketch fields, pixel colours read with get(), and the
 * Swing dialogs that it finds and answers through Window.getWindows(). The save test also reads
 * back the CSV files the sketch wrote and restarts the sketch on them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Le vrai sketch, démarré comme main() le démarre, dans un dossier de croquis temporaire (sous Xvfb).
class Newthom_Calculator_v14Test {
  /**
   * Column order that the data rows below must follow; demarrer writes it ahead of every seeded
   * row.
   */
  static final String ENTETE = "index,date,telescope,F/D,filtre,camera,gain,bias,cinqSec,dixSec,trenteSec,uneMinute,troisMinutes\n";
  // bruit = 2 * t^0.5 aux temps 5, 10, 30, 60, 180 s ; bias 6
  static final String LOI = "1,1-5-2020,T,4,L,C,1,6,4.472136,6.324555,10.954451,15.491933,26.832816\n";
  /**
   * Plain RGB values, compared against couleur(), which masks away the alpha byte.
   */
  static final int GRIS = 0xc8c8c8, NOIR = 0;

  /**
   * JUnit gives each test a fresh folder; the sketch reads and writes mesures/ inside it.
   */
  @TempDir Path dossier;
  Newthom_Calculator_v14 sketch;

  /**
   * A null mesures writes no defaut.csv, so the sketch reads whatever file already sits in the
   * folder; the reload test relies on this.
   */
  void demarrer(String mesures) throws Exception {
    Files.createDirectories(dossier.resolve("mesures"));
    if (mesures != null) Files.writeString(dossier.resolve("mesures/defaut.csv"), ENTETE + mesures);
    sketch = new Newthom_Calculator_v14();
    PApplet.runSketch(new String[] {"--sketch-path=" + dossier, "Newthom_Calculator_v14"}, sketch);
    // After more than one frame, setup() has run and at least one draw() has completed.
    attendre(() -> sketch.frameCount > 1);
  }

  /**
   * z reaching 150 marks the end of the splash (see the first test); the two extra frames ensure
   * the main screen has actually been drawn.
   */
  void finDuSplash() { attendre(() -> sketch.z >= 150); images(2); }

  @AfterEach
  void fermer() {
    // Returns early for a test that never started a sketch; the reload test calls this explicitly
    // and AfterEach then closes the second sketch.
    if (sketch == null) return;
    sketch.dispose();
    sketch.getSurface().setVisible(false);
  }

  /**
   * Polls every 10 ms and fails the test after 30 s; an interrupt is rethrown unchecked.
   */
  static void attendre(BooleanSupplier condition) {
    long fin = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < fin, "délai dépassé");
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /**
   * The target is taken from the current count before waiting, e.g. at frame 40 with n = 2 it
   * waits for frame 42.
   */
  void images(int n) { int f = sketch.frameCount + n; attendre(() -> sketch.frameCount >= f); }

  int couleur(int x, int y) { return sketch.get(x, y) & 0xffffff; }

  void souris(int action, int x, int y) {
    // Arguments are native event null, time 0, action, modifiers 0, x, y, left button, click count
    // 1; posted events are handled on the sketch's thread, hence the frame waits in callers.
    sketch.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, 1));
  }

  /**
   * Press and release at the same point with no drag, which a Numberbox treats as a click.
   */
  void clic(int x, int y) { souris(MouseEvent.PRESS, x, y); souris(MouseEvent.RELEASE, x, y); images(2); }

  // sans attendre d'images : une boîte de dialogue peut bloquer le draw()
  void tirer(int x, int y, int x2, int y2) {
    souris(MouseEvent.PRESS, x, y);
    souris(MouseEvent.DRAG, x2, y2);
    souris(MouseEvent.RELEASE, x2, y2);
  }

  void glisser(int x, int y, int x2, int y2) { tirer(x, y, x2, y2); images(2); }

  void taper(String texte) {
    for (char c : texte.toCharArray())
      sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, c, c == '\b' ? PApplet.BACKSPACE : c, false));
    images(2);
  }

  /**
   * The title must match exactly, including surrounding spaces; returns null while no such dialog
   * is showing.
   */
  static JDialog dialogue(String titre) {
    return (JDialog) Arrays.stream(Window.getWindows())
        .filter(w -> w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().equals(titre))
        .findFirst().orElse(null);
  }

  // remplit le champ de la boîte (s'il y en a un) et clique OK, comme l'utilisateur
  static void repondre(String titre, String texte) throws Exception {
    attendre(() -> dialogue(titre) != null);
    JDialog d = dialogue(titre);
    // Runs on the Swing event thread; the first JButton found depth-first is taken as the OK
    // button.
    SwingUtilities.invokeAndWait(() -> {
      if (texte != null) trouver(d, JTextField.class).setText(texte);
      trouver(d, JButton.class).doClick();
    });
    // Waiting for the dialog to close keeps the next step from seeing it still open.
    attendre(() -> !d.isShowing());
  }

  /**
   * Depth-first search through nested containers, returning the first match or null.
   */
  static <T> T trouver(Container c, Class<T> type) {
    for (Component x : c.getComponents()) {
      if (type.isInstance(x)) return type.cast(x);
      T t = x instanceof Container ? trouver((Container) x, type) : null;
      if (t != null) return t;
    }
    return null;
  }

  @Test
  void demarrageSplashPuisEcranPrincipal() throws Exception {
    demarrer(LOI);
    assertEquals(800, sketch.width);
    assertEquals(500, sketch.height);
    assertTrue(sketch.z < 150);
    attendre(() -> couleur(290, 10) == NOIR);
    finDuSplash();
    attendre(() -> couleur(290, 10) == GRIS);
  }

  @Test
  void chargementDesMesuresDansLesChampsEtLesBoites() throws Exception {
    demarrer("1,1-5-2020,T,4,L,C,1,8.5,9.8,11.2,15.6,20.9,34.5\n");
    float[] attendu = {8.5f, 9.8f, 11.2f, 15.6f, 20.9f, 34.5f};
    float[] lu = {sketch.bias, sketch.cinqSec, sketch.dixSec, sketch.trenteSec, sketch.uneMinute, sketch.troisMinutes};
    assertArrayEquals(attendu, lu);
    finDuSplash();
    // chaque boîte tient la valeur chargée : la glisser d'un pixel vers le haut lui ajoute 1
    int[][] boites = {{30, 20}, {160, 20}, {30, 60}, {160, 60}, {30, 100}, {160, 100}};
    // Each drag starts 50 px right of and 10 px below the box's top-left corner.
    for (int[] b : boites) glisser(b[0] + 50, b[1] + 10, b[0] + 50, b[1] + 9);
    float[] apres = {sketch.bias, sketch.cinqSec, sketch.dixSec, sketch.trenteSec, sketch.uneMinute, sketch.troisMinutes};
    for (int i = 0; i < 6; i++) assertEquals(attendu[i] + 1, apres[i], 1e-4);
  }

  @Test
  void regressionPuissanceDesMesuresChargees() throws Exception {
    demarrer(LOI);
    finDuSplash();
    // LOI's row fits noise = a·t^b exactly with a = 2 and b = 0.5.
    assertEquals(2, sketch.coeffA, 1e-3);
    assertEquals(0.5, sketch.coeffB, 1e-4);
  }

  @Test
  void saisieAuClavierDUneBoite() throws Exception {
    demarrer(LOI);
    finDuSplash();
    clic(200, 30);                 // cinqSec
    // Trace: "1", 'x' refused, "13", backspace gives "1", "12.50", then '1' refused, and the
    // newline submits 12.5.
    taper("1x3\b2.501\n");         // lettre refusée, retour arrière, troisième décimale refusée
    assertEquals(12.5f, sketch.cinqSec);
    images(2);
    assertNotEquals(0.5, sketch.coeffB, 1e-3);   // régression recalculée
    clic(70, 70);                  // dixSec : quitter la boîte soumet la saisie
    taper("7");
    // Moving the pointer off the box fires its leave handler, which submits "7".
    souris(MouseEvent.MOVE, 70, 300);
    images(2);
    assertEquals(7f, sketch.dixSec);
  }

  @Test
  void alerteCmosUneSeuleFoisApres600Images() throws Exception {
    demarrer(LOI);
    // The alert only appears once counter has passed 600; tirer is used because the dialog blocks
    // draw().
    attendre(() -> sketch.counter > 610);
    tirer(80, 30, 80, 29);
    repondre(" Information importante ", null);
    glisser(80, 30, 80, 29);
    images(30);
    assertNull(dialogue(" Information importante "));
    // Both one-pixel drags counted, 6 + 1 + 1 = 8, and the second drag raised no new alert.
    assertEquals(8f, sketch.bias);
  }

  @Test
  void interrupteursCapteurEtExplications() throws Exception {
    demarrer(LOI);
    finDuSplash();
    attendre(() -> couleur(705, 195) == GRIS);        // entre quatre cercles de la grille CMOS
    clic(210, 160);
    assertTrue(sketch.capteur);
    attendre(() -> couleur(705, 195) != GRIS);        // barres CCD
    clic(540, 30);
    assertTrue(sketch.explications);
    attendre(() -> couleur(700, 190) == NOIR);        // panneau d'aide à la place de la grille
  }

  @Test
  void curseursObjectifsEtSelection() throws Exception {
    demarrer(LOI);
    assertEquals(10f, sketch.niveauBruitFinal);
    assertEquals(20, sketch.nombrePosesMinimum);
    assertEquals(3f, sketch.tempsPoseMax);
    assertEquals(3f, sketch.seuilNoir);               // setValue(1) hors de la plage 3..10
    assertEquals(0.9f, sketch.gainSlider, 1e-5);
    assertEquals(30, sketch.tempsSlider);
    finDuSplash();
    // 30 s au gain 0.2 : bruit 54.8, sous 10 x bias = 60 mais pas sous 3 x bias
    attendre(() -> couleur(362, 70) == 0x00ff00);
    // Dragging to the slider's right end sets seuilNoir to its maximum, 10.
    glisser(100, 297, 300, 297);
    assertEquals(10f, sketch.seuilNoir);
    attendre(() -> couleur(362, 70) == 0xff0000);
    glisser(30, 425, 130, 425);
    glisser(30, 375, 137, 375);
    assertEquals(600, sketch.tempsSlider);
    assertEquals(1.5f, sketch.gainSlider, 1e-5);
    attendre(() -> couleur(550, 200) == NOIR);        // croix de sélection à 600 s, 1.5 e-/ADU
  }

  void sauvegarder(String... reponses) throws Exception {
    // Press and release at one point without frame waits, since the following prompts block
    // draw().
    tirer(60, 160, 60, 160);                        // le bouton "Sauvegarder mesures"
    for (String r : reponses) repondre("NEWTHOM calculator", r);
    repondre("Données sauvegardées", null);
  }

  @Test
  void sauvegardeEtRechargementDeLaDerniereLigne() throws Exception {
    demarrer(LOI);
    finDuSplash();
    // Answers in the order of the CSV columns: telescope, F/D, filter, camera, gain.
    sauvegarder("T1", "4", "Ha", "C1", "120");
    glisser(80, 30, 80, 29);                        // bias 6 -> 7
    sauvegarder("T2", "5", "OIII", "C2", "0");
    LocalDate j = LocalDate.now();
    // Unpadded day-month-year, the same form as LOI's "1-5-2020".
    String date = j.getDayOfMonth() + "-" + j.getMonthValue() + "-" + j.getYear();
    assertTrue(Files.exists(dossier.resolve("mesures/" + date + "_T1_C1_Ha_G120.csv")));
    assertTrue(Files.exists(dossier.resolve("mesures/" + date + "_T2_C2_OIII_G0.csv")));
    String[] lignes = Files.readString(dossier.resolve("mesures/defaut.csv")).split("\n");
    // Header plus the two saved rows, indexed 1 and 2; the row written by demarrer is not among
    // them.
    assertEquals(3, lignes.length);
    assertTrue(lignes[1].startsWith("1," + date + ",T1,4,Ha,C1,120,6.0,"), lignes[1]);
    assertTrue(lignes[2].startsWith("2," + date + ",T2,5,OIII,C2,0,7.0,"), lignes[2]);
    fermer();
    // No file is seeded, so the restarted sketch loads the defaut.csv it wrote, and bias 7 comes
    // from its last row.
    demarrer(null);
    assertEquals(7f, sketch.bias);
  }
}
