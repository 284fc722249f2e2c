/*
 * Keeps glossaries, each a sorted map of term names to definitions, in one static store. It moves
 * them in and out as XML, as XML zipped into an XMI archive, as CSV, or through a small REST entry
 * point. Each import parses its input into a fresh model, and merge copies that model into the
 * store. Each export takes a copy from select and serializes it. Only select and merge touch the
 * store, and both are static synchronized, so they lock on the class.
 */
package com.ibm.bg.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.ibm.bg.GlossaryService;
import com.ibm.bg.RESTResponse;
import com.ibm.bg.importexport.client.*;
import com.ibm.bg.importexport.xml.client.*;
import com.ibm.bg.interchange.client.*;

import java.io.*;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import javax.ejb.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

/**
 * Stateless session bean serving GlossaryService from one store shared by the whole JVM.
 */
public class GlossaryServiceBean implements SessionBean, GlossaryService
{
	/** A quoted CSV field and the comma after it, if any. */
	private static final Pattern CSV_FIELD = Pattern.compile("\"((?:[^\"]++|\"\")*+)\"(,?)");
	/**
	 * Every bean instance reads and writes this same map, so lifecycle callbacks have no state to
	 * manage.
	 */
	private static final Glossaries STORE = new Glossaries();

	/** Glossary name to (term name to definition). */
	private static class Glossaries extends TreeMap<String, Map<String, String>>
	{
		/**
		 * Creates and stores an empty term map when the name is absent, so calling it adds the
		 * glossary even if no term follows. merge relies on this, so an imported glossary without
		 * terms still appears in the store.
		 */
		Map<String, String> terms(String glossary)
		{
			return computeIfAbsent(glossary, name -> new TreeMap<>());
		}
	}

	public void ejbCreate() {}
	public void setSessionContext(SessionContext context) {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}

