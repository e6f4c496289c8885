/*
 * Process-wide diagnostics switch. Output (debug lines and hex dumps) is written only while it is
 * enabled, which it is not at start; setEnabled returns the previous setting so a caller can put
 * it back.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Diag {
   private static final Diag INSTANCE = new Diag();
   private boolean enabled;

   public static Diag instance() {
      return INSTANCE;
   }

   public boolean setEnabled(boolean value) {
      boolean previous = enabled;
      enabled = value;
      return previous;
   }

   public void println(String s) {
      if (enabled) {
         System.out.println(s);
      }
   }

   /**
    * Writes the stream as lines of 16 bytes: the offset in hex, the bytes in hex, then the bytes
    * as ASCII with '.' for those that don't print.
    */
   public static void hexDump(InputStream in, PrintStream out) {
      if (!INSTANCE.enabled) {
         return;
      }
      byte[] line = new byte[16];
      int offset = 0;
      try {
         while (true) {
            int n = 0;
            int b;
            while (n < 16 && (b = in.read()) != -1) {
               line[n++] = (byte) b;
            }
            if (n == 0) {
               break;
            }
            StringBuilder hex = new StringBuilder(String.format("%08x ", offset));
            StringBuilder ascii = new StringBuilder();
            for (int i = 0; i < 16; i++) {
               if (i < n) {
                  hex.append(String.format(" %02x", line[i] & 0xff));
                  char c = (char) (line[i] & 0xff);
                  ascii.append(c >= 0x20 && c < 0x7f ? c : '.');
               } else {
                  hex.append("   ");
               }
            }
            out.println(hex + "  " + ascii);
            offset += n;
            if (n < 16) {
               break;
            }
         }
      } catch (IOException e) {
         out.println(e);
      }
   }
}
