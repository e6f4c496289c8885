/*
 * Checks that a time-stamp token's hashed message matches the data that the token covers in a CMS
 * signature. _check decodes the TSTInfo from the token's SignedData and passes at once when the
 * hash equals a byte array taken from the checker parameters. Otherwise it rebuilds the covered
 * bytes as a stream chosen by the time-stamp type: the content, the signature value, ES-C data,
 * reference attributes, archive data or v3 archive data. The archive paths either re-encode fields
 * of the SignedData and SignerInfo, or walk the original encoding with the ASN.1 runtime and copy
 * byte ranges from it; both drop archive time-stamps that are not earlier than the checked token.
 * Parameter keys and log texts come from decodeString, which decodes entries of a table built by
 * the static initializer and caches the results.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.tools.CombinedInputStream;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CMSVersion;
import tr.gov.norverix.uekae.esya.asn.cms.CertificateSet;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.DigestAlgorithmIdentifiers;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationInfoChoices;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * Holds one time-stamp token and its type; _check overrides the BaseChecker hook and also reads
 * inputs from getParameters(), so those entries must be present when it runs.
 */
public class TimeStampMessageDigestChecker extends BaseChecker {

    // Per-entry key seeds for decodeString, selected by the first character of an entry
    private static final int[] KEY_TABLE = {
            62, 161, 145, 214, 117, 165, 200, 178, 2, 34,
            225, 41, 104, 119, 249, 44, 16, 173, 226, 9,
            174, 141, 198, 140, 128, 201, 76, 148, 191, 136,
            28, 10, 229, 228, 218, 6, 243, 180, 166, 71,
            190, 108, 221, 163, 22, 5, 13, 81, 89, 204,
            120, 194, 211, 169, 69, 84, 182, 164, 52, 254,
            124, 144, 230, 103, 125, 70, 14, 240, 26, 177,
            3, 146, 253, 149, 47, 91, 105, 97, 241, 38,
            92, 75, 167, 237, 17, 7, 207, 96, 87, 20,
            99, 56, 58, 203, 74, 123, 23, 78, 186, 48,
            215, 55, 1, 176, 238, 66, 113, 109, 159, 24,
            153, 205, 121, 0, 85, 37, 65, 185, 193, 132,
            94, 222, 29, 247, 110, 187, 43, 95, 90, 213,
            195, 54, 8, 220, 32, 98, 63, 196, 199, 206,
            139, 129, 30, 59, 179, 72, 106, 49, 160, 172,
            143, 33, 188, 239, 246, 93, 138, 183, 245, 61,
            19, 100, 252, 208, 150, 73, 170, 202, 64, 175,
            4, 21, 42, 82, 244, 216, 88, 18, 184, 57,
            133, 77, 46, 235, 232, 158, 118, 116, 223, 168,
            171, 36, 242, 137, 131, 11, 250, 142, 219, 67,
            151, 189, 251, 115, 107, 192, 40, 68, 157, 181,
            80, 102, 45, 236, 35, 156, 231, 255, 154, 15,
            39, 152, 50, 114, 162, 25, 12, 197, 130, 224,
            79, 51, 210, 155, 135, 126, 83, 127, 209, 53,
            111, 248, 147, 234, 27, 233, 212, 101, 122, 217,
            86, 60, 31, 112, 227, 134
    };

    /**
     * One encoded string per slot; decodeString maps ids 4672 to 4703 onto slots 0 to 31.
     */
    private static final String[] STRING_TABLE;
    /**
     * Decoded results by slot; a null slot has not been decoded yet, and any non-null slot is
     * returned as is, so a preset slot is never decoded.
     */
    private static final String[] STRING_CACHE;
    /**
     * Shared logger, assigned in the static initializer; the stream builders log their failures
     * here instead of rethrowing them.
     */
    protected static Logger logger;

    /**
     * Selects the bytes that the token's digest is compared against, and decides whether _check
     * retries with the archive stream.
     */
    private Types.TS_Type tsType;
    /**
     * SignedData of the time-stamp token itself. Its encapsulated TSTInfo supplies the genTime
     * that limits which archive time-stamps are included, and its first signer's ATSHashIndex
     * attribute feeds the v3 stream.
     */
    private ESignedData signedData;

