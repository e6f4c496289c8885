/*
 * Reads a license text file, splits it into per-product records, and generates a `_Rtkey.java`
 * source file holding one product's license lines as a comment and its key as a byte array. `main`
 * first resolves the license file path from the command line, the OSLICDIR system property, or a
 * directory search. It then parses the file into `Asn1GenRtkey` records keyed by product name.
 * Finally it picks one record and calls `writeRtkeyFile` on it. Every failure prints a message and
 * exits with status 1.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Asn1GenRtkey {
  private String productName;
  /**
   * Holds the record's "Product: " line followed by every later line in the section whose colon
   * sits past the first character; these are copied verbatim into the generated comment block.
   */
  private ArrayList licenseLines;
  /**
   * Concatenation of all lines after a "Key:" line up to the first empty line; it is emitted two
   * characters per byte, so it is expected to hold hex digits.
   */
  private String keyHex;
  
  private Asn1GenRtkey (String name) {
    productName = name;
    licenseLines = new ArrayList ();
  }
  
  private static void printUsage () {
    Asn1GenRtkey dummy = new Asn1GenRtkey ("usage");
    System.out.println ("Usage: "+Asn1GenRtkey.class.getName()+" [path_to_osyslic_file [product]]");
  }
  
  /**
   * Always writes `_Rtkey.java` in the current working directory, replacing any existing file,
   * using the platform line separator throughout.
   */
  private void writeRtkeyFile () throws IOException {
    Writer fw = new FileWriter ("_Rtkey.java");
    String crLf = System.getProperty ("line.separator");
    fw.write (crLf+"package com.solnero.asn1j.runtime;"+crLf+crLf);
    fw.write ("public class _Rtkey {"+crLf+crLf);
    fw.write ("\t/*"+crLf);
    for (Iterator it = licenseLines.iterator (); it.hasNext (); ) {
      String str = (String)it.next();
      fw.write ("\t * "+str+crLf);
    }
    fw.write ("\t */"+crLf+crLf);
    fw.write ("\tpublic static final byte _rtkey[] = {"+crLf);
    int i = 0;
    // Emits four bytes per row; e.g. a 10-character key gives i = 0..4, so bytes 0-3 fill a row
    // ended by mod == 3, and byte 4 starts a second row.
    for (; i < (keyHex.length()+1)/2; i++) {
      int mod = i%4;
      if (mod == 0)
        fw.write ("\t\t");
      fw.write ("(byte)0x"+(keyHex.substring(i*2, i*2+2))+", ");
      if (mod == 3)
        fw.write (crLf);
    }
    // After the loop in that example i is 5 and 5 % 4 is 1, so the unfinished last row still gets
    // its line break; a full last row already got one at mod == 3.
    if ((i%4) != 0)
      fw.write (crLf);
    fw.write ("\t};"+crLf+"}"+crLf+crLf);
    fw.close ();
  }
  
  public static void main(String[] args) {
    /*
     * Check for correct arguments.
     */
    if (args.length > 2) {
      printUsage ();
      System.exit (1);
    }

    /*
     * Verify the file exists.
     */
    String licenseFile;
    if (args.length > 0) {
      licenseFile = args[0];
      File file = new File (licenseFile);
      if (file.isDirectory()) {
        // A directory argument is turned into that directory's osyslic.txt, adding a separator
        // only when the path lacks one.
        if (!licenseFile.endsWith (File.separator)) {
          licenseFile = licenseFile + File.separator;
        }
        licenseFile = licenseFile + "osyslic.txt";
      }
      file = new File (licenseFile);
      if (!file.isFile()) {
        System.err.println (licenseFile + " is not available.");
        System.exit(1);
      }
    }
    else {
      /*
       * Find the license file in OSLICDIR or on the path.
       */
      String oslicdir = System.getProperty ("OSLICDIR");
      if ((oslicdir != null) && (oslicdir.length() > 0)) {
        File file = new File (oslicdir+File.separator+"osyslic.txt");
        if (file.isFile()) {
          licenseFile = file.toString();
        }
        else {
          System.err.println ("OSLICDIR defined but does not contain a license file.");
          System.exit(1);
          licenseFile = null; // just to make the compiler happy.
        }
      }
      else {
        // Candidates are searched in order (".", "../bin", then each PATH entry), and the first
        // directory holding osyslic.txt wins.
        ArrayList dirs = new ArrayList ();
        dirs.add(".");
        dirs.add(".."+File.separator+"bin");
        String pathStr = System.getProperty ("PATH");
        if ((pathStr != null) && (pathStr.length () > 0)) {
          // A trailing separator is appended so the loop below also emits the last PATH entry;
          // e.g. "a:b" becomes "a:b:" and yields "a" and "b".
          pathStr += File.pathSeparator;
          int start = 0;
          for (int i = 0; i < pathStr.length (); i++) {
            if (pathStr.charAt (i) == File.pathSeparator.charAt (0)) {
              dirs.add (pathStr.substring(start, i));
              start = i+1;
            }
          }
        }
        licenseFile = null;
        for (Iterator it = dirs.iterator (); it.hasNext (); ) {
          String dir = (String)it.next();
          File file = new File (dir+File.separator+"osyslic.txt");
          if (file.isFile()) {
            licenseFile = file.toString();
            break;
          }
        }
        if (licenseFile == null) {
          printUsage ();
          System.exit(1);
        }
      }
    }
    
    /*
     * Get the requested product.
     */
    String requestedProduct = (args.length == 2) ? args[1] : null;
    BufferedReader br = null;
    try {
      br = new BufferedReader (new FileReader (licenseFile));
    }
    catch (FileNotFoundException fe) {
      System.err.println ("Unable to read license file.");
      System.exit(1);
    }
    StringBuffer kb = new StringBuffer ();
    String line;
    Map allRtkeyMaps = new HashMap ();
    Asn1GenRtkey currentRtkey = null;
    try {
      // Lines beginning with "#" are skipped, and "Product: " starts a new record. A line equal to
      // "Key:" starts key collection; any other line is kept only if it has a colon after position
      // 0.
      while (br.ready ()) {
        line = br.readLine ();
        if (line.startsWith ("#"))
          continue;
        String PRODUCT = "Product: ";
        if (line.startsWith (PRODUCT)) {
          String name = line.substring (PRODUCT.length());
          // The finished record is stored when the next one begins; a repeated product name
          // replaces the earlier record in the map.
          if (currentRtkey != null)
            allRtkeyMaps.put (currentRtkey.productName, currentRtkey);
          currentRtkey = new Asn1GenRtkey (name);
          currentRtkey.licenseLines.add (line);
          continue;
        }
        if (line.compareTo ("Key:") == 0) {
          if (currentRtkey == null) {
            System.err.println ("Malformed license file.");
            System.exit(1);
          }
          currentRtkey.keyHex = new String ();
          // The key block ends at the first empty line or at end of input; the outer loop then
          // resumes with the following line.
          while (br.ready ()) {
            line = br.readLine ();
            if (line.length() == 0)
              break;
            kb.append (line);
            currentRtkey.keyHex += line;
          }
          continue;
        }
        int colonInHelpLine = line.indexOf (':');
        if (colonInHelpLine > 0)
          currentRtkey.licenseLines.add (line);
      }
      // The last record has no following "Product: " line, so it is stored here.
      if (currentRtkey != null)
        allRtkeyMaps.put (currentRtkey.productName, currentRtkey);
    }
    catch (java.io.IOException e) {
      System.err.println ("Unable to read license file.");
      System.exit(1);
    }
    if (allRtkeyMaps.isEmpty ()) {
      System.err.println ("No license data found in this file.");
      System.exit(1);
    }
    // With several products a name is required; with a single product a name is optional but must
    // still match if given.
    if (allRtkeyMaps.size () > 1) {
      if (requestedProduct == null) {
        System.err.println ("Please specify a product name at the command line.");
        System.err.print ("Possible values are: ");
        for (Iterator it = allRtkeyMaps.keySet().iterator (); it.hasNext (); ) {
          String n = (String)it.next ();
          System.err.print (n+" ");
        }
        System.err.println ();
        System.exit(1);
      }
    }
    if ((requestedProduct != null) && !allRtkeyMaps.containsKey (requestedProduct)) {
      System.err.println ("No license data found for '"+requestedProduct+"'.");
      System.exit(1);
    }
    /*
     * Write the _Rtkey.java file.
     */
    Asn1GenRtkey rtkey;
    if (requestedProduct != null) {
      rtkey = (Asn1GenRtkey)allRtkeyMaps.get (requestedProduct);
    }
    else {
      // Reached only when the map holds exactly one record, so taking the first key is
      // deterministic despite HashMap ordering.
      String key = (String)allRtkeyMaps.keySet().iterator().next();
      rtkey = (Asn1GenRtkey)allRtkeyMaps.get (key);
    }
    try {
      rtkey.writeRtkeyFile ();
    }
    catch (IOException e) {
      System.err.println ("Unable to write license java file.");
      System.exit(1);
    }
    
    System.exit (0);
  }
}
