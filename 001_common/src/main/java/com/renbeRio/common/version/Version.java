/*
 * Looks up the project version for this class's package through JavaUtil.getProjectVersion and
 * returns "n/a" when that lookup yields null.
 */
package com.renbeRio.common.version;

import com.renbeRio.common.javautil.JavaUtil;

import org.apache.log4j.Logger;

public class Version
{
    static Logger logger = Logger.getLogger(Version.class);

    public static String getVersion()
    {
        String pkg = Version.class.getPackage().getName();
        String ver = JavaUtil.getProjectVersion(pkg);
        
        if (ver == null) ver = "n/a";
        
        return ver;
    }
}
