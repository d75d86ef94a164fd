/*
 * Covers the library's utilities. These include saving and opening beans as XML, deep cloning and
 * object files, exception messages, and jar extraction into a folder or beside the jar. String,
 * number and time helpers are covered too, along with the stop watch, whose printed output is
 * captured. Files are written only under the TemporaryFolder rule's directory.
 */
package jp.privira.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.text.PlainDocument;

import com.sun.management.UnixOperatingSystemMXBean;

import jp.privira.beans.OKDocumentData;
import jp.privira.beans.OKXMLSerializer;
import jp.privira.io.OKSerializer;
import jp.privira.lang.OKExceptionMessenger;
import jp.privira.tester.OKStopWatch;
import jp.privira.util.jar.OKJarExtractor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XML and object serialization, messages, jar extraction and the utilities. */
public class OKUtilitiesTest {
	/**
	 * A fresh directory for each test, which JUnit deletes after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saveAndOpenABeanAsXML() throws Exception {
		OKDocumentData data = new OKDocumentData();
		data.setDocumentVersion(7);
		File file = tmp.newFile("doc.xml");
		OKXMLSerializer.save(data, file);
		// The saved XML must name the property, and opening it must give back the same value.
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("documentVersion"));
		assertEquals(7, ((OKDocumentData) OKXMLSerializer.open(file)).getDocumentVersion());
	}

	@Test
	public void deepClone() throws Exception {
		HashMap<String, ArrayList<String>> original = new HashMap<>();
		original.put("k", new ArrayList<>(Arrays.asList("a", "b")));
		@SuppressWarnings("unchecked")
		HashMap<String, ArrayList<String>> copy = (HashMap<String, ArrayList<String>>) OKSerializer.deepClone(original);
		assertEquals(original, copy);
		assertNotSame(original.get("k"), copy.get("k"));
		// opening a saved object closes its file
		Method save = OKSerializer.class.getDeclaredMethod("save", Serializable.class, File.class);
		Method open = OKSerializer.class.getDeclaredMethod("open", File.class);
		save.setAccessible(true);
		open.setAccessible(true);
		File file = tmp.newFile("o.ser");
		save.invoke(null, original, file);
		// Counting open file descriptors needs the Unix operating system MXBean, so this test
		// relies on a Unix JVM.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// The count is taken after save, so only open is measured: a stream that open left
		// unclosed would raise the count by one.
		long openFiles = os.getOpenFileDescriptorCount();
		assertEquals(original, open.invoke(null, file));
		assertEquals(openFiles, os.getOpenFileDescriptorCount());
	}

	@Test
	public void plainMessageOfAnException() {
		// getPlainName is overridden to a fixed name, so only the layout of the message is
		// checked.
		OKExceptionMessenger messenger = new OKExceptionMessenger() {
			@Override
			public String getPlainName(Exception ex) {
				return "Bad";
			}
		};
		// With true, a line break goes between the name and the message. An exception with no
		// message gives the name alone, with no colon.
		assertEquals("<html>Bad: <br>why", messenger.getPlainMessage(new Exception("why"), true));
		assertEquals("<html>Bad: why", messenger.getPlainMessage(new Exception("why")));
		assertEquals("<html>Bad", messenger.getPlainMessage(new Exception()));
	}

	@Test
	public void extractAJarBesideItOrIntoAFolder() throws Exception {
		File jar = tmp.newFile("a.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entries are a folder entry, its file, a name climbing out with "..", and a file
			// whose folder has no entry.
			out.putNextEntry(new JarEntry("dir/"));
			out.putNextEntry(new JarEntry("dir/file.txt"));
			out.write("content".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new JarEntry("../outside.txt"));
			out.write("x".getBytes(StandardCharsets.UTF_8));
			// a file whose folder has no entry of its own
			out.putNextEntry(new JarEntry("other/file.txt"));
			out.write("more".getBytes(StandardCharsets.UTF_8));
		}
		File dest = tmp.newFolder("dest");
		new OKJarExtractor().extract(jar, dest);
		assertEquals("content", new String(Files.readAllBytes(new File(dest, "dir/file.txt").toPath()), StandardCharsets.UTF_8));
		// an entry pointing outside the folder is skipped
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
		assertEquals("more", new String(Files.readAllBytes(new File(dest, "other/file.txt").toPath()), StandardCharsets.UTF_8));
		// The one-argument form extracts into the jar's own folder, the temporary root, so
		// dir/file.txt must appear there.
		new OKJarExtractor().extract(jar);
		assertTrue(new File(tmp.getRoot(), "dir/file.txt").exists());
	}

	@Test
	public void stringUtilities() throws Exception {
		// getPrefix returns the text before the separator, the whole string when the separator is
		// absent, and null for null.
		assertEquals("the prefix", OKStringUtil.getPrefix("the prefix is at", " is"));
		assertEquals("none", OKStringUtil.getPrefix("none", "/"));
		assertNull(OKStringUtil.getPrefix(null, "/"));
		PlainDocument doc = new PlainDocument();
		doc.insertString(0, "42", null);
		assertEquals("42", OKStringUtil.valueOf(doc));
		// The trimmed lines "keep this" and "and that" are joined with one space, and the lines
		// holding only <p> or </p> drop out.
		assertEquals("keep this and that", OKStringUtil.trimLinesWithWords("<p>\n  keep this\n</p>\n  and that\n", new String[] {"<p>", "</p>"}));
		// cleanHTMLHead replaces any head content, a title or bare text, with the same indented
		// blank. Text with no head is returned as it was.
		assertEquals("<html><head>\n    \n  </head><body/></html>", OKStringUtil.cleanHTMLHead("<html><head><title>t</title></head><body/></html>"));
		assertEquals("<html><head>\n    \n  </head><body>t</body></html>", OKStringUtil.cleanHTMLHead("<html><head></head><body>t</body></html>"));
		assertEquals("<html><head>\n    \n  </head><body>t</body></html>", OKStringUtil.cleanHTMLHead("<html><head>t</head><body>t</body></html>"));
		assertEquals("<html><body/></html>", OKStringUtil.cleanHTMLHead("<html><body/></html>"));
		assertEquals("a, b, c", OKStringUtil.connectedStringWithSeparator(new ArrayList<>(Arrays.asList("a", "b", "c")), ", "));
		// An empty list joins to the empty string.
		assertEquals("", OKStringUtil.connectedStringWithSeparator(new ArrayList<>(), ", "));
		// Three lines with no trailing break count as 3.
		assertEquals(3, OKStringUtil.getLineCount("a\nb\nc"));
		// Tokens are trimmed, so " minute " becomes "minute".
		OKStringTokenizer tokens = new OKStringTokenizer("second, minute ,hour", ",");
		assertEquals(Arrays.asList("second", "minute", "hour"), tokens.getTokenList());
		assertEquals("minute", tokens.getToken(1));
	}

	@Test
	public void numberAndTimeUtilities() throws Exception {
		PlainDocument doc = new PlainDocument();
		doc.insertString(0, "42", null);
		assertEquals(Integer.valueOf(42), OKIntegerUtil.valueOf(doc));
		// Inserting x at 0 gives "x42", which is not a number, so null.
		doc.insertString(0, "x", null);
		assertNull(OKIntegerUtil.valueOf(doc));
		int[] indexes = OKMathUtil.randomIndexes(10);
		Arrays.sort(indexes);
		// Once sorted, randomIndexes(10) must be 0 to 9 with each index exactly once.
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, indexes);
		// Unit 0 is seconds, 1 minutes and 2 hours, so 5 of each gives 5, 300 and 18000.
		assertEquals(5, OKTimeUtil.seconds(5, 0));
		assertEquals(300, OKTimeUtil.seconds(5, 1));
		assertEquals(18000, OKTimeUtil.seconds(5, 2));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what stop prints, and restored in finally even if sleep
		// or an assertion fails.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			OKStopWatch.start();
			Thread.sleep(20);
			OKStopWatch.stop();
		} finally {
			System.setOut(out);
		}
		String line = printed.toString("UTF-8");
		// Every character except digits and dots is stripped to read the elapsed seconds, and the
		// 20 ms sleep sets the lower bound of 0.02.
		double seconds = Double.parseDouble(line.replaceAll("[^0-9.]", ""));
		assertTrue(line, seconds >= 0.02 && seconds < 5);
	}
}
