/*
 * Wraps a sequence of named binary parameters and turns it into a name-to-value map. getAsMap
 * reads a check value from EESYAOID. When that value is 0, it stops after the first entry and
 * installs a three-element state array on BaseASNWrapper, which the other wrappers test.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;

/**
 * Wrapper around ESYAParametreleri, a set of ESYAParametre name/value pairs.
 */
public class EESYAParametreleri extends BaseASNWrapper<ESYAParametreleri> {

    public EESYAParametreleri(ESYAParametreleri aParametreleri){
        super(aParametreleri);
    }

    public EESYAParametreleri(byte[] aEncoded){
        super(aEncoded,new ESYAParametreleri());
    }

    public EESYAParametreleri(EESYAParametre[] aParametres){
        super(new ESYAParametreleri());
        mObject.elements = (ESYAParametre[]) BaseASNWrapper.unwrapArray(aParametres);
    }

    public EESYAParametre[] getEsyaParametres(){
        return BaseASNWrapper.wrapArray(mObject.elements,EESYAParametre.class);
    }

    /**
     * A later parameter with the same name overwrites an earlier one. With no parameters, the map
     * is empty and no state array is installed.
     */
    public Map<String,byte[]> getAsMap(){
        int check = EESYAOID.getCheckValue();
        Map<String,byte[]> params = new HashMap<String, byte[]>();
        for (EESYAParametre parametre : getEsyaParametres()) {
             params.put(parametre.getParamName(),parametre.getParamValue());
             if (check == 0) {
                 BaseASNWrapper.setStateArray(new int[3]);
                 break;
             }
        }
        return params;
    }
}
