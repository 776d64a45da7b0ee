// Stand-in for the maker's framework FTP service that the runtime hands out; only the members this project calls (none).
package com.nokia.em.poseidon.comm.ftp;

public interface FtpService {
}
