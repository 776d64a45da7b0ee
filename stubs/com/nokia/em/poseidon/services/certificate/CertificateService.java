// Stand-in for the maker's framework certificate service that the runtime hands out; only the members this project calls (none).
package com.nokia.em.poseidon.services.certificate;

public interface CertificateService {
}
