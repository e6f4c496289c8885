/*
 * Signs data with an HSM key named by its label: each sign call hands the label, data and a
 * callback to the session pool, and the callback runs SmartOp.sign with the session and key handle
 * the pool passes in, plus the pool's smart card and slot.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.sessionpool;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class HSMPoolBaseSigner implements BaseSigner {

    protected HSMSessionPool hsmPool;

    protected String keylabel;

    protected String signingAlg;

    protected AlgorithmParams algorithmParams;

    public HSMPoolBaseSigner(HSMSessionPool hsmPool, String keylabel, String signingAlg, AlgorithmParams algorithmParams) {
        this.hsmPool = hsmPool;
        this.keylabel = keylabel;
        this.signingAlg = signingAlg;
        this.algorithmParams = algorithmParams;
    }

    @Override
    public AlgorithmParameterSpec getAlgorithmParameterSpec() {
        // The stored AlgorithmParams is returned as the spec, so this is null whenever null was
        // passed to the constructor.
        return algorithmParams;
    }

    @Override
    public String getSignatureAlgorithmStr() {
        return signingAlg;
    }

    @Override
    public byte[] sign(byte[] bytes) {
        try {
            // The lambda's session, keyHandle and data come from the pool, not from this object.
            return hsmPool.executeCryptoOp(keylabel, bytes, (session, keyHandle, data) ->
                    SmartOp.sign(
                            hsmPool.getSmartCard(),
                            session,
                            hsmPool.getSlotNo(),
                            keyHandle,
                            data,
                            signingAlg,
                            algorithmParams)
            );
        } catch (Exception e) {
            // Any checked failure is rethrown unchecked, with the original exception as the cause.
            throw new RuntimeException(e);
        }
    }

}
