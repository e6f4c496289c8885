/*
 * Wraps a FreshestCRL extension value, taken as given or built from URI strings, and turns it into
 * an extension under the freshest-CRL identifier. Every URI becomes a general name inside the full
 * name of one single distribution point.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.FreshestCRL;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class EFreshestCRL
    extends BaseASNWrapper<FreshestCRL>
    implements ExtensionType {


  public EFreshestCRL(FreshestCRL freshestCRL) {
    super(freshestCRL);
  }

  /**
   * An empty array still gives one distribution point, with an empty name list; a null array fails
   * at its length.
   */
  public EFreshestCRL(String[] uris)
  {
    super(new FreshestCRL());
    GeneralName[] gns = new GeneralName[uris.length];
    for (int i=0; i<uris.length; i++) {
      gns[i] = new GeneralName();
      gns[i].set_uniformResourceIdentifier((new Asn1IA5String(uris[i])));
    }
    GeneralNames gnames = new GeneralNames(gns);

    DistributionPointName pointName = new DistributionPointName();
    pointName.set_fullName(gnames);

    DistributionPoint distributionPoint = new DistributionPoint();
    distributionPoint.distributionPoint = pointName;
    DistributionPoint[] distributionPoints = new DistributionPoint[]{distributionPoint};

    mObject = new FreshestCRL(distributionPoints);
  }

  @Override
  public EExtension toExtension(boolean critical) {
    // Criticality comes from the caller.
    return new EExtension(EExtensions.oid_ce_freshestCRL, critical , this);
  }
}
