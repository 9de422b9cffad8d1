/**
 * Holds one tree menu entry: level and icon numbers parsed from strings, link, target, name,
 * status text, open state, and a Connector slot per level.
 */
public class entry {

  int Folder;
  int IconOpen;
  int IconClosed;
  String Location;
  String Target;
  String Name;
  String Status;
  String State;
  int Connector[];

  public entry(String f, String ic, String io, String l, String t, String n,
		  String s, String st) {

    Status = s;
    Folder = Integer.parseInt(f);
    IconClosed = Integer.parseInt(ic);
    IconOpen = Integer.parseInt(io);
    Location = l;
    Target = t;
    Name = n;
    Connector = new int[Folder + 1];
    State = st;
  } // entry
}
