/*
 * Builds message texts at class load and uses them in static helpers that format text, run a
 * command, print through a short-lived thread, check a time window and raise r_2 errors. Every
 * text comes from the chain maskString, decodeAux, maskDecoded, decode. The static block fills
 * messages before the fields below are set, because static initializers run in textual order.
 * Three fields read system properties once, at class initialization. runCheck is the only place
 * that creates an instance, and it joins the thread before returning.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;

class s_2 extends Thread {
    /**
     * Text the thread prints; fixed at construction.
     */
    final private String text;
    /**
     * System.out is captured at construction, so a later System.setOut does not redirect this
     * thread's output.
     */
    final private PrintStream out;
    /**
     * Entries 0 to 9 build the fatal text, entry 10 is the command, and entries 11 to 22 feed the
     * formatters and getters.
     */
    static final private String[] messages;
   
    static {
        String[] arr = new String[23];
        arr[0] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[1] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[2] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[3] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[4] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[5] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[6] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[7] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[8] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[9] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[10] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[11] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[12] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[13] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[14] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[15] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[16] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[17] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[18] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[19] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[20] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[21] = decode(maskDecoded(decodeAux(maskString(""))));
        arr[22] = decode(maskDecoded(decodeAux(maskString(""))));
        messages = arr;
    }
    
    static String appName = decode(maskDecoded(decodeAux(maskString(""))));
    static String auxKey = decode(maskDecoded(decodeAux(maskString(""))));
    static String auxValue = decode(maskDecoded(decodeAux(maskString(""))));
    static String auxFootnote = decode(maskDecoded(decodeAux(maskString(""))));
    static String auxFooter = decode(maskDecoded(decodeAux(maskString(""))));
    static String auxNote = decode(maskDecoded(decodeAux(maskString(""))));
    static String markerText = decode(maskDecoded(decodeAux(maskString(""))));
    static String messageText = decode(maskDecoded(decodeAux(maskString(""))));
    static String firstProperty = System.getProperty(decode(maskDecoded(decodeAux(maskString("")))));
    static String secondProperty = System.getProperty(decode(maskDecoded(decodeAux(maskString("")))));
    static String thirdProperty = System.getProperty(decode(maskDecoded(decodeAux(maskString("")))));
    static String labelText = decode(maskDecoded(decodeAux(maskString(""))));
    static String extraText = decode(maskDecoded(decodeAux(maskString(""))));
    static String closingText = decode(maskDecoded(decodeAux(maskString(""))));
    
    // Flips the single character of a one-character string.
    private static char[] maskDecoded(String str) {
        // Strings of two or more characters come back unchanged; only a one-character input is
        // changed, using the key 0xA.
        char[] array = str.toCharArray();
        int length;
        do {
            length = array.length;
            if(length >= 2) {
                return array;
            }
        } while(length == 0);
        array[0] = ((char)(array[0] ^ 0xA));
        return array;
    }
    
    s_2(String text) {
        super();
        this.out = System.out;
        this.text = text;
    }

    // Last XOR pass over an obfuscated string.
    static private String decode(char[] arr) {
        // Final pass: each character is XORed in place with the key for its position modulo 5
        // (0x2C, 0x67, 0x37, 0x0F, 0x0A); position 6, for example, takes 2 in decodeAux and 0x67
        // here.
        int i = 0;
        if(arr.length <= 1 || arr.length > i) {
            do {
                char c = arr[i];
                int m = 0;
                switch(i % 5) {
                    case 0: {
                        m = 0x2C;
                        break;
                    }
                    case 1: {
                        m = 0x67;
                        break;
                    }
                    case 2: {
                        m = 0x37;
                        break;
                    }
                    case 3: {
                        m = 0xf;
                        break;
                    }
                    default: {
                        m = 0xa;
                    }
                }

                arr[i] = ((char)(c ^ m));
                ++i;
            }
            while(arr.length > i);
        }

        return new String(arr).intern();
    }

    static final String formatMessage(String detail) {
        // Layout: the app name, entry 13, the detail, a newline, then entry 14, with no trailing
        // newline.
        return s_2.appName + s_2.messages[13] + detail + "\n" + s_2.messages[14];
    }

    // First XOR pass over an obfuscated string.
    static private String decodeAux(char[] arr) {
        // Keys by position modulo 5 are 93, 2, 88, 22 and 84; the output goes on to maskDecoded
        // and then to decode.
        int i = 0;
        if(arr.length <= 1 || arr.length > i) {
            do {
                char c = arr[i];
                int m = 0;
                switch(i % 5) {
                    case 0: {
                        m = 93;
                        break;
                    }
                    case 1: {
                        m = 2;
                        break;
                    }
                    case 2: {
                        m = 88;
                        break;
                    }
                    case 3: {
                        m = 22;
                        break;
                    }
                    default: {
                        m = 84;
                    }
                }

                arr[i] = ((char)(c ^ m));
                ++i;
            }
            while(i < arr.length);
        }

        return new String(arr).intern();
    }

    // Flips the single character of a one-character string.
    static private char[] maskString(String str) {
        char[] arr = str.toCharArray();
        int length;
        do {
            length = arr.length;
            if(length >= 2) {
                return arr;
            }
        } while(length == 0);
        
        // The key 84 is applied only when the string has exactly one character.
        arr[0] = ((char)(arr[0] ^ 84));
        
        return arr;
    }

    static String getPrefixText() {
        return messages[18];
    }

    static String getSuffixText() {
        return messages[19];
    }

    static String getFallback() {
        return messages[22];
    }

    static final String runCommandOutput() {
        // When Asn1Exception.z is true, the loop below stops after the first line.
        boolean firstLineOnly = Asn1Exception.z;
        StringBuffer output = new StringBuffer();
        try {
            // The command is entry 10; Runtime.exec splits it on whitespace into the program and
            // its arguments.
            Process process = Runtime.getRuntime().exec(messages[10]);
            InputStream stream = process.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(streamReader, 1000);
            // waitFor runs before any read, so output is read only after the process has exited.
            process.waitFor();
            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }
                
                // A newline goes only between lines, so the lines a and b give a\nb, with no
                // trailing newline.
                if(output.length() != 0) {
                    output.append("\n");
                }

                output.append(line);
                if(firstLineOnly) {
                    break;
                }
            }
        }
        catch(Exception e) {
            // Any failure in exec, waiting or reading yields null rather than a partial result.
            return null;
        }

        return output.toString();
    }

    private void launch() {
        // Starts the thread, which runs run() and prints the text.
        super.start();
    }

    private void awaitThread() throws InterruptedException  {
        // Waits for the thread; join on a thread that was never started returns at once.
        super.join();
    }
    
    @Override
    public void run() {
        // Uses print, not println, so no newline follows the text.
        this.out.print(this.text);
    }

    // Prints the text on a separate thread and waits for it to finish.
    static final String runCheck(String detail) {
        s_2 printer = null;
        try {
            // Entry 21 is put in front of the detail.
            printer = new s_2(s_2.messages[21] + detail);
            printer.launch();
        }
        catch(Throwable t) {
            // If the object was created but starting it failed, a join is still attempted before
            // falling back.
            if(printer != null) {
                try {
                    printer.awaitThread();
                }
                catch(Exception ignored) {
                }
            }

            // A failure that happens before the object exists is passed on to the caller
            // unchanged.
            if(printer == null) {
                throw t;
            }

            // Both this path and the normal one return entry 22, so the result does not depend on
            // whether printing succeeded.
            return s_2.getFallback();
        }

        try {
            // An interruption while waiting is swallowed, so the method returns even if the thread
            // is still running.
            printer.awaitThread();
        }
        catch(Exception ignored) {
        }

        return s_2.getFallback();
    }

    
    static final String wrapMessage(String detail) {
        // The detail is wrapped between entry 17 and entry 16.
        return s_2.messages[17] + detail + s_2.messages[16];
    }

    static String getTitle() {
        return s_2.messages[11];
    }

    static String getLabel() {
        return s_2.messages[20];
    }

    static String getCaption() {
        return s_2.messages[15];
    }

    static String getHeading() {
        return s_2.messages[12];
    }

    // Times are in seconds; the window is shifted by one day on both ends.
    static boolean checkValidity(long validSince, long validSeconds) throws FlagException  {
        Date dt = new Date();
        // 0x15180 is 86400, the number of seconds in a day.
        long one_day_secs = 0x15180;
        // The subtracted day and the added day cancel, so date1_ms is validSince*1000; a
        // validSince of 100 gives 100000.
        long date1_ms = (validSince - one_day_secs) * 1000L + one_day_secs * 1000L;
        // date2_ms is one day past validSeconds, in milliseconds; a validSeconds of 100 gives
        // 86500000.
        long date2_ms = validSeconds * 1000L + one_day_secs * 1000L;
        // Only a current time inside date1_ms..date2_ms, both ends included, with the bounds in
        // order, gets to the inner test.
        if(date2_ms >= date1_ms 
                && dt.getTime() <= date2_ms
                && dt.getTime() >= date1_ms) {
            
            if(date1_ms < date2_ms) {
                throw new FlagException(false);
            }
            return true;
        }

        // A time outside the window, or bounds out of order, raises r_2 with code 332.
        throw new r_2(332);
    }

    static void throwFatalError() {
        // Joins entry 4, the app name and entries 5, 3, 0 and 8, then 7, then 6 with 2, then 1
        // with 9, on newline-separated lines, and throws the result as an r_2, which marks itself
        // fatal.
        throw new r_2("\n" + s_2.messages[4] + s_2.appName +  s_2.messages[5] + s_2.messages[3] + s_2.messages[0] + s_2.messages[8] + "\n" + s_2.messages[7] + "\n" + s_2.messages[6] + s_2.messages[2] + "\n" + s_2.messages[1] + s_2.messages[9] + "\n");
    }
}
