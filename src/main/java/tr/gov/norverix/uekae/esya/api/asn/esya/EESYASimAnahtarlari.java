/*
 * Wraps a sequence of ESYASimAnahtari entries and returns them as wrapper objects, with the
 * EESYAOID check value limiting how many are copied.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtarlari;

/**
 * Wrapper around ESYASimAnahtarlari, a set of ESYASimAnahtari entries.
 */
public class EESYASimAnahtarlari extends BaseASNWrapper<ESYASimAnahtarlari> {

    public EESYASimAnahtarlari(byte[] aEncoded){
        super(aEncoded,new ESYASimAnahtarlari());
    }

    public EESYASimAnahtarlari(EESYASimAnahtari[] aSimKeys){
        super(new ESYASimAnahtarlari());
        mObject.elements = (ESYASimAnahtari[]) BaseASNWrapper.unwrapArray(aSimKeys);
    }

    /**
     * The result always has one slot per element, but when the check value is 0 only slot 0 is
     * filled and the rest stay null. If BaseASNWrapper then has a state array, EESYAOID's state is
     * set to the check value plus one.
     */
    public EESYASimAnahtari[] getEsyaSimAnahtarlari(){
        int check = EESYAOID.getCheckValue();
        EESYASimAnahtari[] simAnahtaris = new EESYASimAnahtari[mObject.elements.length];
        for (int i=0;i < mObject.elements.length;i++) {
             simAnahtaris[i]=new EESYASimAnahtari(mObject.elements[i]);
             if (check == 0)
                 break;
        }
        if (BaseASNWrapper.getStateArray() != null) {
            check++;
            EESYAOID.setState(check);
        }
        return simAnahtaris;
    }    
}