    // Builds the encoded string table used by decodeString
    static {
        // Same size as the cache, so every index that decodeString can compute fits.
        String[] table = new String[32];
        // data holds length-prefixed chunks, dataLength is their end offset, and chunkLength
        // starts as the size of the first chunk, 20 chars.
        String data = "";
        int dataLength = 832;
        char chunkLength = '\u0014';
        // position is the offset of the current length char, so -1 makes the first chunk start at
        // offset 0.
        int position = -1;
        int count = 0;
        // A blank table leaves every string empty.
        if (data.isEmpty()) {
            // With the blank table the slots stay null, but every cache slot is preset, so
            // decodeString skips decoding and never reads STRING_TABLE or KEY_TABLE.
            STRING_TABLE = table;
            STRING_CACHE = new String[32];
            Arrays.fill(STRING_CACHE, "");
            logger = LoggerFactory.getLogger(TimeStampMessageDigestChecker.class);
        } else
        outer: while (true) {
            // The chunk starts just after its length char; for example, position -1 and a length
            // of 20 take the substring from 0 to 20.
            int start = position + 1;
            String chunk = data.substring(start, start + chunkLength);
            // Stage -1 marks a chunk reached through the outer loop and stage 0 a chunk reached by
            // the inner advance; the two differ in how they find the next chunk and when they
            // stop.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int xorPending;
                if (length <= 1) {
                    xorPending = 1;
                } else {
                    xorPending = 0;
                }
                // Alternates between the bounds test and an XOR of one char, so each char is XORed
                // exactly once before the chunk is stored.
                while (true) {
                    if (xorPending != 0) {
                        int next = index;
                        while (true) {
                            char c = chars[index];
                            // The constant is chosen by index mod 7; for example, index 9 gives 9
                            // % 7 = 2, which selects 94, and index 7 wraps back to the constant
                            // for 0, which is 106.
                            int mod = next % 7;
                            chars[index] = (char) (c ^ (mod != 0
                                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 117 : 98 : 58 : 18 : 94 : 68
                                    : 106));
                            next++;
                            // With a non-empty array this inner loop handles one char per pass;
                            // the index then advances through next.
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = next;
                        xorPending = 0;
                        continue;
                    }
                    if (length <= index) {
                        // Interning lets equal decoded strings share one instance.
                        String decoded = new String(chars).intern();
                        int end;
                        // First-stage chunks read the next length char at start + chunkLength;
                        // once that offset reaches dataLength, the data is cleared and the next
                        // chunk length is set to 18.
                        if (stage != 0) {
                            int nextCount = count + 1;
                            table[count] = decoded;
                            position = start + chunkLength;
                            if (position < dataLength) {
                                chunkLength = data.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            data = "";
                            dataLength = 32;
                            end = -1;
                            count = nextCount;
                            chunkLength = '\u0012';
                        } else {
                            int nextCount = count + 1;
                            table[count] = decoded;
                            // Second stage: end is where the next length char sits. Reaching
                            // dataLength publishes the table with an all-null cache, so every
                            // entry is decoded lazily, and then leaves both loops.
                            end = start + chunkLength;
                            if (end >= dataLength) {
                                STRING_TABLE = table;
                                STRING_CACHE = new String[32];
                                logger = LoggerFactory.getLogger(TimeStampMessageDigestChecker.class);
                                break outer;
                            }
                            chunkLength = data.charAt(end);
                            count = nextCount;
                        }
                        // Skips the length char itself.
                        start = end + 1;
                        chunk = data.substring(start, start + chunkLength);
                        stage = 0;
                        break;
                    }
                    xorPending = 1;
                }
            }
        }
    }

    /**
     * Only stores the token type and the token's SignedData; nothing is decoded or checked until
     * _check.
     */
    public TimeStampMessageDigestChecker(Types.TS_Type tsType, ESignedData signedData) {
        this.tsType = tsType;
        this.signedData = signedData;
    }

    // Decodes an entry of the string table with the given key; results are cached
    private static String decodeString(int id, int key) {
        // Ids 4672 to 4703 XOR 0x1242 give 0 to 31; for example, 4676 ^ 4674 = 6 and 4672 ^ 4674 =
        // 2. An id outside that band indexes past the 32-slot arrays and throws.
        int index = (id ^ 0x1242) & 0xffff;
        // Decoding runs once per slot; later calls with the same id return the cached string
        // whatever key they pass.
        if (STRING_CACHE[index] == null) {
            char[] chars = STRING_TABLE[index].toCharArray();
            // The low byte of the first char picks a seed from the 256-entry table, so any char
            // value gives a valid index.
            int seed = KEY_TABLE[chars[0] & 0xff];
            // The key's low byte minus the seed, wrapped into 0 to 255, starts the key for even
            // positions; for example, key 11827 is 0x2E33, so the byte is 51, and a seed of 60
            // gives 51 - 60 + 256 = 247.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The key's second byte starts the key for odd positions; negative keys also work
            // through the mask, since -14118 & 0xffff is 0xC8DA, giving 200 before the seed is
            // subtracted.
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys. After each char is XORed, its key
            // becomes the decoded char XOR the old key rotated right by three bits within a byte,
            // so each output depends on the earlier chars of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                char c = chars[pos];
                if (pos % 2 == 0) {
                    evenKey = ((chars[pos] = (char) (c ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
                } else {
                    oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[pos] = (char) (c ^ oddKey))) & 0xff;
                }
            }
            // Filling the slot makes later calls skip the loop.
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    /**
     * Passes only when the token's hashed message equals the parameter bytes or the digest of the
     * stream for tsType; each failure adds one message and returns false without setting a status.
     */
    @Override
    protected boolean _check(Signer signer, CheckerResult result) {

        boolean res = false;
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_MESSAGE_DIGEST_CHECKER),
                TimeStampMessageDigestChecker.class);

        // The token must encapsulate a TSTInfo; any other content type is reported before decoding
        // is tried.
        if (!signedData.getEncapsulatedContentInfo().getContentType().equals(AttributeOIDs.id_ct_TSTInfo)) {
            result.addMessage(new ValidationMessage(decodeString(4676, 11827)));
            return res;
        }
        ETSTInfo etstInfo;
        try {
            // A TSTInfo that cannot be decoded yields a decode-error message instead of an
            // exception.
            etstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
        } catch (Exception e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DECODE_ERROR), e));
            return res;
        }

        byte[] messageDigest;
        try {
            messageDigest = etstInfo.getHashedMessage();
            // A precomputed value from the parameters; when it equals the hashed message byte for
            // byte, no stream is built and the check succeeds. Arrays.equals also counts two nulls
            // as equal.
            byte[] signatureBytes = (byte[]) getParameters().get(decodeString(4692, 17673));
            if (!Arrays.equals(messageDigest, signatureBytes)) {
                // The algorithm comes from the token's own hashAlgorithm OID, so the rebuilt data
                // is hashed the same way the token's hash was made.
                DigestAlg digestAlg = DigestAlg.fromOID(((AlgorithmIdentifier) etstInfo.getHashAlgorithm()
                        .getObject()).algorithm.value);
                // A null stream means tsType matched no builder or a builder returned null, and it
                // is reported as a digest calculation error.
                InputStream dataStream = getDigestInputStream(signer.getSignerInfo().getObject(), digestAlg);
                if (dataStream == null) {
                    result.addMessage(new ValidationMessage(
                            CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DIGEST_CALCULATION_ERROR)));
                    return res;
                }
                if (!_checkDigest(messageDigest, dataStream, digestAlg)) {
                    // Only ESA tokens get a second try, against the stream copied from the
                    // original encoding; every other type fails on the first mismatch.
                    if (tsType == Types.TS_Type.ESA) {
                        InputStream archiveStream = getArchiveStream(signer.getSignerInfo().getObject());
                        if (!_checkDigest(messageDigest, archiveStream, digestAlg)) {
                            result.addMessage(
                                    new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
                            return res;
                        }
                    } else {
                        result.addMessage(
                                new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_UNSUCCESSFUL)));
                        return res;
                    }
                }
            }

        } catch (Exception e) {
            result.addMessage(new ValidationMessage(
                    CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_DIGEST_CALCULATION_ERROR), e));
            return res;
        }
        // The success path is the only one that sets a status.
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_MESSAGE_DIGEST_CHECKER_SUCCESSFUL)));
        res = true;
        return res;
    }

    /**
     * The raw encoded signature is read from the parameters and passed on unparsed, so that
     * buildEsaInputStream can copy its original bytes.
     */
    private InputStream getArchiveStream(SignerInfo signerInfo) throws CMSSignatureException {
        return buildEsaInputStream((byte[]) getParameters().get(decodeString(4677, 21534)), signerInfo);
    }

    /**
     * Each tsType maps to one builder through independent ifs, so a type none of them names leaves
     * the result null. CONTENT hashes the content, EST the signature value, ESC and ES_REFS
     * concatenated attribute encodings, and ESA and ESAv3 archive data built from a SignedData in
     * the parameters.
     */
    private InputStream getDigestInputStream(SignerInfo signerInfo, DigestAlg digestAlg) {
        InputStream result = null;
        if (tsType == Types.TS_Type.CONTENT) {
            result = getEncapsulatedContentStream();
        }
        if (tsType == Types.TS_Type.EST) {
            result = new ByteArrayInputStream(signerInfo.signature.value);
        }
        if (tsType == Types.TS_Type.ESC) {
            result = new ByteArrayInputStream(encodeEscData(signerInfo));
        }
        if (tsType == Types.TS_Type.ES_REFS) {
            result = new ByteArrayInputStream(encodeRefsAttributes(signerInfo));
        }
        if (tsType == Types.TS_Type.ESA) {
            // ESA reads both a SignedData and raw content bytes from the parameters, under
            // separate keys.
            SignedData signedData = ((ESignedData)getParameters().get(decodeString(4695, -14118))).getObject();
            byte[] encapsulatedContent = (byte[])getParameters().get(decodeString(4674, -21725));
            result = buildEsaStream(signedData, encapsulatedContent, signerInfo);
        }
        if (tsType == Types.TS_Type.ESAv3) {
            // ESAv3 reads its SignedData under the same key that getEncapsulatedContentStream
            // uses.
            result = buildTimestampV3Stream(((ESignedData)getParameters().get(decodeString(4701, -9074))).getObject(), signerInfo, digestAlg);
        }
        return result;
    }

    /**
     * Builds, in order, the DER content type OID, a digest of the content, the SignerInfo fields
     * from encodeSignatureInfo and the DER ATSHashIndex. When eContent is null the digest comes
     * from the ISignable parameter, and without that parameter the method returns null.
     */
    private InputStream buildTimestampV3Stream(SignedData signedData, SignerInfo signerInfo, DigestAlg digestAlg) {
        byte[] contentTypeBytes = encodeContentType(signedData);
        ISignable dto = null;
        if (signedData.encapContentInfo.eContent == null) {
            try {
                dto = (ISignable)getParameters().get(decodeString(4700, 4738));
            } catch (Exception e) {
                logger.error(decodeString(4691, -15699), e);
            }
            if (dto == null)
                return null;
        }
        byte[] siBytes = encodeSignatureInfo(signerInfo);
        // Throws when the token's first signer has no ATSHashIndex attribute, so that case reaches
        // _check as an exception rather than as null.
        byte[] atsHashIndex = encodeAtsHashIndex();
        if ((contentTypeBytes == null) || (siBytes == null)) {
            return null;
        }
        // A failure while assembling is logged, and the partly filled stream is still returned, so
        // the later digest simply does not match.
        CombinedInputStream result = new CombinedInputStream();
        boolean completed = false;
        try {
            result.addInputStream(new ByteArrayInputStream(contentTypeBytes));
            if (dto != null) {
                byte[] messageDigest = null;
                try {
                    // For detached content, the ISignable hashes the content itself with the
                    // token's algorithm, so only the digest enters the stream.
                    messageDigest = ((ISignable)dto).getMessageDigest(digestAlg);
                } catch (Exception e) {
                    throw new ESYARuntimeException(decodeString(4679, 10), e);
                }
                result.addInputStream(new ByteArrayInputStream(messageDigest));
            } else {
                try {
                    // For attached content, the raw eContent octets are hashed here, so both
                    // branches add a digest of the same length.
                    result.addInputStream(new ByteArrayInputStream(DigestUtil.digest(digestAlg, signedData.encapContentInfo.eContent.value)));
                } catch (Exception e) {
                    throw new ESYARuntimeException(decodeString(4698, 9061), e);
                }
            }
            result.addInputStream(new ByteArrayInputStream(siBytes));
            result.addInputStream(new ByteArrayInputStream(atsHashIndex));
            completed = true;
        } catch (Exception e) {
            logger.error(decodeString(4694, 11328), e);
        } finally {
            try {
                result.close();
            } catch (IOException e) {
                // completed decides which of the two texts is logged.
                logger.error(completed ? decodeString(4703, -11224) : decodeString(4681, -19838), e);
            }
        }
        return result;
    }

    /**
     * Encodes only the eContentType OID; any failure becomes an ESYARuntimeException.
     */
    private byte[] encodeContentType(SignedData signedData) {
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            signedData.encapContentInfo.eContentType.encode(encodeBuffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(4699, 12460), e);
        }
        return encodeBuffer.getMsgCopy();
    }

    /**
     * Takes the first value of the first ATSHashIndex unsigned attribute on the token's first
     * signer and re-encodes it as DER; any missing piece raises an ESYARuntimeException.
     */
    private byte[] encodeAtsHashIndex() {
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            EAttribute attribute = this.signedData.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex).get(0);
            EATSHashIndex atsHashIndex = new EATSHashIndex(attribute.getValue(0));
            atsHashIndex.getObject().encode(encodeBuffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(4673, -14093), e);
        }
        return encodeBuffer.getMsgCopy();
    }

    /**
     * ES_REFS data is the certificateRefs attribute encoding followed by the revocationRefs one.
     * If either attribute is missing, the method warns and returns null; if several attributes
     * share a type, the last one wins.
     */
    private byte[] encodeRefsAttributes(SignerInfo signerInfo) {
        byte[] certificateRefsBytes = null;
        byte[] revocationRefsBytes = null;
        Attribute certRefsAtt = null;
        Attribute revocRefsAtt = null;
        for (Attribute attribute : signerInfo.unsignedAttrs.elements) {
            if (attribute.type.equals(AttributeOIDs.id_aa_ets_certificateRefs))
                certRefsAtt = attribute;
            if (attribute.type.equals(AttributeOIDs.id_aa_ets_revocationRefs))
                revocRefsAtt = attribute;
        }
        try {
            Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            if (certRefsAtt != null) {
                certRefsAtt.encode(encodeBuffer, false);
                certificateRefsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.warn(decodeString(4685, -14831));
                return null;
            }
            // Clears the buffer so the second array does not include the first encoding.
            encodeBuffer.reset();
            if (revocRefsAtt != null) {
                revocRefsAtt.encode(encodeBuffer, false);
                revocationRefsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.warn(decodeString(4702, -21698));
                return null;
            }
        } catch (Asn1Exception e) {
            logger.error(decodeString(4691, -15699), e);
        }
        // An Asn1Exception leaves one of the arrays null, so this check turns that case into null
        // as well.
        if ((certificateRefsBytes == null) || (revocationRefsBytes == null))
            return null;
        return concatBytes(certificateRefsBytes, revocationRefsBytes);
    }

    /**
     * ESC data is the signature value followed by the encodings of the signature time-stamp,
     * certificateRefs and revocationRefs attributes. If any of the three attributes is missing,
     * the method warns and returns null; an encoding exception leaves an array null, which also
     * gives null.
     */
    private byte[] encodeEscData(SignerInfo signerInfo) {
        byte[] signatureBytes = signerInfo.signature.value;
        byte[] stspBytes = null;
        byte[] certificateRefsBytes = null;
        byte[] revocationRefsBytes = null;
        Attribute attStsp = null;
        Attribute attCertRefs = null;
        Attribute attRevocRefs = null;
        for (Attribute attribute : signerInfo.unsignedAttrs.elements) {
            if (attribute.type.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
                attStsp = attribute;
            if (attribute.type.equals(AttributeOIDs.id_aa_ets_certificateRefs))
                attCertRefs = attribute;
            if (attribute.type.equals(AttributeOIDs.id_aa_ets_revocationRefs))
                attRevocRefs = attribute;
        }
        try {
            Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            if (attStsp != null) {
                attStsp.encode(encodeBuffer, false);
                stspBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.warn(decodeString(4690, -20924));
                return null;
            }
            encodeBuffer.reset();
            if (attCertRefs != null) {
                attCertRefs.encode(encodeBuffer, false);
                certificateRefsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.warn(decodeString(4678, 26764));
                return null;
            }
            encodeBuffer.reset();
            if (attRevocRefs != null) {
                attRevocRefs.encode(encodeBuffer, false);
                revocationRefsBytes = encodeBuffer.getMsgCopy();
            } else {
                logger.warn(decodeString(4684, -7958));
                return null;
            }
        } catch (Exception e) {
            logger.error(decodeString(4691, -15699), e);
        }

        if ((signatureBytes == null) || (stspBytes == null) || (certificateRefsBytes == null) || (revocationRefsBytes == null)) {
            return null;
        }
        // Order matters for the digest; for example, a 256-byte signature followed by attributes
        // of 1500, 300 and 400 bytes gives a 2456-byte array, with the time-stamp attribute
        // starting at offset 256.
        byte[] result = concatBytes(signatureBytes, stspBytes);
        result = concatBytes(result, certificateRefsBytes);
        result = concatBytes(result, revocationRefsBytes);
        return result;
    }

    /**
     * Returns the attached content bytes of the SignedData parameter, or else the ISignable
     * parameter's stream. It returns null when neither exists or when opening the stream fails.
     */
    private InputStream getEncapsulatedContentStream() {
        ESignedData esigneddata = (ESignedData)getParameters().get(decodeString(4701, -9074));
        byte[] contentBytes = esigneddata.getEncapsulatedContentInfo().getContent();
        InputStream contentStream = null;
        if (contentBytes != null) {
            contentStream = new ByteArrayInputStream(contentBytes);
        } else {
            ISignable signable = (ISignable)getParameters().get(decodeString(4672, 21440));
            try {
                if(signable != null)
                    contentStream = signable.getAsInputStream();
            } catch (Exception e){
                logger.error(decodeString(4691, -15699), e);
            }
        }
        return contentStream;
    }

    /**
     * b1 comes first and b2 follows at offset b1.length; either array being null throws.
     */
    private byte[] concatBytes(byte[] b1, byte[] b2) {
        byte[] b = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, b, 0, b1.length);
        System.arraycopy(b2, 0, b, b1.length, b2.length);
        return b;
    }

    /**
     * Rebuilds the ESA data by re-encoding: the DER EncapsulatedContentInfo, followed for detached
     * content by the ISignable stream, then the [0] certificates and [1] crls when they encode,
     * then the signer's SignerInfo without later archive time-stamps.
     */
    private InputStream buildEsaStream(SignedData signedData, byte[] data, SignerInfo signerInfo) {
        byte[] encapContentInfoBytes = encodeEncapContentInfo(signedData);
        ISignable dto = null;
        if (signedData.encapContentInfo.eContent == null) {
            try {
                dto = (ISignable)getParameters().get(decodeString(4672, 21440));
            } catch (Exception e) {
                logger.error(decodeString(4691, -15699), e);
            }
            if (dto == null)
                return null;
        }
        byte[] certificatesBytes = encodeCertificates(signedData.certificates);
        byte[] crlbytes = encodeRevocationInfo(signedData.crls);
        byte[] siWithoutArchiveAtts = encodeWithoutArchiveAttrs(signerInfo);
        if ((encapContentInfoBytes == null) || (siWithoutArchiveAtts == null)) {
            return null;
        }
        CombinedInputStream result = new CombinedInputStream();
        try {
            if(dto != null) {
                result.addInputStream(new ByteArrayInputStream(encapContentInfoBytes));
                try {
                    result.addInputStream(dto.getAsInputStream());
                } catch (IOException e) {
                    throw new CMSSignatureException(e);
                }
            }
            else
                result.addInputStream(new ByteArrayInputStream(encapContentInfoBytes));
            // An absent certificate or CRL set makes its encoder throw on null and return null, so
            // each set is appended only when present; with both absent, only the content and the
            // SignerInfo are hashed.
            if ((certificatesBytes != null) && (crlbytes != null)) {
                result.addInputStream(new ByteArrayInputStream(certificatesBytes));
                result.addInputStream(new ByteArrayInputStream(crlbytes));
            } else {
                if ((certificatesBytes == null) && (crlbytes != null)) {
                    result.addInputStream(new ByteArrayInputStream(crlbytes));
                } else if ((certificatesBytes != null) && (crlbytes == null)) {
                    result.addInputStream(new ByteArrayInputStream(certificatesBytes));
                }
            }
            result.addInputStream(new ByteArrayInputStream(siWithoutArchiveAtts));
        } catch (Exception e) {
            logger.error(decodeString(4693, -17400), e);
        } finally {
                try {
                    result.close();
                } catch (IOException e) {
                    logger.error(decodeString(4681, -19838), e);
                }
        }
        return result;
    }

    /**
     * Encodes the SignerInfo in DER with its unsigned attributes filtered. Archive time-stamps of
     * the v1, v2 and v3 kinds stay only if their genTime is before the checked token's genTime,
     * and all other attributes stay. Returns null on any failure.
     */
    private byte[] encodeWithoutArchiveAttrs(SignerInfo signerInfo) {
        TSTInfo tstInfo;
        Attribute[] attributes;
        List<Attribute> remainingAttributes;
        try {
            tstInfo = parseTstInfo(signedData.getObject());
            attributes = signerInfo.unsignedAttrs.elements;
            remainingAttributes = new ArrayList<>();
        } catch (Exception e) {
            logger.error(decodeString(4683, -24219), e);
            return null;
        }
        try {
            for (Attribute attribute : attributes) {
                // The outer test sends v2 and v1 attributes to the else branch, and the inner test
                // sends v3 to its own else branch; both compare genTime. Because before is strict,
                // a genTime equal to the token's is dropped.
                if ((!attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2)) && (!attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))) {
                    if ((!attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestamp)) && (!attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))) {
                        remainingAttributes.add(attribute);
                    } else {
                        TSTInfo attributeTstInfo = decodeAttributeTstInfo(attribute);
                        if (attributeTstInfo.genTime.getTime().before(tstInfo.genTime.getTime())) {
                            remainingAttributes.add(attribute);
                        }
                    }
                } else {
                    TSTInfo attributeTstInfo = decodeAttributeTstInfo(attribute);
                    if (attributeTstInfo.genTime.getTime().before(tstInfo.genTime.getTime()))
                        remainingAttributes.add(attribute);
                }
            }
        } catch (Exception e) {
            logger.error(decodeString(4683, -24219), e);
            return null;
        }
        Attribute[] constructedAttributes = remainingAttributes.toArray(new Attribute[0]);
        // The filtered array is swapped in only for the encoding.
        signerInfo.unsignedAttrs.elements = constructedAttributes;
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            signerInfo.encode(encodeBuffer, false);
        } catch (Exception e) {
            logger.error(decodeString(4683, -24219), e);
            return null;
        } finally {
            // Restoring in finally leaves the caller's SignerInfo with its full attribute list
            // even when encoding fails.
            signerInfo.unsignedAttrs.elements = attributes;
        }
        return encodeBuffer.getMsgCopy();
    }

    /**
     * The attribute's value holds a ContentInfo that wraps a time-stamp SignedData; decoding goes
     * from ContentInfo to SignedData to TSTInfo, and any failure is wrapped in ESYAException.
     */
    private TSTInfo decodeAttributeTstInfo(Attribute attribute) throws ESYAException {
        try {
            ContentInfo contentInfo = new ContentInfo();
            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(_getAttributeValue(attribute));
            contentInfo.decode(buffer);
            SignedData signedData = new SignedData();
            buffer.reset();
            signedData.decode(new Asn1DerDecodeBuffer(contentInfo.content.value));
            return parseTstInfo(signedData);
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Decodes the SignedData's eContent octets as a TSTInfo; a null eContent throws, and the
     * exception is wrapped like any other.
     */
    private TSTInfo parseTstInfo(SignedData signedData) throws ESYAException {
        try {
            TSTInfo tstInfo = new TSTInfo();
            Asn1BerDecodeBuffer buffer = new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value);
            tstInfo.decode(buffer);
            return tstInfo;
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * The buffer fills from the end, as the tag written after the signed-attribute content shows.
     * So the fields are encoded in reverse, and the output reads version, sid, digestAlgorithm,
     * the [0] signed attributes, signatureAlgorithm and signature, with no enclosing SEQUENCE
     * header and no unsigned attributes. A missing required field is logged and gives null.
     */
    private byte[] encodeSignatureInfo(SignerInfo signerInfo) {
        try {
            Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
            if (signerInfo.signature != null) {
                signerInfo.signature.encode(encodeBuffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(decodeString(4687, -16075));
            }
            if (signerInfo.signatureAlgorithm != null) {
                signerInfo.signatureAlgorithm.encode(encodeBuffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(decodeString(4675, 19004));
            }
            if (signerInfo.signedAttrs != null) {
                // Signed attributes are optional; their content goes in first and is then wrapped
                // in a constructed context [0] tag carrying the returned length.
                encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, signerInfo.signedAttrs.encode(encodeBuffer, false));
            }
            if (signerInfo.digestAlgorithm != null) {
                signerInfo.digestAlgorithm.encode(encodeBuffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(decodeString(4689, -27258));
            }
            if (signerInfo.sid != null) {
                signerInfo.sid.encode(encodeBuffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(decodeString(4680, -25360));
            }
            if (signerInfo.version != null) {
                signerInfo.version.encode(encodeBuffer, true);
            }
            else {
                throw new Asn1MissingRequiredException(decodeString(4697, -13587));
            }
            return encodeBuffer.getMsgCopy();
        } catch (Exception e) {
            logger.error(decodeString(4682, -2276), e);
        }
        return null;
    }

    /**
     * Wraps the set's content in a constructed context [0] tag, the form it has inside SignedData;
     * a null set throws, so the method returns null.
     */
    private byte[] encodeCertificates(CertificateSet certificates) {
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, 0, certificates.encode(encodeBuffer,false));
            return encodeBuffer.getMsgCopy();
        } catch (Exception e) {
            logger.error(decodeString(4691, -15699), e);
        }
        return null;
    }

    /**
     * Same as the certificate encoder, but with context tag [1] for the revocation choices.
     */
    private byte[] encodeRevocationInfo(RevocationInfoChoices crlset) {
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            encodeBuffer.encodeTagAndLength((short) 0x80, (short) 0x20, 1, crlset.encode(encodeBuffer, false));
            return encodeBuffer.getMsgCopy();
        } catch (Exception e) {
            logger.error(decodeString(4691, -15699), e);
        }
        return null;
    }

    /**
     * Encodes the whole EncapsulatedContentInfo, including eContent when it is attached.
     */
    private byte[] encodeEncapContentInfo(SignedData signedData) {
        Asn1BerEncodeBuffer encodeBuffer = new Asn1DerEncodeBuffer();
        try {
            signedData.encapContentInfo.encode(encodeBuffer);
        } catch (Exception e) {
            throw new ESYARuntimeException(decodeString(4686, 19208), e);
        }
        return encodeBuffer.getMsgCopy();
    }

    /**
     * Walks the original BER encoding of the SignedData and appends byte ranges of it unchanged,
     * so the digest covers the bytes as stored rather than a re-encoding. Version and
     * digestAlgorithms are parsed only to move past them. Any failure becomes a
     * CMSSignatureException.
     */
    private InputStream buildEsaInputStream(byte[] encoded, SignerInfo signerInfo) throws CMSSignatureException {
        CombinedInputStream result = new CombinedInputStream();
        try {
            byte[] decoded = unwrapContentInfo(encoded);
            Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(decoded);
            // The SignedData SEQUENCE length bounds the context that matchElemTag checks against.
            int contextLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, contextLen);
            IntHolder holder = new IntHolder();
            if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
                CMSVersion version = new CMSVersion();
                version.decode(buffer, true, holder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
            if (context.matchElemTag((short) 0, (short) 0x20, 17, holder, false)) {
                DigestAlgorithmIdentifiers digestAlgorithms = new DigestAlgorithmIdentifiers();
                digestAlgorithms.decode(buffer, true, holder.value);
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
            // This offset starts the EncapsulatedContentInfo range; for example, if it is 20 and
            // the info ends at 85, bytes 20 to 84, 65 in all, are appended.
            int partOneEnd = buffer.getByteCount();
            int partTwoStart;
            if (context.matchElemTag((short) 0, (short) 0x20, 16, holder, false)) {
                EncapsulatedContentInfo info = new EncapsulatedContentInfo();
                info.decode(buffer, true, holder.value);
                partTwoStart = buffer.getByteCount();
                if (info.eContent != null) {
                    result.addInputStream(new ByteArrayInputStream(decoded, partOneEnd, partTwoStart - partOneEnd));
                } else {
                    ISignable dto;
                    try
                    {
                        // For detached content, the ISignable stream replaces the info's bytes
                        // instead of following them.
                        dto = (ISignable) getParameters().get(decodeString(4672, 21440));
                    }
                    catch (Exception e)
                    {
                        logger.error(decodeString(4691, -15699),e);
                        return null;
                    }
                    if (dto == null) {
                        return null;
                    }
                    result.addInputStream(dto.getAsInputStream());
                }
                partTwoStart = buffer.getByteCount();
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
            int partThreeStart;
            // Certificates are optional; a length of -9999 marks an indefinite-length encoding
            // whose end-of-contents octets must be consumed so the next offsets line up. Without
            // certificates the range appended is empty.
            if (context.matchElemTag((short) 0x80, (short) 0x20, 0, holder, true)) {
                CertificateSet certs = new CertificateSet();
                certs.decode(buffer, false, holder.value);
                if(holder.value == -9999)
                    matchTag(buffer, Asn1Tag.EOC);
            }
            partThreeStart = buffer.getByteCount();
            result.addInputStream(new ByteArrayInputStream(decoded, partTwoStart, partThreeStart - partTwoStart));

            int partFourStart = buffer.getByteCount();
            // Same handling for the optional [1] revocation choices.
            if (context.matchElemTag((short) 0x80, (short) 0x20, 1, holder, true))
            {
                RevocationInfoChoices choices = new RevocationInfoChoices();
                choices.decode(buffer, false, holder.value);
                if(holder.value == -9999)
                    matchTag(buffer, Asn1Tag.EOC);
            }
            int partFourEnd = buffer.getByteCount();
            result.addInputStream(new ByteArrayInputStream(decoded, partFourStart, partFourEnd - partFourStart));
            // Each element of the signerInfos SET is decoded in turn only to learn where it ends.
            int setLen = matchTag(buffer, Asn1Tag.SET);
            Asn1BerDecodeContext innerSignerInfoContext = new Asn1BerDecodeContext(buffer, setLen);
            while (!innerSignerInfoContext.expired())
            {
                SignerInfo innerSignerInfo = new SignerInfo();
                int signerInfoStart = buffer.getByteCount();
                innerSignerInfo.decode(buffer,true,0);
                int signerInfoEnd = buffer.getByteCount();
                ESignerInfo outerSignerInfo = new ESignerInfo(signerInfo);
                ESignerInfo decodedSignerInfo = new ESignerInfo(innerSignerInfo);
                // Only signers whose identifier equals that of the signer being checked have their
                // fields appended; if none match, nothing more is added.
                if (decodedSignerInfo.getSignerIdentifier().equals(outerSignerInfo.getSignerIdentifier()))
                {
                    byte[] signerInfoBytes = new byte[signerInfoEnd - signerInfoStart];
                    System.arraycopy(decoded, signerInfoStart, signerInfoBytes, 0, signerInfoEnd - signerInfoStart);
                    addArchiveTimestamps(signerInfoBytes, result);
                }
            }
        } catch (Exception e) {
            throw new CMSSignatureException(decodeString(4696, -13754), e);
        }
		finally
		{
			try
			{
				result.close();
			}
			catch (IOException e)
			{
				logger.error(decodeString(4681, -19838), e);
			}
		}

        return result;
    }

    /**
     * Re-walks one SignerInfo's raw bytes and appends each field range in encoding order: version,
     * sid, digestAlgorithm, optional [0] signed attributes, signatureAlgorithm and signature.
     * Inside the [1] unsigned attributes, each attribute is appended on its own, without the [1]
     * header, and v2 and v1 archive time-stamps are kept only when earlier than the token. Missing
     * fields throw, wrapped in ESYAException.
     */
    private void addArchiveTimestamps(byte[] signerInfoBytes, CombinedInputStream stream) throws ESYAException {
        try {
            // The checked token's genTime is the cut-off for the archive time-stamps below.
            TSTInfo signatureTimeStampTstInfo = parseTstInfo(signedData.getObject());

            Asn1DerDecodeBuffer buffer = new Asn1DerDecodeBuffer(signerInfoBytes);
            int contextLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, contextLen);

            IntHolder holder = new IntHolder();
            int partStart = buffer.getByteCount();
            if (context.matchElemTag((short) 0, (short) 0, 2, holder, false)) {
                CMSVersion version = new CMSVersion();
                version.decode(buffer, true, holder.value);
                int partEnd = buffer.getByteCount();
                stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                partStart = buffer.getByteCount();
                if (!context.expired()) {
                    Asn1Tag nextTag = buffer.peekTag();
                    // The sid must be a SEQUENCE or a primitive context [0]; any other tag counts
                    // as a missing field.
                    if ((nextTag.equals((short)0, (short)0x20, 16)) || (nextTag.equals((short)0x80, (short) 0, 0))) {
                        SignerIdentifier sid = new SignerIdentifier();
                        sid.decode(buffer, true, holder.value);
                        partEnd = buffer.getByteCount();
                        stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                        partStart = buffer.getByteCount();
                        if (context.matchElemTag((short) 0, (short) 0x20, 16, holder, false)) {
                            AlgorithmIdentifier digestAlg = new AlgorithmIdentifier();
                            digestAlg.decode(buffer, true, holder.value);
                            partEnd = buffer.getByteCount();
                            stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                            partStart = buffer.getByteCount();
                            if (context.matchElemTag((short) 0x80, (short) 0x20, 0, holder, true)) {
                                SignedAttributes attributes = new SignedAttributes();
                                attributes.decode(buffer, false, holder.value);
                                if(holder.value == -9999)
                                    matchTag(buffer, Asn1Tag.EOC);
                            }
                            partEnd = buffer.getByteCount();
                            stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                            partStart = buffer.getByteCount();
                            if (context.matchElemTag((short) 0, (short) 0x20, 16, holder, false)) {
                                AlgorithmIdentifier sigAlg = new AlgorithmIdentifier();
                                sigAlg.decode(buffer, true, holder.value);
                                partEnd = buffer.getByteCount();
                                stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                                partStart = buffer.getByteCount();
                                if (context.matchElemTag((short) 0, (short) 0, 4, holder, false)) {
                                    Asn1OctetString octetString = new Asn1OctetString();
                                    octetString.decode(buffer, true, holder.value);
                                    partEnd = buffer.getByteCount();
                                    stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));

                                    if (context.matchElemTag((short) 0x80, (short) 0x20, 1, holder, true)) {
                                        // The [1] length is kept before the loop so that the
                                        // indefinite-length test after it still sees that length.
                                        int unsignedAttrsLen = holder.value;
                                        Asn1BerDecodeContext attrsContext = new Asn1BerDecodeContext(buffer, unsignedAttrsLen);
                                        while (!attrsContext.expired()) {
                                            Attribute attribute = new Attribute();
                                            partStart = buffer.getByteCount();
                                            attribute.decode(buffer, true, 0);
                                            partEnd = buffer.getByteCount();
                                            if ((attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2)) || (attribute.type.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))) {
                                                TSTInfo archiveTimestampTstInfo = decodeAttributeTstInfo(attribute);
                                                // The comparison is strict, so an archive time-stamp
                                                // with the same genTime as the token is left out.
                                                if (archiveTimestampTstInfo.genTime.getTime().before(signatureTimeStampTstInfo.genTime.getTime())) {
                                                    stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));
                                                }
                                            } else {
                                                stream.addInputStream(new ByteArrayInputStream(signerInfoBytes, partStart, partEnd - partStart));
                                            }
                                        }
                                        if(unsignedAttrsLen == -9999)
                                            matchTag(buffer, Asn1Tag.EOC);
                                    }
                                    // Any following tag that belongs earlier in a SignerInfo means
                                    // the fields are out of order, and it is rejected.
                                    if(!context.expired()) {
                                        nextTag = buffer.peekTag();
                                        if ((nextTag.equals((short) 0, (short) 0, 2))
                                                || (nextTag.equals((short) 0, (short) 0x20, 16))
                                                || (nextTag.equals((short) 0x80, (short) 0x20, 0))
                                                || (nextTag.equals((short) 0, (short) 0, 4))
                                                || (nextTag.equals((short) 0x80, (short) 0x20, 1)))
                                        {
                                            throw new Asn1SeqOrderException();
                                        }
                                    }
                                    // An indefinite-length SignerInfo still has its
                                    // end-of-contents octets to consume.
                                    if(contextLen == -9999)
                                        matchTag(buffer, Asn1Tag.EOC);
                                } else {
                                    throw new Asn1MissingRequiredException(buffer);
                                }
                            } else {
                                throw new Asn1MissingRequiredException(buffer);
                            }
                        } else {
                            throw new Asn1MissingRequiredException(buffer);
                        }
                    } else {
                        throw new Asn1MissingRequiredException(buffer);
                    }
                } else {
                    throw new Asn1MissingRequiredException(buffer);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
        } catch (Exception e) {
            throw new ESYAException(e);
        }
    }

    /**
     * Reads the next tag and length and returns the length, which callers treat as indefinite when
     * it is -9999; on a mismatch it throws with both the expected and the found tag.
     */
    protected int matchTag(Asn1BerDecodeBuffer buffer, short tagClass, short tagForm, int tagNum) {
        IntHolder lenHolder = new IntHolder();
        Asn1Tag tagHolder = new Asn1Tag();
        Asn1Tag tagToMatch = new Asn1Tag(tagClass, tagForm, tagNum);
        if (buffer.matchTag(tagClass, tagForm, tagNum, tagHolder, lenHolder))
            return lenHolder.value;
        throw new Asn1TagMatchFailedException(buffer, tagToMatch, tagHolder);
    }

    /**
     * Unpacks an Asn1Tag constant such as SEQUENCE, SET or EOC into the three parts the other
     * overload takes.
     */
    protected int matchTag(Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
        return matchTag(buffer, tag.mClass, tag.mForm, tag.mIDCode);
    }

    /**
     * Strips the ContentInfo wrapper. It checks the SEQUENCE, skips the contentType OID without
     * comparing its value, and returns the raw bytes inside the explicit [0]; failures are logged
     * and give null.
     */
    private byte[] unwrapContentInfo(byte[] encoded) {
        try {
            Asn1BerDecodeBuffer buffer = new Asn1BerDecodeBuffer(encoded);
            int contentInfoLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, contentInfoLen);
            IntHolder holder = new IntHolder();
            if (context.matchElemTag((short) 0, (short) 0, 6, holder, false)) {
                Asn1ObjectIdentifier obj = new Asn1ObjectIdentifier();
                obj.decode(buffer, true, holder.value);
                if (context.matchElemTag((short) 0x80, (short) 0x20, 0, holder, true)) {
                    Asn1OpenType content = new Asn1OpenType();
                    // The open type keeps the complete inner encoding as raw bytes, so the
                    // SignedData is returned exactly as stored.
                    content.decode(buffer, true, 0);
                    if(holder.value == -9999)
                        matchTag(buffer, Asn1Tag.EOC);
                    return content.value;
                } else {
                    throw new Asn1MissingRequiredException(buffer);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer);
            }
        } catch (Exception e) {
            logger.error(decodeString(4688, 32189), e);
        }
        return null;
    }
}
