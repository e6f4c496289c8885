/*
 * Reads, writes and prints one alternative of a 28-way ASN.1 CHOICE. Each alternative is wrapped
 * in its own explicit context-specific constructed tag [0] to [27], and its choice ID is one
 * higher than that tag number. decode reads a BER tag and length, picks the element type for that
 * tag, lets the element decode itself and stores it with setElement; encode goes the other way
 * from choiceID, writing the element first and then its tag and length. The set_ methods store an
 * element under a fixed ID. Labels for print and getElemName come from decodeName, which turns
 * entries of a table unpacked once in the static initializer into strings and caches them in
 * decodedNames.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

/**
 * Choice container whose choiceID and element are managed by the Asn1Choice base class. The ID
 * chosen decides which concrete element type encode casts to, so the ID and the element type must
 * always be set as a pair.
 */
public class PKIBody extends Asn1Choice {
   /**
    * Choice IDs that setElement, encode and getElemName use. Each ID is the context tag number
    * plus one, so _IR (1) goes with tag [0] and _CVCREQ (28) with tag [27]. The constants are not
    * listed in ID order.
    */
   public static final byte _CR = 3;
   public static final byte _IP = 2;
   public static final byte _IR = 1;
   public static final byte _KUP = 9;
   public static final byte _KUR = 8;
   public static final byte _KRP = 11;
   public static final byte _KRR = 10;
   public static final byte _P10CR = 5;
   public static final byte _CP = 4;
   public static final byte _CRLANN = 19;
   public static final byte _CVCREQ = 28;
   public static final byte _GENM = 22;
   public static final byte _GENP = 23;
   public static final byte _RANN = 18;
   public static final byte _RP = 13;
   public static final byte _RR = 12;
   public static final byte _CCR = 14;
   public static final byte _CCP = 15;
   public static final byte _CKUANN = 16;
   public static final byte _CANN = 17;
   public static final byte _POPDECC = 6;
   public static final byte _POPDECR = 7;
   public static final byte _ERROR = 24;
   public static final byte _CERTCONF = 25;
   public static final byte _POLLREQ = 26;
   public static final byte _POLLREP = 27;
   public static final byte _NESTED = 21;
   public static final byte _PKICONF = 20;
   /**
    * Packed, still-encoded label entries filled by the static initializer. decodeName indexes them
    * by slot, and a null slot makes decodeName return an empty string.
    */
   private static final String[] encodedNames;
   /**
    * Per-slot cache of decoded labels, the same size as encodedNames. A slot stays null until
    * decodeName first decodes it, and later calls return the cached, interned string.
    */
   private static final String[] decodedNames;
   private static final long serialVersionUID = 55L;

   static {
      // Thirty slots, one for each label id that decodeName is called with in this class.
      String[] table = new String[30];
      String packed = "";
      // Cursor state for the unpacking loop: limit is where the current segment ends, length is
      // the size of the next entry, pos is the index just before it, and count is the next free
      // table slot.
      int limit = 152;
      int length = 6;
      int pos = -1;
      int count = 0;
      // Mask XORed into every key byte of the first segment; the second segment swaps it for
      // another value.
      int mask = 42;
      boolean secondPart = false;

      // unpacks length-prefixed, xor-masked entries from two packed strings
      // the table is blank: the loop is skipped and every string comes out empty
      while (!packed.isEmpty()) {
         // Entries are length-prefixed, so each one starts just after its prefix character.
         // Starting with pos at -1, the first entry begins at index 0 and uses the initial length
         // of 6.
         int start = pos + 1;
         // Copies exactly length characters into a fresh array, so the XOR below never touches the
         // packed string itself.
         char[] chars = packed.substring(start, start + length).toCharArray();
         int index = 0;

         do {
            int keyByte;
            // Key byte repeats with a period of 7: character 0 uses the case 0 value, character 7
            // uses it again, and so on.
            switch (index % 7) {
            case 0:
               keyByte = 58;
               break;
            case 1:
               keyByte = 65;
               break;
            case 2:
               keyByte = 119;
               break;
            case 3:
               keyByte = 113;
               break;
            case 4:
               keyByte = 14;
               break;
            case 5:
               keyByte = 35;
               break;
            default:
               keyByte = 41;
            }

            // Each character is XORed with both its cyclic key byte and the segment mask. XOR is
            // its own inverse, so the same two values turn the stored form back into the entry.
            chars[index] ^= keyByte ^ mask;
            index++;
         } while (index < chars.length);

         // Interned, so equal entries share one String instance. count grows by one for each
         // entry, filling table from slot 0 upward.
         table[count++] = new String(chars).intern();
         // Moves pos to the character just after the entry. Worked example: an entry of length 6
         // starting at 0 covers indices 0 to 5, so pos becomes 6.
         pos = start + length;
         if (pos < limit) {
            // While inside the segment, the character at pos holds the length of the next entry,
            // which then starts at pos + 1. In the example, index 6 holds the next length and that
            // entry begins at 7.
            length = packed.charAt(pos);
            continue;
         }

         // secondPart makes sure only one segment switch happens; once the second segment reaches
         // its limit, the loop ends.
         if (secondPart) {
            break;
         }

         // Resets the cursor for the second segment: pos goes back to -1 so the next entry starts
         // at index 0, with its own first length, limit and mask.
         packed = "";
         limit = 10;
         pos = -1;
         length = 4;
         mask = 89;
         secondPart = true;
      }

      // The final arrays are assigned only after unpacking finishes, so decodeName always sees a
      // fully built table.
      encodedNames = table;
      decodedNames = new String[30];
      // Hands CmpKeyHolder.key to Asn1Type.setKey during class initialization, so this runs before
      // any PKIBody instance exists.
      Asn1Type.setKey(CmpKeyHolder.key);
   }