	/**
	 * Wraps the XML export as the single entry Model.xmi of a ZIP archive and keeps the XML
	 * export's message unchanged.
	 */
	public GlossaryInterchangeExportResult exportXMI(Collection<String> names, boolean includeA, boolean includeB) throws RemoteException
	{
		GlossaryXMLExportResult xml = exportXML(names, includeA, includeB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out))
		{
			zip.putNextEntry(new ZipEntry("Model.xmi"));
			zip.write(xml.getBytes());
		}
		catch (IOException e)
		{
			throw new RemoteException("Cannot write the archive", e);
		}
		// The buffer is read only after try-with-resources has closed the ZipOutputStream, which
		// writes the archive's closing records.
		return new GlossaryInterchangeExportResult(xml.getMessage(), out.toByteArray());
	}

	public GlossaryInterchangeImportResult importXMI(byte[] glossaries, byte[] mappingRules, int importMode) throws RemoteException
	{
		byte[] xmi = null;
		Properties rules = new Properties();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(glossaries)))
		{
			// Stops at the first entry named Model.xmi, and other entries leave xmi null. An empty
			// byte array has no entries, so the not-found exception follows.
			for (ZipEntry entry; xmi == null && (entry = zip.getNextEntry()) != null;)
				xmi = entry.getName().equals("Model.xmi") ? zip.readAllBytes() : null;
			if (mappingRules != null)
				rules.load(new ByteArrayInputStream(mappingRules));
		}
		catch (IOException e)
		{
			throw new RemoteException("Cannot read the archive", e);
		}
		if (xmi == null)
			throw new RemoteException("No Model.xmi in the archive");
		Glossaries model = new Glossaries();
		// Rules are properties that map a source glossary name to a target, and unmapped names
		// keep their own name. With X=M, glossary X is stored as M.
		parseXML(xmi).forEach((name, terms) -> model.terms(rules.getProperty(name, name)).putAll(terms));
		return new GlossaryInterchangeImportResult(merge(model, importMode != 0), toXML(model, true, true, false));
	}

	public GlossaryXMLExportResult exportXML(Collection<String> names, boolean includeA, boolean includeB) throws RemoteException
	{
		return exportXML(names, includeA, includeB, 0);
	}

	/**
	 * includeA writes and counts terms, includeB adds each definition, and a nonzero exportMode
	 * indents the output. Null or empty names select all glossaries.
	 */
	public GlossaryXMLExportResult exportXML(Collection<String> names, boolean includeA, boolean includeB, int exportMode) throws RemoteException
	{
		Glossaries model = select(names);
		return new GlossaryXMLExportResult(exported(model, includeA), toXML(model, includeA, includeB, exportMode != 0));
	}

	public GlossaryXMLImportResult importXML(byte[] glossaries, int importMode) throws RemoteException
	{
		Glossaries model = parseXML(glossaries);
		return new GlossaryXMLImportResult(merge(model, importMode != 0), toXML(model, true, true, false));
	}

	public GlossaryCSVExportResult exportCSV(Collection<String> names) throws RemoteException
	{
		return exportCSV(names, "UTF-8");
	}

	public GlossaryCSVExportResult exportCSV(Collection<String> names, String encoding) throws RemoteException
	{
		Glossaries model = select(names);
		StringBuilder csv = new StringBuilder("Glossary,Term,Definition\n");
		model.forEach((glossary, terms) -> terms.forEach((term, definition) ->
				csv.append(quote(glossary) + ',' + quote(term) + ',' + quote(definition) + '\n')));
		try
		{
			return new GlossaryCSVExportResult(exported(model, true), csv.toString().getBytes(encoding));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RemoteException("Unknown encoding: " + encoding, e);
		}
	}

	public GlossaryCSVImportResult importCSV(byte[] glossaries) throws RemoteException
	{
		// Bytes are always decoded as UTF-8, and everything up to the first newline is skipped as
		// the header. With no newline, indexOf gives -1 and the whole text is parsed.
		String csv = new String(glossaries, UTF_8);
		Glossaries model = new Glossaries();
		List<String> fields = new ArrayList<>();
		// Each match is one quoted field. A comma after it continues the record, and no comma ends
		// the record, so newlines themselves are never examined. For "a, ""b""" group 1 is a,
		// ""b"" and the replace yields a, "b".
		for (Matcher field = CSV_FIELD.matcher(csv.substring(csv.indexOf('\n') + 1)); field.find();)
		{
			fields.add(field.group(1).replace("\"\"", "\""));
			if (!field.group(2).isEmpty())
				continue;
			// A record without exactly three fields fails the whole import, and nothing is merged
			// because merge runs after the loop.
			if (fields.size() != 3)
				throw new RemoteException("Not three fields in a CSV line: " + fields);
			model.terms(fields.get(0)).put(fields.get(1), fields.get(2));
			fields.clear();
		}
		return new GlossaryCSVImportResult(merge(model, true), toXML(model, true, true, false));
	}

	public RESTResponse invokeREST(String method, String path, byte[] body) throws RemoteException
	{
		// The value is URL-decoded and then split on commas, so names=R,R%202 gives R and R 2.
		// Without the parameter, names is null and select exports every glossary.
		Matcher query = Pattern.compile("[?&]names=([^&]*)").matcher(path);
		List<String> names = query.find() ? List.of(URLDecoder.decode(query.group(1), UTF_8).split(",")) : null;
		try
		{
			if (!path.split("\\?")[0].endsWith("/glossaries"))
				return new RESTResponse(null, 404);
			if (method.equals("GET"))
				return new RESTResponse(exportXML(names, true, true).getBytes(), 200);
			if (method.equals("POST") || method.equals("PUT"))
				return new RESTResponse(importXML(body, method.equals("POST") ? 0 : 1).getBytes(), 200);
			return new RESTResponse(null, 405);
		}
		catch (RemoteException e)
		{
			// Any RemoteException, such as an unknown name on GET or unparseable XML on POST or
			// PUT, becomes 404 for GET and 400 otherwise, with no body.
			return new RESTResponse(null, method.equals("GET") ? 404 : 400);
		}
	}

	private static synchronized Glossaries select(Collection<String> names) throws RemoteException
	{
		Glossaries model = new Glossaries();
		for (String name : names == null || names.isEmpty() ? STORE.keySet() : names)
		{
			if (!STORE.containsKey(name))
				throw new RemoteException("Not a glossary: " + name);
			model.terms(name).putAll(STORE.get(name));
		}
		return model;
	}

	/**
	 * The count includes a term if it was absent, or if overwrite is on and its value changed. For
	 * example, with t=old stored and t=new imported, overwrite counts 1 while putIfAbsent returns
	 * old and counts 0. The glossary total is model.size(), so empty glossaries count too.
	 */
	private static synchronized String merge(Glossaries model, boolean overwrite)
	{
		int count = 0;
		for (String glossary : model.keySet())
		{
			Map<String, String> terms = STORE.terms(glossary);
			for (Map.Entry<String, String> term : model.get(glossary).entrySet())
			{
				String old = overwrite ? terms.put(term.getKey(), term.getValue()) : terms.putIfAbsent(term.getKey(), term.getValue());
				count += old == null || overwrite && !old.equals(term.getValue()) ? 1 : 0;
			}
		}
		return "Imported " + model.size() + " glossaries: " + count + " terms added or changed";
	}

	/**
	 * Reports 0 terms when includeA is false, which matches toXML writing no term elements.
	 */
	private static String exported(Glossaries model, boolean includeA)
	{
		return "Exported " + model.size() + " glossaries and " + (includeA ? model.values().stream().mapToInt(Map::size).sum() : 0) + " terms";
	}

	private static String quote(String field)
	{
		return '"' + field.replace("\"", "\"\"") + '"';
	}

	private static byte[] toXML(Glossaries model, boolean includeA, boolean includeB, boolean indent) throws RemoteException
	{
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Node root = document.appendChild(document.createElement("glossaries"));
			model.forEach((glossary, terms) -> {
				Element glossaryElement = (Element) root.appendChild(document.createElement("glossary"));
				glossaryElement.setAttribute("name", glossary);
				(includeA ? terms : Map.<String, String>of()).forEach((term, definition) -> {
					Element termElement = (Element) glossaryElement.appendChild(document.createElement("term"));
					termElement.setAttribute("name", term);
					if (includeB)
						termElement.setAttribute("definition", definition);
				});
			});
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toByteArray();
		}
		catch (Exception e)
		{
			throw new RemoteException("Cannot write the glossary XML", e);
		}
	}

	/**
	 * getElementsByTagName searches all descendants, so elements are found at any depth. A
	 * repeated glossary name merges its terms, and a repeated term keeps the last definition.
	 * Empty or malformed input becomes a RemoteException.
	 */
	private static Glossaries parseXML(byte[] bytes) throws RemoteException
	{
		Glossaries model = new Glossaries();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes)).getDocumentElement();
			NodeList glossaries = root.getElementsByTagName("glossary");
			for (int i = 0; i < glossaries.getLength(); i++)
			{
				Element glossary = (Element) glossaries.item(i);
				Map<String, String> terms = model.terms(glossary.getAttribute("name"));
				NodeList termElements = glossary.getElementsByTagName("term");
				for (int j = 0; j < termElements.getLength(); j++)
				{
					Element term = (Element) termElements.item(j);
					terms.put(term.getAttribute("name"), term.getAttribute("definition"));
				}
			}
		}
		catch (Exception e)
		{
			throw new RemoteException("Cannot read the glossary XML", e);
		}
		return model;
	}
}
