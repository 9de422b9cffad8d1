/*
 * Draws a collapsible tree menu from config.txt into an offscreen buffer and opens the linked page
 * when an entry is clicked. init loads the icons, addFolders parses each line into an entry,
 * initConnectors works out the line shapes per level, and createTree maps screen rows to visible
 * entries before paintTree draws them. paint copies the buffer to the screen. Clicks toggle an
 * entry's open state or show its document, then rebuild the rows and the scrollbar range; mouse
 * moves highlight a row's name and draw its status text beside it. The scrollbar sets BufferY, the
 * vertical offset that all drawing and hit-testing share with rowItems and oldItem.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class jmenu extends Applet implements MouseListener,MouseMotionListener,AdjustmentListener {

            /**
             * Row height and per-level column width in pixels; init replaces these defaults with
             * 26 and 36, and every x and y position in painting and hit-testing is built from
             * them.
             */
            int SPACING = 16;
            int INDENT = 16;
            Font NAME_FONT ;
            Color TEXT_HILIGHT;
            Color TEXT_NORMAL;
            Color BACK_GROUND;
            Color CONNECTORS;
            Color UNDER_LINE;

            /**
             * Count of parsed entries; init resets it to 0 before addFolders increments it once
             * per config line, so the 500 here is replaced before any entry is read.
             */
            int Num_Entries = 500;
            int Max_Num_Entries = 500;

            /**
             * Offsets added to every drawn coordinate; BufferY is the negated scrollbar value, so
             * it is 0 or negative, and BufferX is never assigned in this class so it stays 0.
             */
            int BufferX;
            int BufferY;

            int LastRow;

            /**
             * Screen row, not entry index, whose name is highlighted; 0 means no highlight, since
             * row 0 is the root and mouseMoved never highlights it.
             */
            int oldItem;

            int AppletY;
            int AppletX;

            String currentLine;

            Image buffer = null;
            Graphics bufferGraphics;
            Image Icon[];

            /**
             * Item holds entries in config-file order with Item[0] the root; rowItems maps a
             * screen row to an index into Item, with rowItems[0] always 0 and a -1 after the last
             * visible row.
             */
            entry Item[] = new entry[Max_Num_Entries];
            int rowItems[] = new int[Max_Num_Entries];


	URL url;
	MediaTracker tracker;
	Scrollbar scrollbar;

  /**
   * Initial configuration for MENU
   * Initializes applet, sets font parameters (color, name, size), sets item
   * and indent spacing, loads the default icons, reads the configuration file,
   * creates scrollbar and slider
   * Note: Icons are loaded from icons/ relative to the document base
   */

   public void init() {

        tracker = new MediaTracker(this);

        AppletX = this.getSize().width;
        AppletY = this.getSize().height;

        try{
     	  // The buffer is as wide as the applet but a fixed 1000 pixels tall; if it cannot be
     	  // created, the parent frame is sent back to the document base instead.
     	  buffer = this.createImage(AppletX,1000);
      	  bufferGraphics = buffer.getGraphics();
        } catch (Exception e) {
          getAppletContext().showDocument(getDocumentBase(),"_parent");
        }

        TEXT_NORMAL = setParmColor("0000ff");
        // A missing or malformed BACK_GROUND parameter yields black through setParmColor.
        BACK_GROUND = setParmColor(getParameter("BACK_GROUND"));
        CONNECTORS = setParmColor("c0c0c0");
        TEXT_HILIGHT = setParmColor("a52a2a");

	SPACING = 26;
	INDENT = 36;
	NAME_FONT = new Font("SansSerif", Font.PLAIN, 12);
        // The font is set on the buffer before any painting, because paintTree and mouseMoved
        // position text with this font's metrics.
        bufferGraphics.setFont(NAME_FONT);

        // Slots 0 to 6 are the values the icon fields in config.txt index into; each image is
        // waited for before the next is queued, and an interrupted wait is ignored.
        Icon = new Image[7];

	Icon[3] = getImage(getDocumentBase(),"icons/iconBookClosed.gif");
	tracker.addImage(Icon[3],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[4] = getImage(getDocumentBase(),"icons/iconBookOpen.gif");
	tracker.addImage(Icon[4],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[2] = getImage(getDocumentBase(),"icons/iconLeaf.gif");
	tracker.addImage(Icon[2],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[0] = getImage(getDocumentBase(),"icons/iconChapterClosed.gif");
	tracker.addImage(Icon[0],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[1] = getImage(getDocumentBase(),"icons/iconChapterOpen.gif");
	tracker.addImage(Icon[1],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[5] = getImage(getDocumentBase(),"icons/iconSubpage.gif");
	tracker.addImage(Icon[5],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

	Icon[6] = getImage(getDocumentBase(),"icons/iconLeafSubpage.gif");
	tracker.addImage(Icon[6],0);
	try{
	   tracker.waitForID(0);
	}catch (InterruptedException e){}

        // Order matters below: entries must be parsed before connectors are computed, and rowItems
        // must hold -1 everywhere before createTree, which only resets rows up to Num_Entries.
        Num_Entries = 0;

        addFolders();
        initConnectors();

        for (int i = 1; i < Max_Num_Entries; i++)
	   rowItems[i] = -1;
        rowItems[0] = 0;

        this.setBackground(BACK_GROUND);
        this.setLayout(new BorderLayout());

        this.addMouseMotionListener(this);
        this.addMouseListener(this);
        this.setFont(new Font("SansSerif", Font.PLAIN, 14));

	// The scrollbar must exist before calculateSliderData configures it and before mouseMoved
	// reads its width.
	scrollbar = new Scrollbar();
	this.add("East",scrollbar);

	scrollbar.addAdjustmentListener(this);  /* this is the new adjustmentlistener */

        createTree();

        calculateSliderData();

        }
 
    /**
     * Tokenizes and reads the attributes of each item (path, state, icons, name, url, target, status) from config.txt
     */


        public void addFolders() {

          int i=0;

          String a[] = new String[Max_Num_Entries];

          try {
	    URL url = new URL(getDocumentBase(), "config.txt");
  	    // Lines are decoded as ISO-8859-1 from config.txt beside the page; after a read error the
  	    // lines read so far are still parsed.
  	    BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "8859_1"));
            // Only 500 lines fit in this array, and createTree needs one row more than there are
            // entries for its -1 end marker, so lines past the 499th are not read.
            while (i < Max_Num_Entries-1 && (a[i] = r.readLine()) != null) {
               i++;
            }
            r.close();
          } catch (IOException e)
          {
             System.out.println("Configuration file could not be read");
          }

	  // Each line is path|state|closed icon|open icon, then optional name, URL, target and status;
	  // fewer than four fields make nextToken throw, and non-integer icon fields make the entry
	  // constructor throw.
	  for(i=0;i<a.length && a[i] != null;i++) {

            int f = -1;
            currentLine = a[i];

            StringTokenizer st = new StringTokenizer(a[i],"|");
            String path = st.nextToken();
		// Only the exact word closed hides children in createTree, while paintTree draws the open
		// icon only for the exact word open.
		String state = st.nextToken();
            String ic = st.nextToken();
            String io = st.nextToken();
            String n;
            if (st.hasMoreTokens()) 
	    n = st.nextToken().trim(); else 
	    n = "";
            String l;
            if (st.hasMoreTokens()) 
	    l = st.nextToken().trim(); else 
	    l = "";
            String t;
            if (st.hasMoreTokens()) 
	    t = st.nextToken().trim(); else 
	    t = "";
            String ss;
            if (st.hasMoreTokens()) 
	    ss = st.nextToken().trim(); else 
	    ss = "";
          
            // the folder level is the number of dot-separated parts of the path, minus one
            st = new StringTokenizer(path,".",false);

            // The first line is the root and keeps level -1 whatever its path says, so its
            // Connector array is empty; for later lines path 1 gives level 0 and 1.2.3 gives level
            // 2.
            if (Num_Entries > 0)
               while (st.hasMoreTokens()) {
               st.nextToken();
               f++;
               }

            Item[Num_Entries] = new entry(""+f,ic,io,l,t,n,ss,state);

            Num_Entries++;
          }
        }

    /**
     * Used to create meaningful data to show signs through the tree.
     * The int array Connector is used to draw all the lines coming from a parent (root @ folder 0)
     * to the child
     */

        public void initConnectors() {

          int nextConnector;

          // Walks entries bottom-up so each entry's own shape is written after any later sibling's
          // upward walk has marked it with 1; values mean 0 nothing, 1 vertical line, 2 T
          // junction, 3 L corner.
          for (int i=Num_Entries-1; i>0; i--) {

            try {
               // A nonzero value in the next entry's column at this level means a line continues
               // below, giving a T; a shallower next entry has too short a Connector array and
               // past the last entry Item[i+1] is null, and both exceptions give 0 and an L.
               nextConnector = Item[i+1].Connector[Item[i].Folder];
                                                              }
            catch (Exception e) {
                                        nextConnector = 0;
                                }
            if ( nextConnector  == 0 ) {
               Item[i].Connector[Item[i].Folder] = 3;

                                 }
               else {

               Item[i].Connector[Item[i].Folder] = 2;

                    }
               // Marks the vertical line at this level through every earlier entry at the same or
               // deeper level, up to the parent; e.g. for root, A(0), A1(1), B(0), B's walk sets
               // column 0 of A1 and A to 1, so A later sees A1's 1 and becomes a T while A1 and B
               // are L shapes.
               int j = i-1;

               while ((j > 0) && Item[i].Folder <= Item[j].Folder) {

                Item[j].Connector[Item[i].Folder] = 1;

                j--;
                                                                  }
                           }

                             }

    /**
     * Fills rowItems[] with the indexes of the items visible on the tree.
     * Children of closed items are skipped; unused rows are set to -1
     */

        public void createTree() {

          int i = 1; // all index pointers are started at 1 instead of 0
          int z = 0;
          int j;

	  // A closed root shows no rows. Each visited entry takes the next row, and a closed entry
	  // whose next entry is deeper has its whole subtree skipped by moving j past every deeper
	  // entry.
	  while (( i <Num_Entries) && !Item[0].State.equals("closed")) {
             j = i;
             rowItems[++z] = i;
	     if ( (i < (Num_Entries-1)) &&
		  (Item[i].Folder < Item[i+1].Folder) &&
		     Item[i].State.equals("closed") )
		     {
		       j++;
		       while (Item[j].Folder > Item[i].Folder)
			  {
			  j++;
			  if (j>=Num_Entries)
			       break;
			  }
			// E.g. with A(0) closed, A1(1), B(0): A takes row 1, j stops at B's index 3, i becomes
			// 2 and then 3, so B takes row 2.
			i = j-1;
		     }
	     i++;
	  }

          LastRow = z; 

          // Rows after the last visible one are reset, which also clears rows left from a larger
          // tree after a subtree is closed.
          for (i = z+1;i<=Num_Entries;i++)
	     rowItems[i] = -1;


          paintTree();
        }

    /**
     * Paints the connector lines, icons and names of the visible items into the buffer
     */


        public void paintTree() {
        // Only the top AppletY pixels are cleared, which is the area paint copies to the screen.
        bufferGraphics.setColor(BACK_GROUND);
        bufferGraphics.fillRect(0,0,AppletX,AppletY);

        if (Item[0].State.equals("open")) {

          // Connectors for row i are drawn one column per level from 0 to the entry's level;
          // column j's line runs at x = j*INDENT + INDENT/2, e.g. x 54 for column 1 with INDENT
          // 36, and row i spans y from SPACING*i to SPACING*(i+1).
          for (int i=1; rowItems[i] != -1; ++i) {
          bufferGraphics.setColor(CONNECTORS);
          for (int j=0; j <= Item[rowItems[i]].Folder; ++j) {

              switch (Item[rowItems[i]].Connector[j]) {

              case 0 :
                       break;
              case 1 : {
                       // Draw full length vertical line (only)
       
                       bufferGraphics.drawLine(j*INDENT + INDENT/2 + BufferX,
                                         SPACING*i + BufferY,
                                         j*INDENT + INDENT/2 + BufferX,
                                         SPACING*i + SPACING + BufferY);
                       }
                       break;
              // T and L shapes start half a row above the row's top to join the row above, and
              // their horizontal arm reaches the middle of the next column, where the entry's icon
              // sits.
              case 2 : {
                       // Draw "T" shape

                       bufferGraphics.drawLine(j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) - SPACING/2 + BufferY,
                                         j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING + BufferY);

                       bufferGraphics.drawLine(j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING/2 + BufferY,
                                         j*INDENT + INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING/2 + BufferY);
                       }
                       break;
              case 3 : {
                       // Draw "L" shape

                       bufferGraphics.drawLine(j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) - SPACING/2 + BufferY,
                                         j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING/2 + BufferY);

                       bufferGraphics.drawLine(j*INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING/2 + BufferY,
                                         j*INDENT + INDENT + INDENT/2 + BufferX,
                                         SPACING*(i) + SPACING/2 + BufferY);
                       }
                       break;
                                                            }
                                                   }
                             }
          // The icon sits in column level+1 and the name in column level+2, e.g. a level 1 entry
          // on row 3 with SPACING 26 and INDENT 36 has its icon at x 72, y 78 and its name at x
          // 108.
          for (int i=1; rowItems[i] != -1; ++i) {
          	if (Item[rowItems[i]].State.equals("open"))
	   	  {
	   	  if (Icon[Item[rowItems[i]].IconOpen] != null) 
             		{
             		bufferGraphics.drawImage(Icon[Item[rowItems[i]].IconOpen], 
					    Item[rowItems[i]].Folder*INDENT + INDENT + BufferX,
					    SPACING*i + BufferY,this);
             		}
	   	  }
	   	  else
	   	  {
	   	  if (Icon[Item[rowItems[i]].IconClosed] != null)
			{
             		bufferGraphics.drawImage(Icon[Item[rowItems[i]].IconClosed], 
						Item[rowItems[i]].Folder*INDENT + INDENT + BufferX,
						SPACING*i + BufferY,this);
			}
	   	  }


          // oldItem is a row number, so it is compared with the row i rather than with the entry
          // index.
          if (oldItem == i)
             bufferGraphics.setColor(TEXT_HILIGHT);
          else
             bufferGraphics.setColor(TEXT_NORMAL);


	   // Names over 21 characters are cut to 21 plus an ellipsis; mouseMoved repeats this rule
	   // when it redraws a name, so both must change together.
	   if (Item[rowItems[i]].Name.length() > 21)
              bufferGraphics.drawString(Item[rowItems[i]].Name.substring(0,21)+"...",
		    	    Item[rowItems[i]].Folder*INDENT + INDENT + INDENT + BufferX,
		    	    SPACING*i + bufferGraphics.getFontMetrics().getHeight() + BufferY);
	   else
              bufferGraphics.drawString(Item[rowItems[i]].Name,
		    	    Item[rowItems[i]].Folder*INDENT + INDENT + INDENT + BufferX,
		    	    SPACING*i + bufferGraphics.getFontMetrics().getHeight() + BufferY);


                              }

                          }

       // The root is drawn last at the top-left offset in either state, so a closed tree still
       // shows its icon.
       if (Item[0].State.equals("open")) {
       if (Icon[Item[0].IconOpen] != null)
           bufferGraphics.drawImage(Icon[Item[0].IconOpen],
 		      BufferX,BufferY,null);
       } else {
       if (Icon[Item[0].IconClosed] != null)
           bufferGraphics.drawImage(Icon[Item[0].IconClosed],
 	   	  BufferX,BufferY,null);
       }



        // repaint leads to update, which copies the buffer without clearing the screen first.
        repaint();

        }

        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}

    /**
     * Handles a click on a row: clicking the icon of an item with children
     * opens or closes it, otherwise the item's URL is shown (or, without a URL,
     * the item is opened or closed)
     * @param MouseEvent e
     */

        public void mouseClicked(MouseEvent e) {

          // Removing the scroll offset puts y in buffer space, so y/SPACING is the row as laid out
          // by createTree.
          int x = e.getX();
          int y = e.getY() - BufferY;

          // Rows past Num_Entries have no slot set by createTree and are ignored; row 0 is the
          // root, whose rowItems value is always 0.
          if ((y/SPACING) > Num_Entries)
             return;
	  if (rowItems[y/SPACING] != -1 || (y/SPACING) == 0) {
	
      // An entry has children when the next entry is deeper; a click in its icon column, where
      // x/INDENT equals level+1, toggles it, e.g. x 72 to 107 for a level 1 entry with INDENT 36,
      // and column 0 for the root at level -1.
      if ((rowItems[y/SPACING] < (Num_Entries - 1)) &&
        (Item[rowItems[y/SPACING]].Folder < Item[rowItems[y/SPACING]+1].Folder)) {
        if (x/INDENT == (Item[rowItems[y/SPACING]].Folder + 1)) {
        if (Item[rowItems[y/SPACING]].State.equals("open"))
           Item[rowItems[y/SPACING]].State = "closed";
        else
           Item[rowItems[y/SPACING]].State = "open";

           }
        else {
              // Elsewhere on the row the URL is opened, and only an entry without a URL toggles.
              if (!Item[rowItems[y/SPACING]].Location.equals(""))
                 showDocument(Item[rowItems[y/SPACING]].Location,Item[rowItems[y/SPACING]].Target);
              else
                 if (Item[rowItems[y/SPACING]].State.equals("open"))
           		  Item[rowItems[y/SPACING]].State = "closed";
        		  else
           		  Item[rowItems[y/SPACING]].State = "open";
        }

	// The rows are rebuilt after any click on an item with children, whether it toggled or
	// showed a document.
	createTree();
      }                 
      else
		{
        // Leaves never toggle; a leaf without a URL does nothing.
        if (!Item[rowItems[y/SPACING]].Location.equals(""))
           showDocument(Item[rowItems[y/SPACING]].Location,Item[rowItems[y/SPACING]].Target);
		}
	  }
	  // The scrollbar range is recomputed after every click, since toggling changes how many rows
	  // are visible.
	  calculateSliderData();
        }


        public void mouseDragged(MouseEvent e) {}

    /*
     * Highlights the row under the mouse and shows its status text,
     * restoring the previously highlighted row
     */

	public void mouseMoved(MouseEvent e) {

          // y is in screen space; the row under the mouse is found after removing BufferY, the
          // same way mouseClicked does.
          int y = e.getY();

	  /*
	   * nothing to do if the row is empty or already highlighted
	   */

	  if (rowItems[(y-BufferY)/SPACING] == -1 || ((y-BufferY)/SPACING) == oldItem)
	      return;

          // clear last line

          if ((oldItem != 0)) {

          // The previous row is restored by drawing over it: a background line through the name's
          // middle, the status text again in background color with the same wrapping, then the
          // name in the normal color, so this layout must match the drawing code below.
          bufferGraphics.setColor(BACK_GROUND);
          bufferGraphics.drawLine(Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX,
	    	                    ((oldItem*SPACING) + (SPACING/2) + BufferY),
			                Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX +
		     	                   bufferGraphics.getFontMetrics().stringWidth(Item[rowItems[oldItem]].Name),
		     			                    ((oldItem*SPACING) + (SPACING/2) + BufferY));

		{
                    // maxChars is how many widths of the letter a fit between the status start,
                    // 150 pixels right of the name, and the scrollbar; e.g. AppletX 400, a 16
                    // pixel scrollbar, a level 0 name at x 72 and a 7 pixel a give (400-16-222)/7
                    // = 23.
                    int charWidth = bufferGraphics.getFontMetrics().stringWidth("a");
		    int maxChars = (AppletX - scrollbar.getSize().width -
			    (Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX+150)) / charWidth;
		    int charHeight = bufferGraphics.getFontMetrics().getHeight()+2;
		    int status,last,here,wide;

                    if ((wide=status=Item[rowItems[oldItem]].Status.length()) >   maxChars && maxChars > 0)
                       {
			 here = 0;
			 last = maxChars;
			 int lines = 0;
		  clearLines:
			 while (true) {
			     // With no space to back up to, the line is cut at here+maxChars-1.
			     while (Item[rowItems[oldItem]].Status.charAt(last) != ' ')
				 if (--last < here) {last=here+maxChars-1;break;}   // Avoid loop
			     bufferGraphics.drawString(Item[rowItems[oldItem]].Status.substring(here,last),
				    Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
				    SPACING*oldItem+ bufferGraphics.getFontMetrics().getHeight() + BufferY + lines*charHeight);
				     lines++;
				     here = last+1;
				     // last moves one line ahead but is capped at the text's length.
				     if ((last+maxChars) <= wide)
                            			last += maxChars;
                        		     else
                           			last = wide;
				     if (Item[rowItems[oldItem]].Status.substring(here,status).length() <= maxChars)
					{
				        bufferGraphics.drawString(Item[rowItems[oldItem]].Status.substring(here,status),
				  	   Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
				  	   SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY + lines*charHeight);
				 	 break clearLines;
					 }
				}
		       }
                    else
                       {
                         bufferGraphics.drawString(Item[rowItems[oldItem]].Status,
                           Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
                           SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);
                       }
                }



          bufferGraphics.setColor(TEXT_NORMAL);

	   if (Item[rowItems[oldItem]].Name.length() > 21)
                    bufferGraphics.drawString(Item[rowItems[oldItem]].Name.substring(0,21)+"...",
	      	        	Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX,
		      		    SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);

	   else
                    bufferGraphics.drawString(Item[rowItems[oldItem]].Name,
	      	        	Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX,
		      		    SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);

                                        }

          // The new row is stored before the check below, so moving onto the root row leaves no
          // highlight.
          oldItem = (y-BufferY)/SPACING; 

          if (oldItem == 0)
             {
             repaint();
             return;
             }

          // The name is redrawn over itself in the highlight color, then the status text is drawn
          // in black beside it.
          bufferGraphics.setColor(TEXT_HILIGHT);

	  if (Item[rowItems[oldItem]].Name.length() > 21)
             bufferGraphics.drawString(Item[rowItems[oldItem]].Name.substring(0,21)+"...",
	      	        	Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX,
		      			SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);
	  else
             bufferGraphics.drawString(Item[rowItems[oldItem]].Name,
	      	        	Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX,
		      			SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);
          bufferGraphics.setColor(Color.black);


		{
		    int charWidth = bufferGraphics.getFontMetrics().stringWidth("a");
		    int maxChars = (AppletX - scrollbar.getSize().width -
			(Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX+150)) / charWidth;
		    int charHeight = bufferGraphics.getFontMetrics().getHeight()+2;
		    int status,last,here,wide;

             	    // Long status text is wrapped at spaces into lines charHeight apart; e.g. with
             	    // maxChars 10, alpha beta gamma delta splits at the space at 10 for alpha
             	    // beta, then last 20 backs up to the space at 16 for gamma, and the remaining
             	    // delta, 5 characters, is drawn last.
             	    if ((wide=status=Item[rowItems[oldItem]].Status.length()) > maxChars && maxChars > 0)
			  {
			  here = 0;
			  last = maxChars;
			  int lines = 0;
              	    drawLines:
			  while (true) {
				while (Item[rowItems[oldItem]].Status.charAt(last) != ' ')
				    if (--last < here) {last=here+maxChars-1; break;} // Avoid loop
					bufferGraphics.drawString(Item[rowItems[oldItem]].Status.substring(here,last),
					   Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
					   SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY + lines*charHeight);
					lines++;
					here = last+1;
					if ((last+maxChars) <= wide)
                            	       		last += maxChars;
                        		   else
                           		     	last = wide;
					 if (Item[rowItems[oldItem]].Status.substring(here,status).length() <= maxChars)
                        		  {
					   bufferGraphics.drawString(Item[rowItems[oldItem]].Status.substring(here,status),
					   Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
					   SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY + lines*charHeight);
					   break drawLines;
					    } else continue;
			    }
                   }
		   else
                       {
                         bufferGraphics.drawString(Item[rowItems[oldItem]].Status,
                           Item[rowItems[oldItem]].Folder*INDENT + INDENT + INDENT + BufferX + 150,
                           SPACING*oldItem + bufferGraphics.getFontMetrics().getHeight() + BufferY);
                       }
            	  }
		  repaint();

        }

	/*
	 * Automatically sets the slider data given the current information
	 * that has been gathered on the tree.
	 *
	 */

    public void calculateSliderData() {

	// i will contain the number of lines *visible* (e.g., opened)

	int i = 0;
	// Counts visible rows including root row 0, stopping at the -1 marker; e.g. a root and 9 open
	// rows give 10 rows, 260 pixels at SPACING 26.
	while (i < Num_Entries && rowItems[i] != -1)
	   i++;

	// i * SPACING is the number of actual pixels, use this information
	// to calculate the other important variables

	int Max_Visible_Length = i * SPACING;
	// The thumb covers the applet height minus 10, and its position is the scroll offset,
	// -BufferY.
	int Slider_Size = AppletY - 10;
	int Slider_Bubble = -BufferY;
	int Max_In_Tree = Max_Visible_Length;

	// now set the data in scrollbar

	scrollbar.setValues(Slider_Bubble,
		Slider_Size,
		0,
		Max_In_Tree);

	scrollbar.setBlockIncrement(Slider_Size);
	scrollbar.setUnitIncrement(SPACING);

	// When the tree fits, as with 260 pixels of rows against a 290 pixel thumb, the offset is
	// reset so the tree is drawn from the top.
	if (Slider_Size < Max_In_Tree)
	   scrollbar.setVisible(true);
	else
	   {
	   scrollbar.setVisible(true);
	   BufferY = 0;
	   paintTree();
	   }
    }

	/*
	 * Gets the new position of the slider on screen.
	 * Sets bufferY, which is then used by paintTree to recreate
	 * the tree on screen.
	 *
	 */

    public void adjustmentValueChanged(AdjustmentEvent e) {

	// BufferY is the negated scroll position, so scrolling down moves all drawing upward.
	BufferY = -scrollbar.getValue();
	paintTree();
	repaint();

    }

       // setParmColor - returns a "Color" for a "HHHHHH"

         public Color setParmColor(String Parm) {

         // Each of the six characters is matched case-insensitively against the hex digits and
         // pairs form red, green and blue, e.g. a52a2a gives 165, 42, 42; null or a length other
         // than 6 gives black, and a non-hex character counts as 0.
         int intVal[] = new int[6];
         String hexArray = "0123456789abcdef";
         Color localColor = Color.black;

         if (Parm != null)
            if (Parm.length() == 6) {
               for (int i=0; i<6; ++i)
                       for (int j=0; j<16; ++j)
                               if (Character.toLowerCase(Parm.charAt(i)) == hexArray.charAt(j))
                                  intVal[i] = j;
                       localColor = new Color((intVal[0]*16 + intVal[1]),
                                              (intVal[2]*16 + intVal[3]),
                                              (intVal[4]*16 + intVal[5]));
                                    }
         return(localColor);

                              }

 /**
  * Use the internal buffer instead of "flashing" every time GRAPHICS is called
  * @param g
  */       

	public void update(Graphics g) {
		paint(g);
	}

 /**
  * Check for a resize and update the display
  * @param g
  */
		

	public void paint(Graphics g) {

	  // check to see if the applet has been re-sized; if so, rebuild the tree

	  if (AppletY != this.getSize().height) {
	     // Only a height change is detected; the stored height is updated first because
	     // createTree, through paintTree, clears the buffer using AppletY.
	     AppletY = this.getSize().height;
             createTree();
	     }

	// The buffer is copied at the origin; scrolling is applied when painting into the buffer, not
	// here.
	g.drawImage(buffer,0,0,null);
	}

       public void showDocument(String address,String target) {
	String newLoc = "";
	// Addresses not starting with http or mail are taken as relative to the applet's code base,
	// e.g. page.html becomes the code base followed by page.html; a malformed result only shows a
	// status message.
	if ((!address.startsWith("http")) && (!address.startsWith("mail")))
		newLoc = newLoc + getCodeBase();

	try { url = new URL(newLoc + address); }
 	catch (MalformedURLException e) { showStatus("Malformed URL"); return; }

        // target names the window or frame the applet context opens the page in.
        getAppletContext().showDocument(url,target);

	}

 }
