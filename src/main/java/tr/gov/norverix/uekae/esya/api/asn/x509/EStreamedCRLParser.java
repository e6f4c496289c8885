/*
 * Reads a DER CRL from a random-access stream without keeping the revoked-certificate list in
 * memory. The constructor walks the outer SEQUENCE once, decoding the TBS header fields, signature
 * algorithm and signature into certificateList. While doing so it records only the positions of
 * the TBS block and the revoked list in tbsInfo and revokedInfo. Later calls rewind the shared
 * stream to offset 0, seek to a recorded position and re-read from there. This is why those calls
 * are synchronized: they share one stream position, so concurrent calls would corrupt each other's
 * reads.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

import tr.gov.norverix.uekae.esya.api.asn.RandomAccessInputStream;
import tr.gov.norverix.uekae.esya.api.asn.tlv.TLVRandomAccessStream;
import tr.gov.norverix.uekae.esya.api.common.asn1.TLVInfo;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

/**
 * @see java.security.cert.X509CRL
 *
 */
public class EStreamedCRLParser {
    private CertificateList certificateList = new CertificateList();
    private TLVRandomAccessStream tlvStream;
    private RandomAccessInputStream input;
    /**
     * Position and lengths of the whole TBSCertList TLV, recorded during construction and used by
     * getTBSHash.
     */
    private TLVInfo tbsInfo;
    /**
     * Position of the revokedCertificates SEQUENCE; it stays null when the CRL lists no revoked
     * certificates.
     */
    private TLVInfo revokedInfo;

    public EStreamedCRLParser(RandomAccessInputStream inputStream) throws IOException {
        this.input = inputStream;
        tlvStream = new TLVRandomAccessStream(inputStream);
        parseCertificateList();
    }

    public synchronized void fillRevocationInfos(RevocationRepository repository) throws IOException {
        // Skipping the negated current position rewinds to offset 0, so the following skip of
        // tagStartIndex is an absolute seek.
        skipChecked(input.getPosition() * -1);
        if (revokedInfo == null) {
            // With no revoked list, the repository is still sized and finalized, leaving it usable
            // and empty.
            repository.setTotalDataLen(0);
            repository.finalizeAdding();
            return;
        }
        skipChecked(revokedInfo.getTagStartIndex());
        repository.setTotalDataLen(revokedInfo.getDataLen());
        // Steps past the SEQUENCE header so each getNextField call returns one complete entry TLV.
        tlvStream.parseField(); //go inside
        // Loops until the stream reaches the end of the revoked list's content, decoding and
        // handing over one entry per pass.
        while (input.getPosition() < revokedInfo.getDataEndIndex()) {
            byte[] revokeElement = tlvStream.getNextField();
            TBSCertList_revokedCertificates_element revokedElement = new TBSCertList_revokedCertificates_element();
            AsnIO.derOku(revokedElement, revokeElement);
            repository.add(revokedElement);
        }
        repository.finalizeAdding();
    }

    public CertificateList getCertificateList() {
        return certificateList;
    }

    /**
     * Does a linear scan of the revoked list on each call, decoding entries one at a time until
     * the serial matches; returns null if none matches.
     */
    public synchronized ERevokedCertificateElement getRevocationInfo(BigInteger userCertificate) throws IOException {
        if (revokedInfo == null)
            return null;
        skipChecked(input.getPosition() * -1);
        skipChecked(revokedInfo.getTagStartIndex());
        tlvStream.parseField(); //go inside
        TBSCertList_revokedCertificates_element revokedElement = new TBSCertList_revokedCertificates_element();
        while (input.getPosition() < revokedInfo.getDataEndIndex()) {
            AsnIO.derOku(revokedElement, tlvStream.getNextField());
            if (revokedElement.userCertificate.value.equals(userCertificate))
                return new ERevokedCertificateElement(userCertificate, new ETime(revokedElement.revocationDate));
        }
        return null;
    }

    /**
     * Calculates digest of TBSCertList
     * @see java.security.cert.X509CRL#getTBSCertList()
     * @param digester Message Digester
     * @return Digest of TBSCertList
     * @throws IOException if the stream cannot be read
     */
    public synchronized byte[] getTBSHash(MessageDigest digester) throws IOException {
        skipChecked(input.getPosition() * -1);
        skipChecked(tbsInfo.getTagStartIndex());
        byte[] block = new byte[16 * 1024];
        // getLenFromTag covers the tag, length and content bytes, so the digest is over the full
        // DER TBSCertList as signed.
        long leftToRead = tbsInfo.getLenFromTag();
        long supposedToRead;
        while (leftToRead > 0) {
            // Reads at most 16 KiB per pass; for example, a 40000-byte TBS is read as 16384, 16384
            // and 7232 bytes.
            supposedToRead = leftToRead < block.length ? leftToRead : block.length;
            int read = input.read(block, 0, (int) supposedToRead);
            digester.update(block, 0, read);
            leftToRead -= read;
        }
        return digester.digest();
    }

    private void parseCertificateList() throws IOException {
        // Enters the outer CertificateList SEQUENCE; the three parts must then be read in this DER
        // order.
        tlvStream.parseField();
        parseTbsCertList();
        parseSignatureAlgorithm();
        parseSignature();
    }

    private void parseSignature() throws IOException {
        certificateList.signature = new Asn1BitString();
        readAsn(certificateList.signature);
    }

    private void parseSignatureAlgorithm() throws IOException {
        certificateList.signatureAlgorithm = new AlgorithmIdentifier();
        readAsn(certificateList.signatureAlgorithm);
    }

