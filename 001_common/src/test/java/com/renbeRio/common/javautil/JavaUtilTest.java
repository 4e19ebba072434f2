package com.renbeRio.common.javautil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.version.Version;

import org.junit.Test;

/** Versions and build info from the manifests of the jars on the class path */
public class JavaUtilTest {

	@Test
	public void testManifestInfo() {
		// JUnit's jar is on the test class path; in unit tests jcommon itself comes from target/classes
		assertEquals("http://junit.org", JavaUtil.getManifestInfo("Implementation-URL"));
		assertNull(JavaUtil.getManifestInfo("No-Such-Attribute"));
		// The jar name must match the JUnit version on the test class path.
		assertTrue(JavaUtil.getJarBuildInfo("junit-4.13.2.jar").startsWith("4.13.2 ("));
		assertNull(JavaUtil.getJarBuildInfo("no-such.jar"));
		assertNull(JavaUtil.getProjectVersion("com.renbeRio.no.such.pkg"));
		assertEquals("n/a", Version.getVersion());
	}

	@Test
	public void testExPrintStackTraceLineLimit() {
		Exception e = new IllegalStateException("boom");
		String[] lines = JavaUtil.getExPrintStackTrace(e, 2).split("\n");
		// A limit of 2 gives the exception line plus two frames.
		assertEquals(3, lines.length);
		assertEquals("java.lang.IllegalStateException: boom", lines[0]);
		assertEquals("\tat " + e.getStackTrace()[1], lines[2]);
		// A limit larger than the stack depth keeps every frame.
		assertEquals(e.getStackTrace().length + 1, JavaUtil.getExPrintStackTrace(e, 1000).split("\n").length);
	}
}
