/*
 * Fills an identification choice value from XER input delivered as SAX callbacks. mLevel tracks
 * nesting depth: depth 0 is the wrapper element, depth 1 picks one alternative by local name, and
 * anything deeper goes to a child handler created for the two structured alternatives. characters
 * buffers text for the simple alternatives, and endElement decodes that text into a new value when
 * the alternative closes. The identification object comes in through the constructor and is filled
 * in place through its setters.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class CharacterStringSaxHandler extends Asn1XerSaxHandler {
  /**
   * Local names of the alternatives; getElementID pairs each array index with an elem_ ID, and the
   * index order differs from the ID order (index 5 maps to elem_syntax).
   */
  private final static String[] elementNames = new String[] {
    decode("")
    ,decode("")
    ,decode("")
    ,decode("")
    ,decode("")
    ,decode("")
  };

  /**
   * IDs run from 1 to 6, one more each; getElementID treats any mCurrElemID above 0 as an
   * alternative already chosen.
   */
  private final static int elem_syntaxes = 1;
  private final static int elem_syntax = elem_syntaxes + 1;
  private final static int elem_presentation_context_id = elem_syntax + 1;
  private final static int elem_context_negotiation = elem_presentation_context_id + 1;
  private final static int elem_transfer_syntax = elem_context_negotiation + 1;
  private final static int elem_fixed = elem_transfer_syntax + 1;

  /**
   * Receives the nested events of a structured alternative while its content is open.
   */
  Asn1XerSaxHandler childHandler = null;
  /**
   * Holds the character data of the current simple alternative; cleared at each nested start
   * element.
   */
  StringBuffer text = new StringBuffer();
  private final Asn1XmlCHARACTER_STRING_identification identification;

  /**
   * Reverses the two XOR passes applied to the stored element names.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 96 : k == 1 ? 71 : k == 2 ? 15 : k == 3 ? 100 : 119));
    }
    // The first pass's result is interned, and the second pass works on a fresh copy of its
    // characters.
    chars = new String(chars).intern().toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 125 : k == 1 ? 40 : k == 2 ? 26 : k == 3 ? 85 : 62));
    }
    return new String(chars).intern();
  }

    /**
     * Class constructor.
     */
  public CharacterStringSaxHandler(Asn1XmlCHARACTER_STRING_identification identification)
   {
      this.identification = identification;
   }

  /**
   * Only text at depth 2 or more, inside an alternative, is kept; text directly inside the wrapper
   * is ignored.
   */
  @Override
  public void characters (char[] ch, int start, int end)
    throws SAXException
  {
    // states: 1 = start element seen, 2 = characters read, 3 = end element seen
    if ((mCurrState == 1 ||
        mCurrState == 2)
          && mLevel >= 2) {
      // Text inside a structured alternative belongs to the child handler, not to the local
      // buffer.
      if (childHandler != null) {
        childHandler.characters(ch,start,end);
        return;
      }
      mCurrState = 2;
      // SAX may split one text node over several calls, so chunks are appended.
      text.append(ch,start,end);
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException
  {
    // After the decrement, mLevel gives the level of the closing element: 0 for the wrapper, 1 for
    // an alternative.
    mLevel--;
    if (mLevel == 0) {
      if (childHandler != null) {
        childHandler.endElement(uri, localName, qName);
        if (childHandler.isComplete()) childHandler = null;
      }
      setComplete();
      mCurrState = 3;
      return;
    }
    else if (mLevel == 1) {
      try {
        switch (mCurrElemID) {
          case elem_syntax:
            if (mCurrState == 1 ||
                mCurrState == 2) {
              // The new value is attached first and then decoded from the buffered text; an
              // Asn1Exception from decodeXML becomes a SAXException below.
              Asn1ObjectIdentifier value = new Asn1ObjectIdentifier();
              identification.set_syntax(value);
              value.decodeXML(text.toString(), null);
            }
            break;
          case elem_presentation_context_id:
            if (mCurrState == 1 ||
              mCurrState == 2) {
              Asn1Integer value = new Asn1Integer();
              identification.set_presentation_context_id(value);
              value.decodeXML(text.toString(), null);
            }
            break;
          case elem_transfer_syntax:
            if (mCurrState == 1 ||
              mCurrState == 2) {
              Asn1ObjectIdentifier value = new Asn1ObjectIdentifier();
              identification.set_transfer_syntax(value);
              value.decodeXML(text.toString(), null);
            }
            break;
          case elem_fixed:
            if (mCurrState == 1 ||
              mCurrState == 2) {
              Asn1Null value = new Asn1Null();
              // The fixed alternative has no content, so only the choice is recorded and the
              // buffer is not read.
              identification.set_fixed();
            }
            break;
        }
      }
      catch (Asn1Exception ex) {
        throw new SAXException(ex.getMessage());
      }
      // Simple alternatives have no child handler, so the element is finished here.
      if (childHandler == null) {
        mCurrState = 3;
        return;
      }
      // The child handler was started with this alternative's start tag, so it also receives the
      // matching end tag.
      childHandler.endElement(uri, localName, qName);
      if (!childHandler.isComplete()) {
        mCurrState = 3;
        return;
      }
      childHandler = null;
    }
    // Deeper end tags go to the child handler, which is dropped once it reports completion.
    if (mLevel >= 2 && childHandler != null) {
      childHandler.endElement(uri, localName, qName);
      if (childHandler.isComplete()) childHandler = null;
    }
    mCurrState = 3;
  }

  @Override
  public void endGroup ()
  {
    // Clears the child handler so the next group starts without one.
    childHandler = null;
  }

  protected int getElementID(String uri, String localName, String qName)
  {
    Asn1XerElemInfo[] elemInfo = new Asn1XerElemInfo[]
    {
        new Asn1XerElemInfo(new String[]
        {elementNames[0]}, false, elem_syntaxes)
        ,
        new Asn1XerElemInfo(new String[]
        {elementNames[5]}, false, elem_syntax)
        ,
        new Asn1XerElemInfo(new String[]
        {elementNames[1]}, false, elem_presentation_context_id)
        ,
        new Asn1XerElemInfo(new String[]
        {elementNames[4]}, false, elem_context_negotiation)
        ,
        new Asn1XerElemInfo(new String[]
        {elementNames[2]}, false, elem_transfer_syntax)
        ,
        new Asn1XerElemInfo(new String[]
        {elementNames[3]}, false, elem_fixed)
    };
    if (mCurrElemID > 0) return -1;
    for (int i = 0; i < elemInfo.length; i++) {
      // Matching uses only the local name; uri and qName are not consulted.
      if (elemInfo[i].matches(localName)) {
        return elemInfo[i].getID();
      }
    }
    return -1;
  }

  @Override
  public void init(int mode)
  {
    super.init(mode);
    childHandler = null;
  }

  @Override
  public void startElement (String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    if (mLevel == 0) {
      // At depth 0 only the wrapper's own name is accepted; anything else stops parsing.
      if (matchXMLElemName(localName) == false) {
        throw new Asn1XmlSaxUnexpElemExc(localName);
      }
    }
    else {
      if (childHandler != null && !childHandler.isComplete()) {
        // An unfinished child handler gets the element first; if it returns true, only depth and
        // state change here.
        if (childHandler.consumeStartElement(uri, localName, qName, attributes)) {
          text.setLength(0);
          mCurrState = 1;
          mLevel++;
          return;
        }
      }
      childHandler = null;
      if (mLevel == 1) {
        int elemId = getElementID(uri,localName,qName);
        if (elemId == -1) {
           // When decoding as a group, an unknown element is flagged as not consumed and depth and
           // state stay unchanged.
           if (isDecodingAsGroup()) {
              mConsumedStartElement = false;
              return;
           }
           else {
              throw new Asn1XmlSaxUnexpElemExc(localName);
           }
        }
        mCurrElemID = elemId;
        // Only the two structured alternatives get a child handler; simple ones are decoded from
        // text at their end tag.
        switch (elemId) {
          case elem_syntaxes:
            {
              Asn1XmlCHARACTER_STRING_identification_syntaxes value;
              value = new Asn1XmlCHARACTER_STRING_identification_syntaxes();
              identification.set_syntaxes(value);
              childHandler = value.getSaxHandler();
              childHandler.init (0);
            }
            break;
          case elem_context_negotiation:
            {
              Asn1XmlCHARACTER_STRING_identification_context_negotiation value;
              value = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
              identification.set_context_negotiation(value);
              childHandler = value.getSaxHandler();
              childHandler.init (0);
            }
            break;
        }
      }
      if (childHandler != null) {
        childHandler.startElement(uri,localName,qName,attributes);
      }
      // The buffer is cleared at every nested start, so it holds only text since the latest start
      // tag.
      text.setLength(0);
    }
    mCurrState = 1;
    mLevel++;
  }
}