    private void parseTbsCertList() throws IOException {
        //Version, Signature, Name, This Update
        certificateList.tbsCertList = new TBSCertList();
        // Entering the TBSCertList SEQUENCE also records where it starts and how long it is, for
        // later hashing.
        this.tbsInfo = tlvStream.parseField();
        try {
            // The version is an optional INTEGER (tag 0x02), so it is decoded only when that tag
            // appears first.
            if (tlvStream.isTagMatch(0x02)) {
                certificateList.tbsCertList.version = new Version();
                readAsn(certificateList.tbsCertList.version);
            }
            certificateList.tbsCertList.signature = new AlgorithmIdentifier();
            readAsn(certificateList.tbsCertList.signature);

            certificateList.tbsCertList.issuer = new Name();
            readAsn(certificateList.tbsCertList.issuer);

            certificateList.tbsCertList.thisUpdate = new Time();
            readAsn(certificateList.tbsCertList.thisUpdate);

            // nextUpdate is optional and may be a UTCTime (0x17) or a GeneralizedTime (0x18).
            if (tlvStream.isTagMatch(0x17) || tlvStream.isTagMatch(0x18)) {
                certificateList.tbsCertList.nextUpdate = new Time();
                readAsn(certificateList.tbsCertList.nextUpdate);
            }
            //Revoked, crl extensions store input, so that we can re-parse later
            if (tlvStream.isTagMatch(0x30))
                revokedInfo = tlvStream.skipField();
            // crlExtensions sit under explicit context tag [0] (0xA0), so the wrapper is entered
            // before the inner Extensions SEQUENCE is read.
            if (tlvStream.isTagMatch(0xA0)) {
                tlvStream.parseField();
                certificateList.tbsCertList.crlExtensions = new Extensions();
                readAsn(certificateList.tbsCertList.crlExtensions);
            }

        } catch (IOException e) {
            throw e;
        }
    }

    private void readAsn(Asn1Type asnObject) throws IOException {
        // Takes the next complete TLV from the current position and decodes it into the given
        // object, advancing the stream past it.
        byte[] bytes = tlvStream.getNextField();
        AsnIO.derOku(asnObject, bytes);
    }

    private void skipChecked(long howMany) throws IOException {
        long written = input.skip(howMany);
        // A short or over-long skip would leave later reads misaligned, so any mismatch aborts
        // with an IOException.
        if (howMany != written)
            throw new IOException(skipErrorPrefix + howMany);
    }

    /**
     * Receives revoked entries from fillRevocationInfos in this order: setTotalDataLen once, then
     * add for each entry, then finalizeAdding.
     */
    interface RevocationRepository {
        void add(TBSCertList_revokedCertificates_element revokedElement);

        boolean isRevoked(BigInteger serial);

        ERevokedCertificateElement getRevocationInfo(BigInteger serial);

        void setTotalDataLen(long revokedItemsLength);

        void finalizeAdding();
    }


    public static class InMemoryRevocationStatusRepository implements RevocationRepository {
        /**
         * Holds serials as two's-complement byte arrays; the list is created only by
         * setTotalDataLen, so add fails if that call has not happened first.
         */
        private ArrayList<byte[]> revokedSerials = null;
        private static final String unsupportedMessage;
        @Override
        public void add(TBSCertList_revokedCertificates_element revokedElement) {
            byte[] b = revokedElement.userCertificate.value.toByteArray();
            revokedSerials.add(b);
        }

        @Override
        public void finalizeAdding() {
            // Sorting once after all adds lets isRevoked use binary search instead of a linear
            // scan.
            Collections.sort(revokedSerials, new SerialComparator(this));
            revokedSerials.trimToSize();
        }

        @Override
        public boolean isRevoked(BigInteger serial) {
            // Binary search gives correct answers only once finalizeAdding has sorted the list
            // with the matching ordering.
            return (Collections.binarySearch(revokedSerials, serial.toByteArray(), new SerialSearchComparator(this)) >= 0);
        }

        @Override
        public ERevokedCertificateElement getRevocationInfo(BigInteger serial) {
            // This repository keeps only serial numbers, so it cannot rebuild full entry details.
            throw new UnsupportedOperationException(unsupportedMessage);
        }

        @Override
        public void setTotalDataLen(long revokedItemsLength) {
            // Estimates one serial per 32 bytes of encoded list plus 1000 spare slots; for
            // example, 64000 bytes gives 2000 + 1000 = 3000.
            int count = (int) ((revokedItemsLength / 0x20L) + 0x3E8);
            revokedSerials = new ArrayList<byte[]>(count);
        }

        /**
         * Returns the given exception unchanged.
         */
        private static UnsupportedOperationException passUnsupported(UnsupportedOperationException e) {
            return e;
        }

        static {
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0: key = 99; break;
                    case 1: key = 41; break;
                    case 2: key = 93; break;
                    case 3: key = 22; break;
                    case 4: key = 127; break;
                    case 5: key = 1; break;
                    default: key = 5; break;
                }
                chars[i] = (char) (chars[i] ^ (0x30 ^ key));
            }
            unsupportedMessage = new String(chars).intern();
        }
    }

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 60; break;
                case 1: key = 56; break;
                case 2: key = 111; break;
                case 3: key = 82; break;
                case 4: key = 37; break;
                case 5: key = 97; break;
                default: key = 107; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ 0x75));
        }
        skipErrorPrefix = new String(chars).intern();
    }

    private static final String skipErrorPrefix;
}
