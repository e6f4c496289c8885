/*
 * Builds an Asn1XmlEmbeddedPDV_identification from XER XML delivered as SAX events, tracking
 * nesting depth in mLevel. The outer element sits at level 0, the chosen alternative at level 1,
 * and anything deeper is routed to a child handler. For example, start outer (level 0 to 1), start
 * alternative (ID looked up, level 1 to 2), text at level 2 buffered, end alternative (level 2 to
 * 1, text decoded), end outer (level 1 to 0, complete). Call init before each parse so no stale
 * child handler survives.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class EmbeddedPdvIdentificationSaxHandler2 extends Asn1XerSaxHandler {
   private static final String[] elementNames;
   /**
    * Target object; every decoded alternative is stored here through its setter.
    */
   private final Asn1XmlEmbeddedPDV_identification identification;
   /**
    * Handler for the syntaxes and context-negotiation alternatives, which need their own nested
    * parsing; null while a plain-valued alternative is active.
    */
   Asn1XerSaxHandler childHandler = null;
   /**
    * Collects text of the current alternative and is cleared at every start element, so it holds
    * only the latest element's content.
    */
   StringBuffer textBuffer = new StringBuffer();

   public EmbeddedPdvIdentificationSaxHandler2(Asn1XmlEmbeddedPDV_identification identification) {
      this.identification = identification;
   }

   public void characters(char[] ch, int start, int length) throws SAXException {
      // Level is incremented after startElement, so level 2 or more means text inside an
      // alternative element; text directly in the outer element is ignored.
      if ((this.mCurrState == 1 || this.mCurrState == 2) && this.mLevel >= 2) {
         if (this.childHandler != null) {
            this.childHandler.characters(ch, start, length);
            if (!Asn1Exception.z) {
               return;
            }
         }

         this.mCurrState = 2;
         this.textBuffer.append(ch, start, length);
      }

   }

   public void endElement(String namespaceUri, String localName, String qName) throws SAXException {
      boolean flag = Asn1Exception.z;
      // Decrement first so the level matches the value it had before the matching startElement
      // incremented it.
      --this.mLevel;
      // Closing the outer element: let any child finish, then mark this whole handler complete.
      if (this.mLevel == 0) {
         if (this.childHandler != null) {
            this.childHandler.endElement(namespaceUri, localName, qName);
            if (this.childHandler.isComplete()) {
               this.childHandler = null;
            }
         }

         this.setComplete();
         if (!flag) {
            this.mCurrState = 3;
            return;
         }
      }

      // Closing an alternative element: its buffered text is converted according to the ID chosen
      // in startElement.
      if (this.mLevel == 1) {
         try {
            Asn1Integer presentationContextId;
            label82: {
               // IDs 2 and 5 become object identifiers, 3 an integer and 6 the fixed alternative;
               // IDs 1 and 4 were already built by a child handler.
               switch (this.mCurrElemID) {
                  case 2:
                     if (this.mCurrState != 1 && this.mCurrState != 2) {
                        break;
                     }

                     Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
                     this.identification.set_syntax(syntax);
                     syntax.decodeXML(this.textBuffer.toString(), null);
                     if (!flag) {
                        break;
                     }
                  case 3:
                     if (this.mCurrState == 1 || this.mCurrState == 2) {
                        presentationContextId = new Asn1Integer();
                        this.identification.set_presentation_context_id(presentationContextId);
                        presentationContextId.decodeXML(this.textBuffer.toString(), null);
                        if (!flag) {
                           break label82;
                        }
                     }
                  case 5:
                     if (this.mCurrState == 1 || this.mCurrState == 2) {
                        Asn1ObjectIdentifier transferSyntax = new Asn1ObjectIdentifier();
                        this.identification.set_transfer_syntax(transferSyntax);
                        transferSyntax.decodeXML(this.textBuffer.toString(), null);
                        if (!flag) {
                           break label82;
                        }
                     }
                  case 6:
                     if (this.mCurrState == 1 || this.mCurrState == 2) {
                        new Asn1Null();
                        this.identification.set_fixed();
                     }
               }
            }
         } catch (Asn1Exception e) {
            // Wraps decoding failures so they surface through the SAX parser, keeping only the
            // message.
            throw new SAXException(e.getMessage());
         }

         if (this.childHandler == null) {
            this.mCurrState = 3;
            return;
         }

         this.childHandler.endElement(namespaceUri, localName, qName);
         if (!this.childHandler.isComplete()) {
            this.mCurrState = 3;
            return;
         }

         this.childHandler = null;
         if (!flag) {
            this.mCurrState = 3;
            return;
         }
      }

      // Deeper closing tags belong to the child's own structure and are passed straight through.
      if (this.mLevel >= 2 && this.childHandler != null) {
         this.childHandler.endElement(namespaceUri, localName, qName);
         if (this.childHandler.isComplete()) {
            this.childHandler = null;
         }
      }

      this.mCurrState = 3;
   }

   /**
    * Dropping the child lets the next group member start without inheriting delegation.
    */
   public void endGroup() {
      this.childHandler = null;
   }

   protected int getElementID(String namespaceUri, String localName, String qName) {
      boolean flag = Asn1Exception.z;
      // Maps entries of the name table to alternative IDs 1 to 6; the table is rebuilt on each
      // call.
      Asn1XerElemInfo[] infos = new Asn1XerElemInfo[]{new Asn1XerElemInfo(new String[]{elementNames[2]}, false, 1), new Asn1XerElemInfo(new String[]{elementNames[3]}, false, 2), new Asn1XerElemInfo(new String[]{elementNames[5]}, false, 3), new Asn1XerElemInfo(new String[]{elementNames[4]}, false, 4), new Asn1XerElemInfo(new String[]{elementNames[1]}, false, 5), new Asn1XerElemInfo(new String[]{elementNames[0]}, false, 6)};
      int index;
      // Once an alternative has been chosen, any further level-1 element is rejected with -1, so
      // at most one alternative is accepted per decode.
      if (this.mCurrElemID > 0) {
         index = -1;
      } else {
         for(index = 0; index < 6; ++index) {
            if (infos[index].matches(localName)) {
               return infos[index].getID();
            }

            if (flag) {
               break;
            }
         }

         index = -1;
      }

      return index;
   }

   /**
    * Resets the inherited state for the given starting level and forgets any child handler from a
    * previous value.
    */
   public void init(int level) {
      super.init(level);
      this.childHandler = null;
   }

   public void startElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
      if (this.mLevel == 0) {
         // The outer element must match this type's own XML name.
         if (!this.matchXMLElemName(localName)) {
            throw new Asn1XmlSaxUnexpElemExc(localName);
         }
      } else {
         // A still-active child gets the first chance to consume the element; only if it refuses
         // is the element treated as a new alternative.
         if (this.childHandler == null || this.childHandler.isComplete() || !this.childHandler.consumeStartElement(namespaceUri, localName, qName, attributes)) {
            this.childHandler = null;
            if (this.mLevel == 1) {
               int elementId = this.getElementID(namespaceUri, localName, qName);
               if (elementId == -1) {
                  // Inside a group an unknown element may belong to the next member, so it is left
                  // unconsumed and the level is not incremented.
                  if (!this.isDecodingAsGroup()) {
                     throw new Asn1XmlSaxUnexpElemExc(localName);
                  }

                  this.mConsumedStartElement = false;
                  return;
               }

               this.mCurrElemID = elementId;
               switch (elementId) {
                  case 1:
                     // Structured alternatives create their value up front and hand later events
                     // to that value's own handler, started at level 0.
                     Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
                     this.identification.set_syntaxes(syntaxes);
                     this.childHandler = syntaxes.getSaxHandler();
                     this.childHandler.init(0);
                     if (!Asn1Exception.z) {
                        break;
                     }
                  case 4:
                     Asn1XmlEmbeddedPDV_identification_context_negotiation contextNegotiation = new Asn1XmlEmbeddedPDV_identification_context_negotiation();
                     this.identification.set_context_negotiation(contextNegotiation);
                     this.childHandler = contextNegotiation.getSaxHandler();
                     this.childHandler.init(0);
               }
            }

            if (this.childHandler != null) {
               // The child sees the alternative's own start tag so its level counting begins at
               // that element.
               this.childHandler.startElement(namespaceUri, localName, qName, attributes);
            }
         }

         this.textBuffer.setLength(0);
      }

      this.mCurrState = 1;
      ++this.mLevel;
   }

   // Decodes an obfuscated string with two successive XOR passes.
   private static String decode(String value) {
      // First pass: each char is XORed with one of five keys picked by index modulo 5, so the key
      // sequence repeats every five characters.
      char[] chars = value.toCharArray();
      int index = 0;
      if (chars.length > 0) // blanked table: empty strings stay empty
      do {
         int k = index % 5;
         chars[index] = (char) (chars[index] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 85 : 74 : 84 : 93 : 58));
         index++;
      } while (chars.length > index);

      // The intermediate result is interned and copied back into a new array before the second
      // pass.
      chars = new String(chars).intern().toCharArray();
      index = 0;
      if (chars.length > 0) // blanked table: empty strings stay empty
      do {
         int k = index % 5;
         // Second pass uses a different five-key cycle, again indexed modulo 5.
         chars[index] = (char) (chars[index] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 116 : 48 : 75 : 117 : 34));
         index++;
      } while (chars.length > index);

      return new String(chars).intern();
   }

   static {
      // Six names are filled in once when the class loads and are shared by every handler
      // instance.
      String[] names = new String[6];
      names[0] = decode("");
      names[1] = decode("");
      names[2] = decode("");
      names[3] = decode("");
      names[4] = decode("");
      names[5] = decode("");
      elementNames = names;
   }
}
