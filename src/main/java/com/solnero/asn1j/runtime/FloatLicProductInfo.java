/*
 * Holds a product entry of five fields, an IA5 string name, three integers and a ProductBitFlags
 * value, and decodes it from BER. decode reads the fields as context-specific primitive tags [0]
 * through [4] in fixed order, checks that each consumed exactly the length its tag declared, and
 * fails with a missing-required error for the first absent field. After the last field it rejects
 * any further element reusing one of these five tags as out of order, and for an explicit
 * indefinite-length encoding it consumes the end-of-contents marker. The no-argument constructor
 * and every decode call first clear all fields through init.
 */
package com.solnero.asn1j.runtime;

/**
 * Represents the contents of the decoded ASN.1 FloatLicProductInfo sequence type.<br>
 *
 */
public class FloatLicProductInfo extends Asn1Type
{
    /**
     * Filled by decode in this order from tags [0] to [4]; each is null after init until its
     * element is read.
     */
    public Asn1IA5String productName;
    public Asn1Integer maxSessions;
    public Asn1Integer minVersion;
    public Asn1Integer maxVersion;
    public ProductBitFlags bitFlags;

    static private final long serialVersionUID = 55L;

    /**
     * Instantiates a new instance of FloatLicProductInfo.
     */
    public FloatLicProductInfo()
    {
        // Starts with every field null.
        init();
    } // FloatLicProductInfo


    /**
     * Instantiates a new instance of FloatLicProductInfo.
     *
     * @param productName
     *      ASSIGNS productName
     * @param maxSessions
     *      ASSIGNS maxSessions
     * @param minVersion
     *      ASSIGNS minVersion
     * @param maxVersion
     *      ASSIGNS maxVersion
     * @param bitFlags
     *      ASSIGNS bitFlags
     */
    public FloatLicProductInfo(Asn1IA5String productName, Asn1Integer maxSessions, Asn1Integer minVersion, Asn1Integer maxVersion, ProductBitFlags bitFlags)
    {
        // Stores the given objects as they are; a null argument leaves that field null.
        this.productName = productName;
        this.maxSessions = maxSessions;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.bitFlags = bitFlags;
    } // FloatLicProductInfo


    /**
     * Instantiates a new instance of FloatLicProductInfo.
     *
     * @param productName
     *      ASSIGNS productName
     * @param maxSessions
     *      ASSIGNS maxSessions
     * @param minVersion
     *      ASSIGNS minVersion
     * @param maxVersion
     *      ASSIGNS maxVersion
     * @param bitFlags
     *      ASSIGNS bitFlags
     */
    public FloatLicProductInfo(String productName, long maxSessions, long minVersion, long maxVersion, ProductBitFlags bitFlags)
    {
        // Wraps the plain values in new ASN.1 objects, while bitFlags is stored as given.
        this.productName = new Asn1IA5String(productName);
        this.maxSessions = new Asn1Integer(maxSessions);
        this.minVersion = new Asn1Integer(minVersion);
        this.maxVersion = new Asn1Integer(maxVersion);
        this.bitFlags = bitFlags;
    } // FloatLicProductInfo


    /**
     * Initializes this object.
     */
    public void init()
    {
        productName = null;
        maxSessions = null;
        minVersion = null;
        maxVersion = null;
        bitFlags = null;
    } // init


