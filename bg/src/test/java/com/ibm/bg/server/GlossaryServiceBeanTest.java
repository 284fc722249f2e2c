package com.ibm.bg.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.rmi.RemoteException;
import java.util.List;

import org.junit.Test;

/**
 * Exercises the bean against its static store, which persists across tests and instances, so each
 * test uses its own glossary names. Exported bytes are read as UTF-8 and checked for substrings of
 * the serialized XML.
 */
public class GlossaryServiceBeanTest
{
	private final GlossaryServiceBean bean = new GlossaryServiceBean();

	private static byte[] xml(String glossary, String definition)
	{
		return ("<glossaries><glossary name=\"" + glossary + "\"><term name=\"t\" definition=\"" + definition + "\"/></glossary></glossaries>").getBytes();
	}

	private String export(String glossary, boolean includeA, boolean includeB, int mode) throws RemoteException
	{
		return new String(bean.exportXML(List.of(glossary), includeA, includeB, mode).getBytes(), UTF_8);
	}

	@Test
	public void xmlAndXmiFollowModesFlagsAndMapping() throws Exception
	{
		// Mode 0 still adds terms that are absent, so t=old is stored.
		bean.importXML(xml("X", "old"), 0);
		assertTrue(export("X", true, true, 0).endsWith("><glossaries><glossary name=\"X\"><term definition=\"old\" name=\"t\"/></glossary></glossaries>"));
		// A nonzero export mode turns on indentation, so the term starts on its own indented line.
		assertTrue(export("X", true, true, 1).contains("\n        <term definition=\"old\""));
		assertTrue(export("X", true, false, 0).contains("<term name=\"t\"/>"));
		assertTrue(export("X", false, true, 0).contains("<glossary name=\"X\"/>"));
		// The XMI round trip with mapping X=M copies glossary X into a new glossary M with its
		// term and definition intact.
		bean.importXMI(bean.exportXMI(List.of("X"), true, true).getBytes(), "X=M".getBytes(), 0);
		assertTrue(export("M", true, true, 0).contains("<term definition=\"old\" name=\"t\"/>"));
		assertThrows(RemoteException.class, () -> bean.importXMI(new byte[0], null, 0));
	}

	@Test
	public void csvQuotesFieldsInTheEncoding() throws Exception
	{
		// A term with a non-ASCII letter and a definition with a comma and doubled quotes. The
		// ISO-8859-1 export must equal this text in that encoding, so quoting and row layout
		// round-trip exactly.
		String csv = "Glossary,Term,Definition\n\"Csv\",\"café\",\"a, \"\"b\"\"\"\n";
		bean.importCSV(csv.getBytes(UTF_8));
		assertArrayEquals(csv.getBytes("ISO-8859-1"), bean.exportCSV(List.of("Csv"), "ISO-8859-1").getBytes());
		assertThrows(RemoteException.class, () -> bean.importCSV("h\n\"G\",\"T\"\n".getBytes()));
		assertThrows(RemoteException.class, () -> bean.exportCSV(null, "NONE"));
	}

	@Test
	public void restAnswersWithDataOrStatus() throws Exception
	{
		bean.invokeREST("POST", "/g/glossaries", xml("R", "old"));
		bean.invokeREST("PUT", "/g/glossaries", xml("R", "new"));
		bean.invokeREST("POST", "/g/glossaries", xml("R 2", "d"));
		// POST does not overwrite, so R keeps the PUT value new. R%202 decodes to R 2, and the GET
		// checks both glossaries.
		bean.invokeREST("POST", "/g/glossaries", xml("R", "newest"));
		String got = new String(bean.invokeREST("GET", "/g/glossaries?names=R,R%202", null).getBytes(), UTF_8);
		assertTrue(got.contains("\"new\" name=\"t\"/></glossary><glossary name=\"R 2\">"));
		assertEquals(404, bean.invokeREST("GET", "/g/glossaries?names=None", null).getStatusCode());
		assertEquals(404, bean.invokeREST("GET", "/g/other", null).getStatusCode());
		assertEquals(405, bean.invokeREST("DELETE", "/g/glossaries", null).getStatusCode());
		assertEquals(400, bean.invokeREST("POST", "/g/glossaries", new byte[0]).getStatusCode());
	}
}
