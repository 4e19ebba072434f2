/*
 * Returns the MSAC-Project-Version value from JavaUtil.getManifestInfo, or "n/a" when that lookup
 * returns null.
 */
package com.renbeRio.msac.version;

import com.renbeRio.common.javautil.JavaUtil;

import org.apache.log4j.Logger;

public class Version {

	static Logger logger = Logger.getLogger(Version.class);
	
	public static String getVersion() {
		String ver = JavaUtil.getManifestInfo("MSAC-Project-Version");
		if (ver == null) {
			ver = "n/a";
		}
		return(ver);
	}
}
