package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Asn1Real10
extends Asn1UTF8String {
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 9);
    private static final long serialVersionUID = -4325632075269696709L;
    private static LineLengthChecker lengthChecker = LineLengthChecker.getInstance();

    public Asn1Real10() {
    }

    public Asn1Real10(String string) {
        super(string);
    }

    public byte getNumberForm() {
        return Asn1Real10.getNumberForm(this.value);
    }

    /**
     * Returns 1 (NR1), 2 (NR2) or 3 (NR3) depending on the notation of the
     * given number, or 0 if the mantissa contains no nonzero digit.
     */
    public static byte getNumberForm(String string) {
        int length = string.length();
        int form = 1;
        int zero = 0;
        int noNonzeroDigit = 1;
        int index = 0;
        while (index < length) {
            char c = string.charAt(index);
            check: {
                if (c == '.') {
                    form = 2;
                    if (!Asn1Exception.alternateFlow) {
                        break check;
                    }
                }
                if (c == 'e' || c == 'E') {
                    form = 3;
                    if (!Asn1Exception.alternateFlow) {
                        break check;
                    }
                }
                if (form != 3 && c > '0' && c <= '9') {
                    noNonzeroDigit = 0;
                }
            }
            index++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        return noNonzeroDigit == 0 ? (byte) form : (byte) zero;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        objectInputStream.readShort();
        this.value = objectInputStream.readUTF();
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeShort(1);
        objectOutputStream.writeUTF(this.value);
    }

    /**
     * Writes the value as a plain decimal number (no exponent) into mStringBuffer.
     */
    public void convertToDecimal() {
        int pos = 0;
        int negative = 0;
        // skip blanks, sign and leading zeros of the mantissa
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            skip: {
                if (c == '-') {
                    negative = 1;
                    if (!Asn1Exception.alternateFlow) {
                        break skip;
                    }
                }
                if (c != ' ' && c != '0' && c != '+' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int digitStart = pos;
        int digitEnd = digitStart;
        int zeroCount = 0;
        int digitCount = 0;
        int seenPoint = 0;
        int pointPosition = 0;
        // scan the mantissa up to the exponent marker
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            mantissa: {
                if (c == '0') {
                    zeroCount++;
                    if (!Asn1Exception.alternateFlow) {
                        break mantissa;
                    }
                }
                if (c > '0' && c <= '9') {
                    if (digitCount == 0 && seenPoint != 0) {
                        pointPosition = -zeroCount;
                        digitStart = pos;
                        digitCount = 1;
                        if (Asn1Exception.alternateFlow) {
                            zeroCount++;
                            digitCount += zeroCount;
                        }
                    } else {
                        zeroCount++;
                        digitCount += zeroCount;
                    }
                    digitEnd = pos + 1;
                    zeroCount = 0;
                    if (!Asn1Exception.alternateFlow) {
                        break mantissa;
                    }
                }
                if (c == '.') {
                    pointPosition = digitCount + zeroCount;
                    seenPoint = 1;
                    if (!Asn1Exception.alternateFlow) {
                        break mantissa;
                    }
                }
                if (c == 'e' || c == 'E') {
                    pos++;
                    if (!Asn1Exception.alternateFlow) {
                        break;
                    }
                }
                if (c != ' ' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int exponent = 0;
        if (this.mStringBuffer == null) {
            this.mStringBuffer = new StringBuffer();
            if (Asn1Exception.alternateFlow) {
                this.mStringBuffer.setLength(0);
            }
        } else {
            this.mStringBuffer.setLength(0);
        }
        if (digitCount == 0) {
            this.mStringBuffer.append('0');
            return;
        }
        if (seenPoint == 0) {
            pointPosition = digitCount + zeroCount;
        }
        int exponentNegative = 0;
        // skip blanks, sign and leading zeros of the exponent
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            skip: {
                if (c == '-') {
                    exponentNegative = 1;
                    if (!Asn1Exception.alternateFlow) {
                        break skip;
                    }
                }
                if (c != ' ' && c != '0' && c != '+' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            digits: {
                if (c >= '0' && c <= '9') {
                    exponent = exponent * 10 + (c - 48);
                    if (!Asn1Exception.alternateFlow) {
                        break digits;
                    }
                }
                if (c != ' ' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int scale = (exponentNegative != 0 ? -exponent : exponent) + pointPosition;
        if (negative != 0) {
            this.mStringBuffer.append('-');
        }
        if (scale <= 0) {
            this.mStringBuffer.append('0');
            if (digitCount > 0) {
                this.mStringBuffer.append('.');
            }
        }
        while (scale < 0) {
            scale++;
            this.mStringBuffer.append('0');
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int next;
        for (; digitStart != digitEnd; digitStart = next) {
            next = digitStart + 1;
            char c = this.value.charAt(digitStart);
            if (c >= '0' && c <= '9') {
                this.mStringBuffer.append(c);
                if (--scale == 0 && next != digitEnd) {
                    this.mStringBuffer.append('.');
                    if (Asn1Exception.alternateFlow) {
                        break;
                    }
                }
            }
        }
        while (scale > 0) {
            scale--;
            this.mStringBuffer.append('0');
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
    }

    /**
     * Writes the value in NR3 form into mStringBuffer. With normalizedMantissa the
     * mantissa keeps one digit before the point, otherwise all digits precede it.
     */
    public void convertToNR3Form(boolean normalizedMantissa) {
        int pos = 0;
        int negative = 0;
        // skip blanks, sign and leading zeros of the mantissa
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            skip: {
                if (c == '-') {
                    negative = 1;
                    if (!Asn1Exception.alternateFlow) {
                        break skip;
                    }
                }
                if (c != ' ' && c != '0' && c != '+' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int digitStart = pos;
        int digitEnd = digitStart;
        int zeroCount = 0;
        int digitCount = 0;
        int seenPoint = 0;
        int pointPosition = 0;
        // scan the mantissa up to the exponent marker
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            mantissa: {
                if (c == '0') {
                    zeroCount++;
                    if (!Asn1Exception.alternateFlow) {
                        break mantissa;
                    }
                }
                if (c > '0' && c <= '9') {
                    if (digitCount == 0 && seenPoint != 0) {
                        pointPosition = -zeroCount;
                        digitStart = pos;
                        digitCount = 1;
                        if (Asn1Exception.alternateFlow) {
                            zeroCount++;
                            digitCount += zeroCount;
                        }
                    } else {
                        zeroCount++;
                        digitCount += zeroCount;
                    }
                    digitEnd = pos + 1;
                    if (!Asn1Exception.alternateFlow) {
                        zeroCount = 0;
                        break mantissa;
                    }
                    zeroCount = 0;
                }
                if (c == '.') {
                    pointPosition = digitCount + zeroCount;
                    if (!Asn1Exception.alternateFlow) {
                        seenPoint = 1;
                        break mantissa;
                    }
                    seenPoint = 1;
                }
                if (c == 'e' || c == 'E') {
                    pos++;
                    if (!Asn1Exception.alternateFlow) {
                        break;
                    }
                }
                if (c != ' ' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        if (seenPoint == 0) {
            pointPosition = digitCount + zeroCount;
        }
        int exponentNegative = 0;
        // skip blanks, sign and leading zeros of the exponent
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            skip: {
                if (c == '-') {
                    exponentNegative = 1;
                    if (!Asn1Exception.alternateFlow) {
                        break skip;
                    }
                }
                if (c != ' ' && c != '0' && c != '+' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int exponent = 0;
        while (pos < this.value.length()) {
            char c = this.value.charAt(pos);
            digits: {
                if (c >= '0' && c <= '9') {
                    exponent = exponent * 10 + (c - 48);
                    if (!Asn1Exception.alternateFlow) {
                        break digits;
                    }
                }
                if (c != ' ' && !Asn1Exception.alternateFlow) {
                    break;
                }
            }
            pos++;
            if (Asn1Exception.alternateFlow) {
                break;
            }
        }
        int scale = (exponentNegative != 0 ? -exponent : exponent) + pointPosition;
        if (this.mStringBuffer == null) {
            this.mStringBuffer = new StringBuffer();
            if (Asn1Exception.alternateFlow) {
                this.mStringBuffer.setLength(0);
            }
        } else {
            this.mStringBuffer.setLength(0);
        }
        if (normalizedMantissa) {
            if (digitCount > 0) {
                --scale;
                if (negative != 0) {
                    this.mStringBuffer.append('-');
                }
                int next = digitStart + 1;
                char first = this.value.charAt(digitStart);
                this.mStringBuffer.append(first);
                fraction: {
                    if (digitCount == 1) {
                        this.mStringBuffer.append(".0E");
                        if (!Asn1Exception.alternateFlow) {
                            break fraction;
                        }
                    }
                    this.mStringBuffer.append('.');
                    int following;
                    for (; next != digitEnd; next = following) {
                        following = next + 1;
                        char c = this.value.charAt(next);
                        if (c >= '0' && c <= '9') {
                            this.mStringBuffer.append(c);
                            if (Asn1Exception.alternateFlow) {
                                next = following;
                                break;
                            }
                        }
                    }
                    this.mStringBuffer.append('E');
                }
                digitStart = next;
                this.mStringBuffer.append(scale);
                if (!Asn1Exception.alternateFlow) {
                    return;
                }
            }
            this.mStringBuffer.append('0');
            if (!Asn1Exception.alternateFlow) {
                return;
            }
        }
        if (digitCount > 0) {
            int integerExponent = scale - digitCount;
            if (negative != 0) {
                this.mStringBuffer.append('-');
            }
            int next;
            for (; digitStart != digitEnd; digitStart = next) {
                next = digitStart + 1;
                char c = this.value.charAt(digitStart);
                if (c >= '0' && c <= '9') {
                    this.mStringBuffer.append(c);
                    if (Asn1Exception.alternateFlow) {
                        break;
                    }
                }
            }
            this.mStringBuffer.append(".E");
            if (integerExponent == 0) {
                this.mStringBuffer.append("+0");
                if (!Asn1Exception.alternateFlow) {
                    return;
                }
            }
            this.mStringBuffer.append(integerExponent);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        if (!asn1BerEncodeBuffer.isBER()) {
            return this.encode((Asn1DerEncodeBuffer)asn1BerEncodeBuffer, explicit);
        }
        int length = 0;
        byte numberForm = this.getNumberForm();
        if (numberForm > 0) {
            length = this.value.length() + 1;
            asn1BerEncodeBuffer.checkSize(length);
            super.encode(asn1BerEncodeBuffer, false);
            asn1BerEncodeBuffer.copy(numberForm);
        }
        int total = length;
        if (explicit) {
            total = length + asn1BerEncodeBuffer.encodeTagAndLength(TAG, length);
        }
        return total;
    }

    @Override
    public void encode(Asn1BerOutputStream asn1BerOutputStream, boolean explicit) throws IOException {
        if (!asn1BerOutputStream.isBER()) {
            this.encode((Asn1CerOutputStream)asn1BerOutputStream, explicit);
            return;
        }
        int length = 0;
        byte numberForm = this.getNumberForm();
        if (numberForm > 0) {
            length = this.value.length() + 1;
        }
        if (explicit) {
            asn1BerOutputStream.encodeTagAndLength(TAG, length);
        }
        if (numberForm > 0) {
            asn1BerOutputStream.write(numberForm);
            asn1BerOutputStream.write(this.value.getBytes());
        }
    }

    @Override
    public void encode(Asn1PerEncodeBuffer asn1PerEncodeBuffer) {
        this.convertToNR3Form(false);
        int textLength = this.mStringBuffer.length();
        int length = textLength;
        if (textLength > 0) {
            length = textLength + 1;
        }
        asn1PerEncodeBuffer.encodeLength(length);
        if (length > 0) {
            asn1PerEncodeBuffer.byteAlign();
            this.mStringBuffer.insert(0, '\u0003');
            asn1PerEncodeBuffer.copy(this.mStringBuffer.toString().getBytes());
        }
    }

    @Override
    public void encode(Asn1PerOutputStream asn1PerOutputStream) throws IOException {
        this.encode(asn1PerOutputStream.encodeBuffer);
        asn1PerOutputStream.flushBuffer(false);
    }

    public int encode(Asn1DerEncodeBuffer asn1DerEncodeBuffer, boolean explicit) {
        this.convertToNR3Form(false);
        int length = this.mStringBuffer.length();
        if (length > 0) {
            length = length + 1;
            asn1DerEncodeBuffer.checkSize(length);
            asn1DerEncodeBuffer.copy(this.mStringBuffer.toString().getBytes());
            asn1DerEncodeBuffer.copy((byte)3);
        }
        int total = length;
        if (explicit) {
            total = length + asn1DerEncodeBuffer.encodeTagAndLength(TAG, length);
        }
        return total;
    }

    public void encode(Asn1CerOutputStream asn1CerOutputStream, boolean explicit) throws IOException {
        this.convertToNR3Form(false);
        int length = this.mStringBuffer.length();
        if (length > 0) {
            length = length + 1;
        }
        if (explicit) {
            asn1CerOutputStream.encodeTagAndLength(TAG, length);
        }
        if (length > 0) {
            asn1CerOutputStream.write(3);
            asn1CerOutputStream.write(this.mStringBuffer.toString().getBytes());
        }
    }

    @Override
    public void encode(Asn1XerEncoder asn1XerEncoder, String string) throws IOException {
        String elemName = string;
        if (string == null) {
            elemName = "REAL";
        }
        asn1XerEncoder.encodeStartElement(elemName);
        this.convertToNR3Form(true);
        asn1XerEncoder.copy(this.mStringBuffer.toString());
        asn1XerEncoder.encodeEndElement(elemName);
    }

    @Override
    public void encode(Asn1XmlEncoder asn1XmlEncoder, String string, String string2) throws IOException {
        String elemName = string;
        if (string == null) {
            elemName = "REAL";
        }
        asn1XmlEncoder.encodeStartElement(elemName, string2, true);
        this.convertToDecimal();
        asn1XmlEncoder.copy(this.mStringBuffer.toString());
        asn1XmlEncoder.encodeEndElement(elemName, string2);
    }

    public void encodeAttribute(Asn1XmlEncoder asn1XmlEncoder, String string) throws IOException {
        if (string != null) {
            this.convertToDecimal();
            asn1XmlEncoder.encodeAttr(string, this.mStringBuffer.toString());
        }
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        if (explicit) {
            implicitLength = Asn1Type.matchTag(asn1BerDecodeBuffer, TAG);
        }
        if (implicitLength > 0) {
            asn1BerDecodeBuffer.read();
            super.decode(asn1BerDecodeBuffer, false, implicitLength - 1);
            if (Asn1Exception.alternateFlow) {
                this.value = "0";
            }
        } else {
            this.value = "0";
        }
        lengthChecker.lcheck(1);
        asn1BerDecodeBuffer.setTypeCode((short)9);
    }

    @Override
    public void decode(Asn1PerDecodeBuffer asn1PerDecodeBuffer) {
        long length = asn1PerDecodeBuffer.decodeLength();
        if (length > 0L) {
            if ((length - 1L) * 8L > Integer.MAX_VALUE) {
                throw new Asn1InvalidLengthException();
            }
            int textLength = (int)length - 1;
            asn1PerDecodeBuffer.byteAlign();
            if ((byte)asn1PerDecodeBuffer.decodeBitsToInt(8) != 3) {
                throw new Asn1Exception("Invalid value of number form marker (must be 3)");
            }
            byte[] bytes = new byte[textLength];
            asn1PerDecodeBuffer.decodeBitsToOctetArray(bytes, 0, textLength * 8);
            this.value = new String(bytes);
            if (!Asn1Exception.alternateFlow) {
                return;
            }
        }
        this.value = "0";
    }

}