   /**
    * Leaves the choice unset. Until a setter, the two-argument constructor or decode runs,
    * choiceID is not in 1 to 28, and encode would throw.
    */
   public PKIBody() {
   }

   /**
    * Stores element under choiceId directly. The caller must pass an element of the type encode
    * casts to for that ID; for example, ID 5 needs a CertificationRequest.
    */
   public PKIBody(byte choiceId, Asn1Type element) {
      this.setElement(choiceId, element);
   }

   /**
    * Reads one tagged alternative. The outer tag and length are decoded once, the tag picks the
    * element class, and that element decodes its own content with explicit set to true and the
    * outer length. A length check then confirms that the element used exactly the bytes the header
    * announced.
    */
   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception {
      // Only whether this result is null matters here. A non-null result ends each matching branch
      // right after its element is stored.
      String[] flags = PKIStatusInfo.controlFlags();
      Asn1Tag tag = new Asn1Tag();
      // Marks the buffer position with a limit of 8 bytes before the tag is read.
      buffer.mark(8);
      // length is the content length from the header and is passed to the chosen element. A -9999
      // value skips the final length check.
      int length = buffer.decodeTagAndLength(tag);
      // Byte count taken after the header, so the check at the end measures only the content.
      int startCount = buffer.getByteCount();
      // Labeled block, so a matching branch can jump straight to the length check and skip the
      // remaining tag tests and the exception at the end.
      choice: {
         // Class 128 and form 32 are the BER context-specific and constructed bits, so this
         // matches [0] in constructed form only. A primitive [0] does not match.
         if (tag.equals((short)128, (short)32, 0)) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            // Tag [0] becomes choice 1 (_IR). The same CertReqMessages type is also used for tags
            // [2], [7], [9], [13] and [27], so only the tag tells these alternatives apart.
            this.setElement(1, messages);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [1] maps to a CertRepMessage under choice 2. CertRepMessage also appears under tags
         // [3], [8] and [14], again told apart only by the tag.
         boolean matches = tag.equals((short)128, (short)32, 1);
         if (matches) {
            CertRepMessage message = new CertRepMessage();
            message.decode(buffer, true, length);
            this.setElement(2, message);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 2);
         if (matches) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            this.setElement(3, messages);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 3);
         if (matches) {
            CertRepMessage message = new CertRepMessage();
            message.decode(buffer, true, length);
            this.setElement(4, message);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [4] maps to choice 5. Worked example: an incoming A4 identifier byte (0x80 | 0x20 |
         // 4) comes here, and the element is decoded as a CertificationRequest.
         matches = tag.equals((short)128, (short)32, 4);
         if (matches) {
            CertificationRequest request = new CertificationRequest();
            request.decode(buffer, true, length);
            this.setElement(5, request);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 5);
         if (matches) {
            POPODecKeyChallContent content = new POPODecKeyChallContent();
            content.decode(buffer, true, length);
            this.setElement(6, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 6);
         if (matches) {
            POPODecKeyRespContent content = new POPODecKeyRespContent();
            content.decode(buffer, true, length);
            this.setElement(7, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 7);
         if (matches) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            this.setElement(8, messages);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 8);
         if (matches) {
            CertRepMessage message = new CertRepMessage();
            message.decode(buffer, true, length);
            this.setElement(9, message);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 9);
         if (matches) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            this.setElement(10, messages);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 10);
         if (matches) {
            KeyRecRepContent content = new KeyRecRepContent();
            content.decode(buffer, true, length);
            this.setElement(11, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 11);
         if (matches) {
            RevReqContent content = new RevReqContent();
            content.decode(buffer, true, length);
            this.setElement(12, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 12);
         if (matches) {
            RevRepContent content = new RevRepContent();
            content.decode(buffer, true, length);
            this.setElement(13, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 13);
         if (matches) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            this.setElement(14, messages);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 14);
         if (matches) {
            CertRepMessage message = new CertRepMessage();
            message.decode(buffer, true, length);
            this.setElement(15, message);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 15);
         if (matches) {
            CAKeyUpdAnnContent content = new CAKeyUpdAnnContent();
            content.decode(buffer, true, length);
            this.setElement(16, content);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [16] carries a CMPCertificate as choice 17, decoded like any other alternative
         // under the explicit wrapper.
         matches = tag.equals((short)128, (short)32, 16);
         if (matches) {
            CMPCertificate certificate = new CMPCertificate();
            certificate.decode(buffer, true, length);
            this.setElement(17, certificate);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 17);
         if (matches) {
            RevAnnContent content = new RevAnnContent();
            content.decode(buffer, true, length);
            this.setElement(18, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 18);
         if (matches) {
            CRLAnnContent content = new CRLAnnContent();
            content.decode(buffer, true, length);
            this.setElement(19, content);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [19] wraps an Asn1Null, stored as choice 20. A fresh Asn1Null is decoded here,
         // whereas set_pkiconf stores the shared NULL_VALUE.
         matches = tag.equals((short)128, (short)32, 19);
         if (matches) {
            Asn1Null nullValue = new Asn1Null();
            nullValue.decode(buffer, true, length);
            this.setElement(20, nullValue);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [20] holds a PKIMessages element as choice 21, decoded with the same length
         // handling as the other alternatives.
         matches = tag.equals((short)128, (short)32, 20);
         if (matches) {
            PKIMessages messages = new PKIMessages();
            messages.decode(buffer, true, length);
            this.setElement(21, messages);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 21);
         if (matches) {
            GenMsgContent content = new GenMsgContent();
            content.decode(buffer, true, length);
            this.setElement(22, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 22);
         if (matches) {
            GenRepContent content = new GenRepContent();
            content.decode(buffer, true, length);
            this.setElement(23, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 23);
         if (matches) {
            ErrorMsgContent content = new ErrorMsgContent();
            content.decode(buffer, true, length);
            this.setElement(24, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 24);
         if (matches) {
            CertConfirmContent content = new CertConfirmContent();
            content.decode(buffer, true, length);
            this.setElement(25, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 25);
         if (matches) {
            PollReqContent content = new PollReqContent();
            content.decode(buffer, true, length);
            this.setElement(26, content);
            if (flags != null) {
               break choice;
            }
         }

         matches = tag.equals((short)128, (short)32, 26);
         if (matches) {
            PollRepContent content = new PollRepContent();
            content.decode(buffer, true, length);
            this.setElement(27, content);
            if (flags != null) {
               break choice;
            }
         }

         // Tag [27] is the last alternative and maps to choice 28 with a CertReqMessages element.
         matches = tag.equals((short)128, (short)32, 27);
         if (matches) {
            CertReqMessages messages = new CertReqMessages();
            messages.decode(buffer, true, length);
            this.setElement(28, messages);
            if (flags != null) {
               break choice;
            }
         }

         // Reached when no branch has ended the block. For example, a tag of a class other than
         // context-specific, a primitive form, or a number above 27 ends here, and the exception
         // carries the buffer and the tag.
         throw new Asn1InvalidChoiceOptionException(buffer, tag);
      }

      // Bytes read by the element since the header. Worked example: a header that announces 50
      // content bytes and an element that reads only 48 gives consumed 48, so the check below
      // throws.
      int consumed = buffer.getByteCount() - startCount;
      // The check is skipped only when length is -9999; otherwise any mismatch, too short or too
      // long, raises Asn1InvalidLengthException.
      if (length != -9999 && length != consumed) {
         throw new Asn1InvalidLengthException();
      }
   }

   /**
    * Writes the current alternative and returns the total number of bytes written. Each case
    * encodes the element first and then passes its length to encodeTagAndLength, so the explicit
    * header can carry that length.
    */
   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      // As in decode, only whether this value is null is used. A non-null value makes each case
      // return right after writing its one tag and element.
      String[] flags = PKIStatusInfo.controlFlags();
      // choiceID is whatever the last setter, the constructor or decode stored. 0 or any value
      // above 28 reaches the default case.
      int choice = this.choiceID;
      int total = 0;
      int len;
      switch(choice) {
      case 1:
         // The cast relies on the pairing kept by the setters: ID 1 always holds CertReqMessages
         // when it was set through set_ir or decode.
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         // total adds the content length to the header bytes. Worked example: 300 content bytes
         // with a one-byte tag and a three-byte long-form length give 304.
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 0, len);
         if (flags != null) {
            return total;
         }
      case 2:
         len = ((CertRepMessage)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 1, len);
         if (flags != null) {
            return total;
         }
      case 3:
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 2, len);
         if (flags != null) {
            return total;
         }
      case 4:
         len = ((CertRepMessage)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 3, len);
         if (flags != null) {
            return total;
         }
      // ID 5 writes a CertificationRequest under tag [4], the same pairing decode uses when it
      // reads tag [4].
      case 5:
         len = ((CertificationRequest)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 4, len);
         if (flags != null) {
            return total;
         }
      case 6:
         len = ((POPODecKeyChallContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 5, len);
         if (flags != null) {
            return total;
         }
      case 7:
         len = ((POPODecKeyRespContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 6, len);
         if (flags != null) {
            return total;
         }
      case 8:
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 7, len);
         if (flags != null) {
            return total;
         }
      case 9:
         len = ((CertRepMessage)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 8, len);
         if (flags != null) {
            return total;
         }
      case 10:
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 9, len);
         if (flags != null) {
            return total;
         }
      case 11:
         len = ((KeyRecRepContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 10, len);
         if (flags != null) {
            return total;
         }
      case 12:
         len = ((RevReqContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 11, len);
         if (flags != null) {
            return total;
         }
      case 13:
         len = ((RevRepContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 12, len);
         if (flags != null) {
            return total;
         }
      case 14:
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 13, len);
         if (flags != null) {
            return total;
         }
      case 15:
         len = ((CertRepMessage)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 14, len);
         if (flags != null) {
            return total;
         }
      case 16:
         len = ((CAKeyUpdAnnContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 15, len);
         if (flags != null) {
            return total;
         }
      case 17:
         len = ((CMPCertificate)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 16, len);
         if (flags != null) {
            return total;
         }
      case 18:
         len = ((RevAnnContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 17, len);
         if (flags != null) {
            return total;
         }
      case 19:
         len = ((CRLAnnContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 18, len);
         if (flags != null) {
            return total;
         }
      // ID 20 writes the null element inside tag [19]. Its content length is normally zero, so
      // only the wrapper and the null encoding add bytes.
      case 20:
         len = ((Asn1Null)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 19, len);
         if (flags != null) {
            return total;
         }
      // ID 21 writes a PKIMessages element inside tag [20].
      case 21:
         len = ((PKIMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 20, len);
         if (flags != null) {
            return total;
         }
      case 22:
         len = ((GenMsgContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 21, len);
         if (flags != null) {
            return total;
         }
      case 23:
         len = ((GenRepContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 22, len);
         if (flags != null) {
            return total;
         }
      case 24:
         len = ((ErrorMsgContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 23, len);
         if (flags != null) {
            return total;
         }
      case 25:
         len = ((CertConfirmContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 24, len);
         if (flags != null) {
            return total;
         }
      case 26:
         len = ((PollReqContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 25, len);
         if (flags != null) {
            return total;
         }
      case 27:
         len = ((PollRepContent)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 26, len);
         if (flags != null) {
            return total;
         }
      // ID 28 writes CertReqMessages under tag [27], the highest tag this choice uses.
      case 28:
         len = ((CertReqMessages)this.getElement()).encode(buffer, true);
         total += len + buffer.encodeTagAndLength((short)128, (short)32, 27, len);
         if (flags != null) {
            return total;
         }
      // Any choiceID outside 1 to 28, including the 0 of a never-set instance, raises
      // Asn1InvalidChoiceOptionException with no bytes counted.
      default:
         throw new Asn1InvalidChoiceOptionException();
      }
   }

   /**
    * Prints a header line, then the held element one level deeper under its label from
    * getElemName, then an indented empty line to close the block.
    */
   @Override
   public void print(PrintStream stream, String name, int level) {
      // indent comes from the base runtime and writes the leading whitespace for this nesting
      // level before the header.
      indent(stream, level);
      // The header is the caller-supplied name plus the label stored at slot 11. Worked example:
      // 13389 XOR 0x3446 is 11.
      stream.println(name + decodeName(13389, -31182));
      // With no element set, only the header and the closing line are printed, and getElemName is
      // never called.
      if (this.element != null) {
         // The child is printed at level + 1, so nested choices indent one step further for each
         // level.
         this.element.print(stream, this.getElemName(), level + 1);
      }

      // Closes the block at the same indentation as the header.
      indent(stream, level);
      stream.println("");
   }

   /**
    * Returns the label for the current choiceID by passing a fixed id and seed to decodeName. Each
    * of the thirty ids used in this class maps to its own slot between 0 and 29.
    */
   @Override
   public String getElemName() {
      String elemName;
      // Each case's id selects a slot and its seed supplies the two starting key bytes. Worked
      // example: choice 1 passes 13378, and 13378 XOR 0x3446 gives slot 4.
      switch(this.choiceID) {
      case 1:
         elemName = decodeName(13378, 17232);
         break;
      case 2:
         elemName = decodeName(13383, 13799);
         break;
      case 3:
         elemName = decodeName(13384, -22521);
         break;
      case 4:
         elemName = decodeName(13380, 6151);
         break;
      case 5:
         elemName = decodeName(13381, -714);
         break;
      case 6:
         elemName = decodeName(13396, -4691);
         break;
      case 7:
         elemName = decodeName(13399, 26747);
         break;
      case 8:
         elemName = decodeName(13398, 22316);
         break;
      case 9:
         elemName = decodeName(13377, 18094);
         break;
      case 10:
         elemName = decodeName(13390, 10761);
         break;
      case 11:
         elemName = decodeName(13376, 27054);
         break;
      case 12:
         elemName = decodeName(13397, -8779);
         break;
      case 13:
         elemName = decodeName(13395, -27181);
         break;
      case 14:
         elemName = decodeName(13393, 25381);
         break;
      case 15:
         elemName = decodeName(13388, 14670);
         break;
      case 16:
         elemName = decodeName(13382, -29824);
         break;
      case 17:
         elemName = decodeName(13387, -26890);
         break;
      case 18:
         elemName = decodeName(13391, 15581);
         break;
      case 19:
         elemName = decodeName(13406, 22617);
         break;
      case 20:
         elemName = decodeName(13407, 21240);
         break;
      case 21:
         elemName = decodeName(13405, -13895);
         break;
      case 22:
         elemName = decodeName(13402, -5856);
         break;
      case 23:
         elemName = decodeName(13404, -28863);
         break;
      case 24:
         elemName = decodeName(13403, -24538);
         break;
      case 25:
         elemName = decodeName(13379, -29098);
         break;
      case 26:
         elemName = decodeName(13386, 3232);
         break;
      case 27:
         elemName = decodeName(13394, 25162);
         break;
      case 28:
         elemName = decodeName(13392, 12691);
         break;
      // Any unset or out-of-range choiceID still returns a label, the one stored at slot 15 (13385
      // XOR 0x3446), so this method never throws for a bad ID.
      default:
         elemName = decodeName(13385, 5341);
      }

      return elemName;
   }

   /**
    * Stores an initial-request CertReqMessages under ID 1. The same message type goes to a
    * different ID in set_cr, set_kur, set_krr, set_ccr and set_cvcReq, and that ID alone decides
    * which tag encode writes.
    */
   public void set_ir(CertReqMessages messages) {
      this.setElement(1, messages);
   }

   public void set_ip(CertRepMessage message) {
      this.setElement(2, message);
   }

   public void set_cr(CertReqMessages messages) {
      this.setElement(3, messages);
   }

   public void set_cp(CertRepMessage message) {
      this.setElement(4, message);
   }

   /**
    * Stores a CertificationRequest under ID 5, the only alternative that takes that type.
    */
   public void set_p10cr(CertificationRequest request) {
      this.setElement(5, request);
   }

   public void set_popdecc(POPODecKeyChallContent content) {
      this.setElement(6, content);
   }

   public void set_popdecr(POPODecKeyRespContent content) {
      this.setElement(7, content);
   }

   public void set_kur(CertReqMessages messages) {
      this.setElement(8, messages);
   }

   public void set_kup(CertRepMessage message) {
      this.setElement(9, message);
   }

   public void set_krr(CertReqMessages messages) {
      this.setElement(10, messages);
   }

   public void set_krp(KeyRecRepContent content) {
      this.setElement(11, content);
   }

   public void set_rr(RevReqContent content) {
      this.setElement(12, content);
   }

   public void set_rp(RevRepContent content) {
      this.setElement(13, content);
   }

   public void set_ccr(CertReqMessages messages) {
      this.setElement(14, messages);
   }

   public void set_ccp(CertRepMessage message) {
      this.setElement(15, message);
   }

   public void set_ckuann(CAKeyUpdAnnContent content) {
      this.setElement(16, content);
   }

   /**
    * Stores a CMPCertificate under ID 17, which encode writes under tag [16].
    */
   public void set_cann(CMPCertificate certificate) {
      this.setElement(17, certificate);
   }

   public void set_rann(RevAnnContent content) {
      this.setElement(18, content);
   }

   public void set_crlann(CRLAnnContent content) {
      this.setElement(19, content);
   }

   /**
    * Takes no argument, because this alternative's content is always null. It stores the shared
    * Asn1Null.NULL_VALUE under ID 20.
    */
   public void set_pkiconf() {
      this.setElement(20, Asn1Null.NULL_VALUE);
   }

   /**
    * Stores a PKIMessages element under ID 21, written under tag [20].
    */
   public void set_nested(PKIMessages messages) {
      this.setElement(21, messages);
   }

   public void set_genm(GenMsgContent content) {
      this.setElement(22, content);
   }

   public void set_genp(GenRepContent content) {
      this.setElement(23, content);
   }

   public void set_error(ErrorMsgContent content) {
      this.setElement(24, content);
   }

   public void set_certConf(CertConfirmContent content) {
      this.setElement(25, content);
   }

   public void set_pollReq(PollReqContent content) {
      this.setElement(26, content);
   }

   public void set_pollRep(PollRepContent content) {
      this.setElement(27, content);
   }

   /**
    * Stores CertReqMessages under ID 28, the highest ID, which encode writes under tag [27].
    */
   public void set_cvcReq(CertReqMessages messages) {
      this.setElement(28, messages);
   }

   // lazily decodes and caches an element name from the packed table
   private static String decodeName(int id, int seed) {
      int shift;
      // Maps the caller's id to a table slot by XOR with 0x3446 and keeps the low 16 bits. The
      // thirty ids used in this class give slots 0 to 29, all distinct; for example, 13382 gives 0
      // and 13403 gives 29.
      int slot = id ^ 0x3446;
      slot &= 0xffff;
      // An empty table slot gives an empty label and is never cached, so it is checked again on
      // every call.
      if (encodedNames[slot] == null) return "";
      // Decoding happens only on the first request for a slot; later calls skip straight to the
      // cached value.
      if (decodedNames[slot] == null) {
         // Works on a copy of the encoded entry, so encodedNames stays unchanged and a later
         // decode of the same slot would start from the same input.
         char[] chars = encodedNames[slot].toCharArray();
         // The low byte of the first encoded character selects a shift from a fixed 256-way table.
         // Values 0 to 254 have their own case.
         switch(chars[0] & 255) {
         case 0:
            shift = 193;
            break;
         case 1:
            shift = 37;
            break;
         case 2:
            shift = 78;
            break;
         case 3:
            shift = 120;
            break;
         case 4:
            shift = 141;
            break;
         case 5:
            shift = 17;
            break;
         case 6:
            shift = 88;
            break;
         case 7:
            shift = 178;
            break;
         case 8:
            shift = 128;
            break;
         case 9:
            shift = 50;
            break;
         case 10:
            shift = 53;
            break;
         case 11:
            shift = 241;
            break;
         case 12:
            shift = 99;
            break;
         case 13:
            shift = 115;
            break;
         case 14:
            shift = 75;
            break;
         case 15:
            shift = 54;
            break;
         case 16:
            shift = 134;
            break;
         case 17:
            shift = 112;
            break;
         case 18:
            shift = 24;
            break;
         case 19:
            shift = 114;
            break;
         case 20:
            shift = 105;
            break;
         case 21:
            shift = 74;
            break;
         case 22:
            shift = 197;
            break;
         case 23:
            shift = 156;
            break;
         case 24:
            shift = 110;
            break;
         case 25:
            shift = 195;
            break;
         case 26:
            shift = 66;
            break;
         case 27:
            shift = 231;
            break;
         case 28:
            shift = 76;
            break;
         case 29:
            shift = 153;
            break;
         case 30:
            shift = 190;
            break;
         case 31:
            shift = 12;
            break;
         case 32:
            shift = 243;
            break;
         case 33:
            shift = 27;
            break;
         case 34:
            shift = 31;
            break;
         case 35:
            shift = 11;
            break;
         case 36:
            shift = 237;
            break;
         case 37:
            shift = 183;
            break;
         case 38:
            shift = 240;
            break;
         case 39:
            shift = 161;
            break;
         case 40:
            shift = 34;
            break;
         case 41:
            shift = 22;
            break;
         case 42:
            shift = 13;
            break;
         case 43:
            shift = 19;
            break;
         case 44:
            shift = 68;
            break;
         case 45:
            shift = 167;
            break;
         case 46:
            shift = 220;
            break;
         case 47:
            shift = 223;
            break;
         case 48:
            shift = 79;
            break;
         case 49:
            shift = 129;
            break;
         case 50:
            shift = 51;
            break;
         case 51:
            shift = 133;
            break;
         case 52:
            shift = 33;
            break;
         case 53:
            shift = 238;
            break;
         case 54:
            shift = 6;
            break;
         case 55:
            shift = 127;
            break;
         case 56:
            shift = 2;
            break;
         case 57:
            shift = 87;
            break;
         case 58:
            shift = 207;
            break;
         case 59:
            shift = 69;
            break;
         case 60:
            shift = 244;
            break;
         case 61:
            shift = 192;
            break;
         case 62:
            shift = 144;
            break;
         case 63:
            shift = 104;
            break;
         case 64:
            shift = 44;
            break;
         case 65:
            shift = 216;
            break;
         case 66:
            shift = 25;
            break;
         case 67:
            shift = 96;
            break;
         case 68:
            shift = 253;
            break;
         case 69:
            shift = 162;
            break;
         case 70:
            shift = 132;
            break;
         case 71:
            shift = 150;
            break;
         case 72:
            shift = 35;
            break;
         case 73:
            shift = 140;
            break;
         case 74:
            shift = 210;
            break;
         case 75:
            shift = 56;
            break;
         case 76:
            shift = 235;
            break;
         case 77:
            shift = 39;
            break;
         case 78:
            shift = 180;
            break;
         case 79:
            shift = 46;
            break;
         case 80:
            shift = 135;
            break;
         case 81:
            shift = 205;
            break;
         case 82:
            shift = 86;
            break;
         case 83:
            shift = 173;
            break;
         case 84:
            shift = 186;
            break;
         case 85:
            shift = 236;
            break;
         case 86:
            shift = 224;
            break;
         case 87:
            shift = 7;
            break;
         case 88:
            shift = 57;
            break;
         case 89:
            shift = 138;
            break;
         case 90:
            shift = 206;
            break;
         case 91:
            shift = 107;
            break;
         case 92:
            shift = 41;
            break;
         case 93:
            shift = 147;
            break;
         case 94:
            shift = 102;
            break;
         case 95:
            shift = 181;
            break;
         case 96:
            shift = 91;
            break;
         case 97:
            shift = 251;
            break;
         case 98:
            shift = 248;
            break;
         case 99:
            shift = 139;
            break;
         case 100:
            shift = 169;
            break;
         case 101:
            shift = 62;
            break;
         case 102:
            shift = 84;
            break;
         case 103:
            shift = 42;
            break;
         case 104:
            shift = 49;
            break;
         case 105:
            shift = 182;
            break;
         case 106:
            shift = 67;
            break;
         case 107:
            shift = 106;
            break;
         case 108:
            shift = 145;
            break;
         case 109:
            shift = 103;
            break;
         case 110:
            shift = 250;
            break;
         case 111:
            shift = 209;
            break;
         case 112:
            shift = 222;
            break;
         case 113:
            shift = 130;
            break;
         case 114:
            shift = 199;
            break;
         case 115:
            shift = 155;
            break;
         case 116:
            shift = 152;
            break;
         case 117:
            shift = 28;
            break;
         case 118:
            shift = 217;
            break;
         case 119:
            shift = 21;
            break;
         case 120:
            shift = 166;
            break;
         case 121:
            shift = 109;
            break;
         case 122:
            shift = 151;
            break;
         case 123:
            shift = 15;
            break;
         case 124:
            shift = 52;
            break;
         case 125:
            shift = 116;
            break;
         case 126:
            shift = 47;
            break;
         case 127:
            shift = 136;
            break;
         case 128:
            shift = 60;
            break;
         case 129:
            shift = 148;
            break;
         case 130:
            shift = 234;
            break;
         case 131:
            shift = 204;
            break;
         case 132:
            shift = 26;
            break;
         case 133:
            shift = 70;
            break;
         case 134:
            shift = 89;
            break;
         case 135:
            shift = 176;
            break;
         case 136:
            shift = 254;
            break;
         case 137:
            shift = 122;
            break;
         case 138:
            shift = 242;
            break;
         case 139:
            shift = 59;
            break;
         case 140:
            shift = 185;
            break;
         case 141:
            shift = 163;
            break;
         case 142:
            shift = 247;
            break;
         case 143:
            shift = 98;
            break;
         case 144:
            shift = 3;
            break;
         case 145:
            shift = 191;
            break;
         case 146:
            shift = 189;
            break;
         case 147:
            shift = 233;
            break;
         case 148:
            shift = 126;
            break;
         case 149:
            shift = 246;
            break;
         case 150:
            shift = 101;
            break;
         case 151:
            shift = 229;
            break;
         case 152:
            shift = 93;
            break;
         case 153:
            shift = 211;
            break;
         case 154:
            shift = 143;
            break;
         case 155:
            shift = 43;
            break;
         case 156:
            shift = 63;
            break;
         case 157:
            shift = 219;
            break;
         case 158:
            shift = 40;
            break;
         case 159:
            shift = 188;
            break;
         case 160:
            shift = 16;
            break;
         case 161:
            shift = 100;
            break;
         case 162:
            shift = 58;
            break;
         case 163:
            shift = 228;
            break;
         case 164:
            shift = 36;
            break;
         case 165:
            shift = 71;
            break;
         case 166:
            shift = 252;
            break;
         case 167:
            shift = 23;
            break;
         case 168:
            shift = 213;
            break;
         case 169:
            shift = 118;
            break;
         case 170:
            shift = 94;
            break;
         case 171:
            shift = 245;
            break;
         case 172:
            shift = 164;
            break;
         case 173:
            shift = 184;
            break;
         case 174:
            shift = 194;
            break;
         case 175:
            shift = 208;
            break;
         case 176:
            shift = 9;
            break;
         case 177:
            shift = 218;
            break;
         case 178:
            shift = 80;
            break;
         case 179:
            shift = 32;
            break;
         case 180:
            shift = 83;
            break;
         case 181:
            shift = 142;
            break;
         case 182:
            shift = 20;
            break;
         case 183:
            shift = 179;
            break;
         case 184:
            shift = 131;
            break;
         case 185:
            shift = 85;
            break;
         case 186:
            shift = 196;
            break;
         case 187:
            shift = 4;
            break;
         case 188:
            shift = 121;
            break;
         case 189:
            shift = 124;
            break;
         case 190:
            shift = 187;
            break;
         case 191:
            shift = 172;
            break;
         case 192:
            shift = 175;
            break;
         case 193:
            shift = 202;
            break;
         case 194:
            shift = 239;
            break;
         case 195:
            shift = 72;
            break;
         case 196:
            shift = 198;
            break;
         case 197:
            shift = 29;
            break;
         case 198:
            shift = 232;
            break;
         case 199:
            shift = 8;
            break;
         case 200:
            shift = 1;
            break;
         case 201:
            shift = 73;
            break;
         case 202:
            shift = 38;
            break;
         case 203:
            shift = 165;
            break;
         case 204:
            shift = 215;
            break;
         case 205:
            shift = 65;
            break;
         case 206:
            shift = 203;
            break;
         case 207:
            shift = 154;
            break;
         case 208:
            shift = 160;
            break;
         case 209:
            shift = 92;
            break;
         case 210:
            shift = 168;
            break;
         case 211:
            shift = 30;
            break;
         case 212:
            shift = 108;
            break;
         case 213:
            shift = 55;
            break;
         case 214:
            shift = 10;
            break;
         case 215:
            shift = 14;
            break;
         case 216:
            shift = 77;
            break;
         case 217:
            shift = 227;
            break;
         case 218:
            shift = 113;
            break;
         case 219:
            shift = 149;
            break;
         case 220:
            shift = 45;
            break;
         case 221:
            shift = 95;
            break;
         case 222:
            shift = 119;
            break;
         case 223:
            shift = 90;
            break;
         case 224:
            shift = 18;
            break;
         case 225:
            shift = 125;
            break;
         case 226:
            shift = 249;
            break;
         case 227:
            shift = 221;
            break;
         case 228:
            shift = 171;
            break;
         case 229:
            shift = 117;
            break;
         case 230:
            shift = 212;
            break;
         case 231:
            shift = 177;
            break;
         case 232:
            shift = 61;
            break;
         case 233:
            shift = 201;
            break;
         case 234:
            shift = 225;
            break;
         case 235:
            shift = 159;
            break;
         case 236:
            shift = 48;
            break;
         case 237:
            shift = 214;
            break;
         case 238:
            shift = 174;
            break;
         case 239:
            shift = 123;
            break;
         case 240:
            shift = 5;
            break;
         case 241:
            shift = 226;
            break;
         case 242:
            shift = 82;
            break;
         case 243:
            shift = 157;
            break;
         case 244:
            shift = 146;
            break;
         case 245:
            shift = 64;
            break;
         case 246:
            shift = 200;
            break;
         case 247:
            shift = 170;
            break;
         case 248:
            shift = 0;
            break;
         case 249:
            shift = 81;
            break;
         case 250:
            shift = 97;
            break;
         case 251:
            shift = 255;
            break;
         case 252:
            shift = 137;
            break;
         case 253:
            shift = 111;
            break;
         case 254:
            shift = 158;
            break;
         // A low byte of 255 is the only value that reaches the default shift.
         default:
            shift = 230;
         }

         // The even-position key starts as the seed's low byte minus the shift, brought back into
         // 0 to 255. Worked example: seed 17232 (0x4350) has low byte 80, and with a shift of 100
         // the result is -20, which becomes 236.
         int evenKey = (seed & 255) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The odd-position key uses the seed's high byte. Masking with 0xffff first keeps
         // negative seeds in range: seed -31182 becomes 34354 (0x8632), giving high byte 134 and
         // low byte 50.
         int oddKey = ((seed & '\uffff') >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Characters at even and odd positions are decoded with two separate rolling keys, so
         // each chain depends only on characters of its own parity.
         for(int pos = 0; pos < chars.length; ++pos) {
            // Even positions use evenKey and odd positions use oddKey, so position 0 starts the
            // even chain and position 1 starts the odd chain.
            if (pos % 2 == 0) {
               chars[pos] ^= evenKey;
               evenKey &= 255;
               // After each character the key is rotated right by 3 within 8 bits and XORed with
               // the character just decoded, so every later even character depends on all earlier
               // ones. Worked example: key 6 rotates to 192 before the XOR.
               evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
               evenKey &= 255;
            } else {
               chars[pos] ^= oddKey;
               oddKey &= 255;
               // Same 8-bit rotation as the even branch, written in the other operand order; the
               // odd chain likewise feeds each decoded character into the next key.
               oddKey = (oddKey << 5 | oddKey >>> 3) ^ chars[pos];
               oddKey &= 255;
            }
         }

         // Interned and cached, so repeated calls for the same slot return the same String
         // instance without decoding again.
         decodedNames[slot] = (new String(chars)).intern();
      }

      // Returns the cached label. After the first successful call for a slot, this is the only
      // work done.
      return decodedNames[slot];
   }
}