    /**
     * Messages for missing-required errors, matched by the throws in decode: [1] productName, [3]
     * maxSessions, [0] minVersion, [2] maxVersion, [4] bitFlags.
     */
    static final private String messages[] = {"", "", "", "", ""};
    /**
     * Decodes this object from the given encoding buffer.<br>
     *
     * @param decodeBuffer
     *      The buffer to decode from
     * @param explicit
     *      The explicitness of the encoding
     * @param implicitLength
     *      The length passed in by an enclosing implicit type
     * @exception com.solnero.asn1j.runtime.Asn1Exception
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitLength)
    {
        boolean flowFlag = Asn1Exception.flowFlag;
        int total_bytes_decoded = 0;
        int content_length;

        // With explicit tagging the outer SEQUENCE tag is matched first and its length replaces
        // implicitLength; -9999 is handled as an indefinite length, as the EOC match at the end
        // shows.
        if (explicit) {implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);}

        // Clearing first means a decode that fails midway leaves only the fields read before the
        // failure set.
        init();
        // The context bounds reading to this sequence's content, which expired() tests after the
        // last field.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
        IntHolder lengthHolder = new IntHolder();
        // Elements are context-specific (128), primitive (0), tagged 0..4 in order
        if (context.matchElemTag((short) 128, (short) 0, 0, lengthHolder, true))
        {
            // Byte count before the field, so the difference afterwards is the number of bytes the
            // field consumed.
            total_bytes_decoded = decodeBuffer.getByteCount();
            productName = new Asn1IA5String();
            productName.decode(decodeBuffer, false, lengthHolder.value);
            content_length = decodeBuffer.getByteCount() - total_bytes_decoded;
            // A field must use exactly its declared length unless that length is -9999; e.g. a tag
            // declaring 5 content bytes whose decode consumes 4 throws Asn1InvalidLengthException.
            if (content_length != lengthHolder.value && lengthHolder.value != -9999) {throw new Asn1InvalidLengthException();}
            if (!flowFlag)
            {
                // Each later field is tried only after the earlier one succeeded; if its tag does
                // not match, control falls to the throw after its block.
                if (context.matchElemTag((short) 128, (short) 0, 1, lengthHolder, true))
                {
                    total_bytes_decoded = decodeBuffer.getByteCount();
                    maxSessions = new Asn1Integer();
                    maxSessions.decode(decodeBuffer, false, lengthHolder.value);
                    content_length = decodeBuffer.getByteCount() - total_bytes_decoded;
                    if (content_length != lengthHolder.value && lengthHolder.value != -9999) {throw new Asn1InvalidLengthException();}
                    if (!flowFlag)
                    {
                        if (context.matchElemTag((short) 128, (short) 0, 2, lengthHolder, true))
                        {
                            total_bytes_decoded = decodeBuffer.getByteCount();
                            minVersion = new Asn1Integer();
                            minVersion.decode(decodeBuffer, false, lengthHolder.value);
                            content_length = decodeBuffer.getByteCount() - total_bytes_decoded;
                            if (content_length != lengthHolder.value && lengthHolder.value != -9999) {throw new Asn1InvalidLengthException();}
                            if (!flowFlag)
                            {
                                if (context.matchElemTag((short) 128, (short) 0, 3, lengthHolder, true))
                                {
                                    total_bytes_decoded = decodeBuffer.getByteCount();
                                    maxVersion = new Asn1Integer();
                                    maxVersion.decode(decodeBuffer, false, lengthHolder.value);
                                    content_length = decodeBuffer.getByteCount() - total_bytes_decoded;
                                    if (content_length != lengthHolder.value && lengthHolder.value != -9999) {throw new Asn1InvalidLengthException();}
                                    if (!flowFlag)
                                    {
                                        if (context.matchElemTag((short) 128, (short) 0, 4, lengthHolder, true))
                                        {
                                            total_bytes_decoded = decodeBuffer.getByteCount();
                                            bitFlags = new ProductBitFlags();
                                            bitFlags.decode(decodeBuffer, false, lengthHolder.value);
                                            content_length = decodeBuffer.getByteCount() - total_bytes_decoded;
                                            if (content_length != lengthHolder.value && lengthHolder.value != -9999) {throw new Asn1InvalidLengthException();}
                                            if (!flowFlag)
                                            {
                                                // Remaining content may not reuse tags [0] to [4];
                                                // e.g. a second [2] element raises
                                                // Asn1SeqOrderException, while other tags are not
                                                // rejected here.
                                                if (!context.expired())
                                                {
                                                    Asn1Tag tag = decodeBuffer.peekTag();
                                                    if (tag.equals((short) 128, (short) 0, 0) || tag.equals((short) 128, (short) 0, 1) || tag.equals((short) 128, (short) 0, 2) || tag.equals((short) 128, (short) 0, 3) || tag.equals((short) 128, (short) 0, 4)) {throw new Asn1SeqOrderException();}
                                                }
                                                // An explicit sequence of indefinite length ends
                                                // with an end-of-contents marker, which must be
                                                // matched before returning.
                                                if (explicit && implicitLength == -9999) {matchTag(decodeBuffer, Asn1Tag.EOC);}
                                                return;
                                            }
                                        }
                                        // Reached when the element after maxVersion is not tag
                                        // [4].
                                        throw new Asn1MissingRequiredException(decodeBuffer, messages[4]);
                                    }
                                }
                                // Reached when the element after minVersion is not tag [3].
                                throw new Asn1MissingRequiredException(decodeBuffer, messages[2]);
                            }
                        }
                        // Reached when the element after maxSessions is not tag [2].
                        throw new Asn1MissingRequiredException(decodeBuffer, messages[0]);
                    }
                }
                // Reached when the element after productName is not tag [1].
                throw new Asn1MissingRequiredException(decodeBuffer, messages[3]);
            }
        }
        // Reached when the first element is not tag [0], including an empty sequence.
        throw new Asn1MissingRequiredException(decodeBuffer, messages[1]);
    } // decode
} // FloatLicProductInfo
