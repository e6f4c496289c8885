/*
 * Computes MACs with one JDK Mac, found at construction by the algorithm's name. init sets the key
 * and any parameters. process feeds data, and doFinal feeds an optional last piece and returns the
 * tag. After that the JDK engine is reset, ready for a new message under the same key.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.sun;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Mac;

import tr.gov.norverix.uekae.esya.api.crypto.MAC;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MACAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * MAC over the JDK's Mac engine.
 */
public class SUNMAC implements MAC {

    private final Mac mac;

    public SUNMAC(MACAlg aMACAlg) {
        try {
            mac = Mac.getInstance(aMACAlg.getName());
        } catch (GeneralSecurityException e) {
            throw new UnknownElement("Unknown MAC algorithm: " + aMACAlg, e);
        }
    }

    @Override
    public void init(Key key, AlgorithmParams params) {
        try {
            // Must come before process and doFinal; otherwise the JDK Mac throws
            // IllegalStateException.
            mac.init(key, AlgorithmParams.specOf(params));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public void process(byte[] data) {
        mac.update(data);
    }

    @Override
    public byte[] doFinal(byte[] data) {
        // A null last piece means all the data already came through process.
        if (data != null)
            mac.update(data);
        return mac.doFinal();
    }
}
