import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives jmenu as its host does, on the shipped site/config.txt and icons.
 * Rows are 26 pixels high; the icon column of a level-L item starts at (L+1)*36, its name at (L+2)*36.
 */
public class jmenuTest {

  URL site;
  List<String> shown = new ArrayList<String>();
  Frame frame = new Frame();
  jmenu menu = new jmenu();

  @Before
  public void start() throws Exception {
    start(600);
  }

  void start(int width) throws Exception {
    site = new File("site/").toURI().toURL();
    // The host: document base and code base are site/, BACK_GROUND as in jmenu.jnlp,
    // and showDocument records what the browser would be handed.
    Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getDocumentBase": case "getCodeBase": return site;
            case "getParameter": return "BACK_GROUND".equals(args[0]) ? "ffffff" : null;
            // The same proxy serves as both stub and context, so showDocument calls land in this
            // handler.
            case "getAppletContext": return proxy;
            case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
            // Recorded as "url target", for example site + "products.html main".
            case "showDocument": shown.add(args[0] + " " + args[1]); return null;
            // A proxy must not return null from a method with a primitive result, so every
            // unlisted boolean method answers false.
            default: return method.getReturnType() == boolean.class ? false : null;
          }
        });
    menu.setStub((AppletStub) host);
    // With no layout manager, the bounds set on the menu below stay as given.
    frame.setLayout(null);
    frame.add(menu);
    menu.setBounds(0, 0, width, 300);
    frame.setSize(width, 300);
    // The frame is shown before init, so the menu is already displayable and sized when init runs.
    frame.setVisible(true);
    menu.init();
  }

  @After
  public void stop() {
    frame.dispose();
  }

  void click(int x, int y) {
    menu.mouseClicked(new MouseEvent(menu, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
  }

  void move(int x, int y) {
    menu.mouseMoved(new MouseEvent(menu, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
  }

  int[] rows(int count) {
    // Entries past the last row are -1, so only the first count are compared.
    return Arrays.copyOf(menu.rowItems, count);
  }

  /** Whether any pixel of the buffer in [x0,x1) x [y0,y1) has the colour c. */
  boolean drawn(Color c, int x0, int y0, int x1, int y1) {
    BufferedImage image = (BufferedImage) menu.buffer;
    // The alpha byte is masked off below, so only the RGB value is compared.
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if ((image.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
          return true;
    return false;
  }

  @Test
  public void showsTheMenu() {
    assertEquals(17, menu.Num_Entries);
    assertEquals(-1, menu.Item[0].Folder);
    assertEquals(0, menu.Item[2].Folder);
    assertEquals(1, menu.Item[3].Folder);
    assertEquals("Gizmos", menu.Item[5].Name);
    // Products' children: two with later siblings, the last one, and Products' own line passing by.
    assertArrayEquals(new int[] {1, 2}, menu.Item[3].Connector);
    assertArrayEquals(new int[] {1, 2}, menu.Item[4].Connector);
    assertArrayEquals(new int[] {1, 3}, menu.Item[5].Connector);
    // Downloads (6) and Company (13) are closed, so their children are not rows.
    assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 16, -1}, rows(14));
    assertEquals(Color.white, menu.getBackground());
    assertTrue(drawn(Color.white, 300, 5, 301, 6));
    // x 18 lies in the first 36-pixel column, where the line passing by is drawn.
    assertTrue(drawn(menu.CONNECTORS, 18, 3 * 26 + 2, 19, 3 * 26 + 10)); // the line passing by Widgets
    assertTrue(drawn(menu.CONNECTORS, 60, 3 * 26 + 13, 70, 3 * 26 + 14)); // Widgets' "T"
    // Gizmos is at level 1, so its name starts at (1+2)*36 = 108.
    assertTrue(drawn(menu.TEXT_NORMAL, 108, 5 * 26, 160, 6 * 26));
  }

  @Test
  public void opensAndClosesFolders() {
    // For a level-0 item the icon column runs from 36 to 72, and row 6 runs from 6*26 to 7*26.
    click(45, 6 * 26 + 10);   // Downloads' icon
    assertEquals("open", menu.Item[6].State);
    assertArrayEquals(new int[] {6, 7, 8, 9}, Arrays.copyOfRange(menu.rowItems, 6, 10));
    click(45, 6 * 26 + 10);
    assertEquals("closed", menu.Item[6].State);
    assertEquals(9, menu.rowItems[7]);
    // x 100 falls in the level-0 name column, 72 to 108.
    click(100, 6 * 26 + 10);  // Downloads' name: it has no URL
    assertEquals("open", menu.Item[6].State);
    assertEquals(7, menu.rowItems[7]);
    click(100, 6 * 26 + 10);
    assertEquals("closed", menu.Item[6].State);
    // The root is at level -1, so its icon spans 0 to 36.
    click(5, 5);              // the root's icon
    assertEquals("closed", menu.Item[0].State);
    assertEquals(-1, menu.rowItems[1]);
    assertTrue(shown.isEmpty());
  }

  @Test
  public void followsLinks() {
    int[] before = rows(14);
    click(100, 2 * 26 + 10);  // Products' name: a folder with a relative URL
    click(120, 9 * 26 + 10);  // Forum
    click(120, 10 * 26 + 10); // Write to us
    assertEquals(Arrays.asList(site + "products.html main", "http://forum.example.com/ _blank",
        "mailto:support@example.com _self"), shown);
    assertEquals("open", menu.Item[2].State);
    assertArrayEquals(before, rows(14));
  }

  @Test
  public void highlightsTheRowUnderTheMouse() throws Exception {
    move(120, 5 * 26 + 10);   // Gizmos, whose status wraps
    assertEquals(5, menu.oldItem);
    assertTrue(drawn(menu.TEXT_HILIGHT, 108, 5 * 26, 160, 6 * 26));
    assertTrue(drawn(Color.black, 258, 5 * 26, 560, 6 * 26));
    assertTrue(drawn(Color.black, 258, 6 * 26 + 4, 560, 7 * 26));
    move(120, 4 * 26 + 10);   // Gadgets
    assertEquals(4, menu.oldItem);
    assertFalse(drawn(menu.TEXT_HILIGHT, 108, 5 * 26, 160, 6 * 26));
    assertTrue(drawn(menu.TEXT_NORMAL, 108, 5 * 26, 160, 6 * 26));
    assertFalse(drawn(Color.black, 258, 5 * 26 + 4, 560, 8 * 26));
    assertTrue(drawn(menu.TEXT_HILIGHT, 108, 4 * 26, 160, 5 * 26));
    // A status whose second word is longer than a line is cut inside that word.
    menu.Item[5].Status = "See http://example.com/catalogue/gizmos/every-size-including-the-ones-sold-out";
    move(120, 5 * 26 + 10);
    assertTrue(drawn(Color.black, 258, 6 * 26 + 4, 560, 7 * 26));
    move(120, 4 * 26 + 10);
    assertFalse(drawn(Color.black, 258, 5 * 26 + 4, 560, 8 * 26));
    // 200 pixels leave no room for a status to the right of a name.
    stop();
    frame = new Frame();
    menu = new jmenu();
    start(200);
    move(100, 6 * 26 + 10);   // Downloads, with no status
    move(120, 5 * 26 + 10);   // Gizmos
    assertEquals(5, menu.oldItem);
    assertTrue(drawn(menu.TEXT_HILIGHT, 108, 5 * 26, 160, 6 * 26));
    assertTrue(drawn(menu.TEXT_NORMAL, 72, 6 * 26, 130, 7 * 26));
  }

  @Test
  public void scrolls() {
    assertEquals(13 * 26, menu.scrollbar.getMaximum());
    click(45, 6 * 26 + 10);   // open Downloads: two rows more
    // The two extra rows add 2*26 to the maximum.
    assertEquals(15 * 26, menu.scrollbar.getMaximum());
    // Scrollbar.setValue fires no AdjustmentEvent, so the listener is called by hand.
    menu.scrollbar.setValue(52);
    menu.adjustmentValueChanged(null);
    assertEquals(-52, menu.BufferY);
    // With a 52-pixel scroll, y 10 maps to 62, which is inside row 2 (52 to 78).
    click(45, 10);            // now over Products' icon, row 2
    assertEquals("closed", menu.Item[2].State);
  }

  @Test
  public void readsHexColours() {
    assertEquals(new Color(165, 42, 42), menu.setParmColor("a52a2a"));
    assertEquals(new Color(165, 42, 42), menu.setParmColor("A52A2A"));
    assertEquals(Color.black, menu.setParmColor(null));
    assertEquals(Color.black, menu.setParmColor("fff"));
  }
}
