package com.renbeRio.common.javautil;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/** Build and version information from the manifests of the jars on the class path */
public class JavaUtil {

	static Logger logger = Logger.getLogger(JavaUtil.class);

	public static final String MANIFEST = "META-INF/MANIFEST.MF";

	/** the main attributes of the manifest at that URL; null when it cannot be read */
	private static Attributes readManifest(URL url) {
		try {
			// The stream is closed in finally even when parsing throws. Any failure, including
			// failing to open, gives null and a debug line.
			InputStream in = url.openStream();
			try {
				return new Manifest(in).getMainAttributes();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.debug("could not read " + url + " : " + e.toString());
			return null;
		}
	}

	/** "version (build time)" of the jar of that name on the class path; null when it is not there */
	public static String getJarBuildInfo(String jarName) {
		try {
			Enumeration<URL> urls = JavaUtil.class.getClassLoader().getResources(MANIFEST);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				// Only manifests inside jars match, since their URL path ends in
				// "<jar>!/META-INF/MANIFEST.MF". jarName must therefore be the full file name with
				// its extension.
				if (url.getPath().endsWith("/" + jarName + "!/" + MANIFEST)) {
					Attributes attr = readManifest(url);
					if (attr == null) {
						return null;
					}
					// A missing attribute shows as the text "null", e.g. "null (null)".
					return attr.getValue("Implementation-Version") + " (" + attr.getValue("Build-Time") + ")";
				}
			}
		} catch (Exception e) {
			logger.error(getExPrintStackTrace(e, 10));
		}
		return null;
	}

	/** the first value of that attribute in the manifests on the class path; null when none has it */
	public static String getManifestInfo(String attribute) {
		try {
			Enumeration<URL> urls = JavaUtil.class.getClassLoader().getResources(MANIFEST);
			while (urls.hasMoreElements()) {
				Attributes attr = readManifest(urls.nextElement());
				// Manifests that cannot be read are skipped. The class loader sets the order, and
				// the first match wins.
				if (attr != null && attr.getValue(attribute) != null) {
					return attr.getValue(attribute);
				}
			}
		} catch (Exception e) {
			logger.error(getExPrintStackTrace(e, 10));
		}
		return null;
	}

	/** the Implementation-Version of the jar holding that package; null when not found */
	public static String getProjectVersion(String packageName) {
		// getPackage returns null until a class of that package has been defined.
		Package pkg = Package.getPackage(packageName);
		if (pkg == null) {
			return null;
		}
		return pkg.getImplementationVersion();
	}

	/** the throwable and at most maxLines lines of its stack trace */
	public static String getExPrintStackTrace(Throwable e, int maxLines) {
		StringBuffer sb = new StringBuffer(e.toString());
		StackTraceElement[] trace = e.getStackTrace();
		// A maxLines of zero or less gives only the throwable's own line.
		for (int i = 0; i < trace.length && i < maxLines; i++) {
			sb.append("\n\tat " + trace[i].toString());
		}
		return sb.toString();
	}
}
