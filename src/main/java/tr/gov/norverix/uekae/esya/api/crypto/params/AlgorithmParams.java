package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters of an algorithm (an IV, PSS or GCM parameters, a curve...): holds the JCA
 * parameter spec that the provider hands on to the JDK engine.
 */
public class AlgorithmParams implements AlgorithmParameterSpec {

    private final AlgorithmParameterSpec spec;

    public AlgorithmParams(AlgorithmParameterSpec aSpec) {
        spec = aSpec;
    }

    public AlgorithmParameterSpec getSpec() {
        return spec;
    }

    /** The spec held by the given parameters, or null when there are none. */
    public static AlgorithmParameterSpec specOf(AlgorithmParams aParams) {
        return aParams == null ? null : aParams.getSpec();
    }
}
