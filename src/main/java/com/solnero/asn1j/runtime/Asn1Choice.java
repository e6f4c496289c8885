/*
 * Abstract base for a CHOICE value that holds the chosen alternative as an integer ID plus the
 * element carrying its value, both set together through setElement. Both fields are transient, so
 * custom serialization writes a version short, the ID and the element after the default fields.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class Asn1Choice extends Asn1Type {
  private static final long serialVersionUID = 6889852132238282206L;
  protected transient int choiceID;
  protected transient Asn1Type element;

  public Asn1Choice() {
    this.choiceID = 0;
    this.element = null;
  }

  public abstract String getElemName();

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof Asn1Choice)) {
      return false;
    } else {
      Asn1Choice choice = (Asn1Choice)other;
      if (this.choiceID != choice.choiceID) {
        return false;
      } else {
        // Two choices with no element are equal when their IDs match, and a null element never
        // equals a non-null one.
        return this.element == null ? choice.element == null : (choice.element == null ? false : this.element.equals(choice.element));
      }
    }
  }

  public int getChoiceID() {
    return this.choiceID;
  }

  public Asn1Type getElement() {
    return this.element;
  }

  public int hashCode() {
    // Only the element is hashed and the ID is left out, so choices that are equal always hash
    // alike.
    return this.element == null ? 1 : this.element.hashCode();
  }

  public void setElement(int choiceID, Asn1Type element) {
    this.choiceID = choiceID;
    this.element = element;
  }

  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    stream.defaultReadObject();
    // serialized format version, not used
    stream.readShort();
    // Reads must follow the order writeObject uses: the short, then the int, then the element.
    this.choiceID = stream.readInt();
    this.element = (Asn1Type)stream.readObject();
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
    stream.writeShort(1);
    stream.writeInt(this.choiceID);
    stream.writeObject(this.element);
  }
}
