/*
 * Constant interface holding CMS object identifier arcs as int arrays.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

public interface _cmsValues {
  /** id-ri-ocsp-response, RFC 5940 */
  int[] id_ri_ocsp_response = { 1, 3, 6, 1, 5, 5, 7, 16, 2 };
}
