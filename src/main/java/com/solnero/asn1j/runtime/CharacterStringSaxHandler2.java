package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringSaxHandler2 extends Asn1XerSaxHandler {
   public CharacterStringSaxHandler2(Asn1XerCHARACTER_STRING d) {
      characterString = d;
   }

   private final Asn1XerCHARACTER_STRING characterString;

   Asn1XerSaxHandler childHandler = null;

   StringBuffer text = new StringBuffer();

   //Index of the last matched entry in the element table.
   private int lastElementIndex = -1;

   private static final byte IDENTIFICATION_ID = 1;
   private static final byte DATA_VALUE_DESCRIPTOR_ID = 2;
   private static final byte STRING_VALUE_ID = 3;



   private static final String ELEMENT_NAMES[] = {
         decode(""),
         decode(""),
         decode(""),
         decode("")
   };


   /**
     Undoes the two XOR passes that scramble the element names.
    */
   private static String decode(String scrambled) {
      char[] chars = scrambled.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
         case 0: mask = 99; break;
         case 1: mask = 54; break;
         case 3: mask = 112; break;
         default: mask = 61; break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      chars = new String(chars).intern().toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
         case 0: mask = 126; break;
         case 1: mask = 27; break;
         case 2: mask = 66; break;
         case 3: mask = 53; break;
         default: mask = 64; break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }


   protected int getElementID(String namespaceURI, String localName,
         String qName) {
	   Asn1XerElemInfo elements_array[] = {
	            new Asn1XerElemInfo(new String[] {ELEMENT_NAMES[1]}, false, IDENTIFICATION_ID),
	            new Asn1XerElemInfo(new String[] {ELEMENT_NAMES[3]}, true, DATA_VALUE_DESCRIPTOR_ID),
	            new Asn1XerElemInfo(new String[] {ELEMENT_NAMES[2]}, false, STRING_VALUE_ID)
	         };
    	for (int i = lastElementIndex+1; i < elements_array.length; i++) {
            if (elements_array[i].matches(localName)) {
               this.lastElementIndex = i;
               return elements_array[i].getID();
            }

            //A mandatory element that did not match ends the search:
            if (!elements_array[i].isOptional()) {
               break;
            }
         }//end for
         return -1;
   }


   public void startElement(String namespaceURI, String localName, String qName,
         Attributes atts) throws org.xml.sax.SAXException {

      //Level 0 is the element of this type itself.
      if (mLevel == 0) {
         if (!matchXMLElemName (localName))
            throw new Asn1XmlSaxUnexpElemExc (localName);
      }//end if Current level == 0
      else {

         //Redirect SAX events to the child handler:
         boolean started = false;
         if (this.childHandler != null && !childHandler.isComplete()) {
            started = childHandler.consumeStartElement(namespaceURI, localName, qName, atts);
         }//end if child Exists

         //If the child did not take the element, handle it here.
         if (!started) {
            //the child handler is now invalidated.
            this.childHandler = null;

            //Level 1: a component element of this type.
            if (mLevel == 1) {
               //Look up the element name based on the subsequent component names.
               int id = getElementID(namespaceURI, localName, qName);

               if (id == -1) {


                  if (!isDecodingAsGroup()) {
                     throw new Asn1XmlSaxUnexpElemExc(localName);

                  //When decoding as a group, leave the element to the enclosing handler.
                  } else {
                     mConsumedStartElement = false;
                     return;
                  }

               }

               mCurrElemID = id;

               //Start a child handler for this element:
               switch (mCurrElemID) {
               case IDENTIFICATION_ID:
                  characterString.identification = new Asn1XerCHARACTER_STRING_identification();
                  childHandler = characterString.identification.getSaxHandler();
                  childHandler.init (0);
                  break;

               }//end switch (id)
            }//if current level == 1



            //Pass the event to the child:
            if (this.childHandler != null) {
               childHandler.startElement(namespaceURI, localName, qName, atts);
            }
         }
         text.setLength (0);
      }//If current level > 1

      //Element started.
      mCurrState = 1;
      mLevel++;
   }

   public void characters (char[] ch, int start, int length)
   throws SAXException {

      //Only handle text while an element is started or already has text:
      if ((mCurrState != 1) && (mCurrState != 2))
         return;


      //Only pass callback on to child for object at least level 2:
      if (mLevel < 2)
         return;


      //If there is a child handler, refer the event to it:
      if (this.childHandler != null) {
         childHandler.characters(ch, start, length);
      }//End if has subhandler
      //Otherwise collect the text of the element:
      else {
         //Element has text.
         mCurrState = 2;

         text.append(ch, start, length);
      }
   }


   /**
     Checks that the mandatory elements were decoded, then clears the
     handler reference held by the decoded value.
    */
   @Override
   public void endGroup () throws Asn1XmlSaxMisReqElemExc {
	   if (characterString.identification == null) {
            throw new Asn1XmlSaxMisReqElemExc (ELEMENT_NAMES[IDENTIFICATION_ID]);
	   }
	   else if (characterString.string_value == null) {
            throw new Asn1XmlSaxMisReqElemExc(ELEMENT_NAMES[0]);
	   }
	   Asn1XerCHARACTER_STRING.setSaxHandler(characterString, null);
   }



   public void endElement (String namespaceURI, String localName, String qName)
      throws SAXException
   {
      if (--mLevel == 0) {
         if (this.childHandler != null) {
            this.childHandler.endElement(namespaceURI, localName, qName);
            if (this.childHandler.isComplete()) {
                  this.childHandler = null;
            }
         }//End if has subhandler
         setComplete();
         //Element complete.
         mCurrState = 3;
      }
      else if (mLevel == 1) {
         try {
        	 switch (mCurrElemID) {

        	 case DATA_VALUE_DESCRIPTOR_ID:

        		 if (mCurrState == 1 || mCurrState == 2) {
        			 characterString.data_value_descriptor	= new Asn1ObjectDescriptor();
        			 characterString.data_value_descriptor.decodeXER(text.toString(), null);
        		 }
        		 break;

        	 case STRING_VALUE_ID:
        		 if (mCurrState == 1 || mCurrState == 2) {
            		 characterString.string_value = new Asn1OctetString();
            		 characterString.string_value.decodeXER(text.toString(), null, false);
        		 }

        	 }
         }//end try
         catch (Asn1Exception e) {
    		 throw new SAXException(e.getMessage());
    	 }

         //If there is a child handler, refer the event to it:
         if (this.childHandler == null) {
            this.mCurrState = 3;
         } else {
            childHandler.endElement(namespaceURI, localName, qName);

            //Drop the child handler once it is done:
            if (childHandler.isComplete()) {
                  this.childHandler = null;
            }//End if complete
            this.mCurrState = 3;
         }//End if has subhandler
      }//End if current level == 1
      else {
         //Handle the case of an end tag for a child being passed to a grandchild
         if (mLevel >= 2 && this.childHandler != null) {
            this.childHandler.endElement(namespaceURI, localName, qName);
            if (this.childHandler.isComplete()) {
                  this.childHandler = null;
            }
         }//End if has subhandler
         this.mCurrState = 3;
      }//End if current level > 1
   }

   @Override
   public void init (int level) {
      super.init (level);

      childHandler = null;
      lastElementIndex = -1;
      characterString.identification = null;
      characterString.data_value_descriptor = null;
      characterString.string_value = null;
   }

}
