package com.ibm.bg;

import com.ibm.bg.importexport.client.GlossaryCSVExportResult;
import com.ibm.bg.importexport.client.GlossaryCSVImportResult;
import com.ibm.bg.importexport.xml.client.GlossaryXMLExportResult;
import com.ibm.bg.importexport.xml.client.GlossaryXMLImportResult;
import com.ibm.bg.interchange.client.GlossaryInterchangeExportResult;
import com.ibm.bg.interchange.client.GlossaryInterchangeImportResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Remote interface shared by RMI and EJB clients, so every method declares RemoteException and
 * every argument and result must be serializable to cross the wire. Overloads that differ only by
 * an extra int mode or encoding keep older callers working, so removing or reordering parameters
 * breaks existing clients. Byte arrays carry whole serialized models, which means each import or
 * export moves its full payload in one call.
 */
public interface GlossaryService extends Remote
{
	/**
	 * Exports some glossaries content to a byte array containing the binary (Model.xmi) serialization
	 * of a Glossary Interchange model containing all the selected glossaries.
	 * @param names names of the glossaries to export.
	 * @param includeA first export flag.
	 * @param includeB second export flag.
	 * @return a message and a byte array containing the Interchange model.
	 * @throws RemoteException in case of error
	 */
	public GlossaryInterchangeExportResult exportXMI(Collection<String> names, boolean includeA,boolean includeB) throws RemoteException;
	
	/**
	 * Imports glossaries from a byte array containing the binary (Model.xmi) serialization of a Glossary Interchange model.
	 * @param glossaries a byte array containing the binary (Model.xmi) serialization of a Glossary Interchange model.
	 * @param mappingRules an array containing mapping rules
	 * @param importMode import mode.
	 * @return a message and a byte array containing the Interchange model used.
	 * @throws RemoteException
	 */
	public GlossaryInterchangeImportResult importXMI(byte[] glossaries, byte[] mappingRules,int importMode) throws RemoteException;
	
	/**
	 * Exports some glossaries content to a byte array containing the XML serialization of a Glossary Interchange model.
	 * @param names names of the glossaries to export.
	 * @param includeA first export flag.
	 * @param includeB second export flag.
	 * @return a message and a byte array containing the serialized Interchange model.
	 * @throws RemoteException
	 */
	public GlossaryXMLExportResult exportXML(Collection<String> names, boolean includeA,boolean includeB) throws RemoteException;

	/**
	 * Exports some glossaries content to a byte array containing the XML serialization of a Glossary Interchange model.
	 * @param names names of the glossaries to export.
	 * @param includeA first export flag.
	 * @param includeB second export flag.
	 * @param exportMode the export mode.
	 * @return a message and a byte array containing the serialized Interchange model.
	 */
	public GlossaryXMLExportResult exportXML(Collection<String> names, boolean includeA,boolean includeB,int exportMode) throws RemoteException;
	
	/**
	 * Imports glossaries from a byte array containing the XML serialization of a Glossary Interchange model.
	 * @param glossaries a byte array containing the XML serialization of a Glossary Interchange model.
	 * @param importMode import mode.
	 * @return a message and a byte array containing the Interchange model used.
	 * @throws RemoteException
	 */
	public GlossaryXMLImportResult importXML(byte[] glossaries,int importMode) throws RemoteException;
	
	/**
	 * Exports some glossaries content to a byte array containing the CSV serialization of the content.
	 * @param names names of the glossaries to export.
	 * @return a message and a byte array containing the CSV serialization of the content.
	 * @throws RemoteException
	 */
	public GlossaryCSVExportResult exportCSV(Collection<String> names) throws RemoteException;
	
	/**
	 * Exports some glossaries content to a byte array containing the CSV serialization of the content.
	 * @param names names of the glossaries to export.
	 * @param encoding name of the character encoding.
	 * @return a message and a byte array containing the CSV serialization of the content encoded with the specified character encoding.
	 * @throws RemoteException
	 */
	public GlossaryCSVExportResult exportCSV(Collection<String> names,String encoding) throws RemoteException;
	
	/**
	 * Imports glossaries from a byte array containing the CSV serialization of the content.
	 * @param glossaries a byte array containing the CSV serialization of the content.
	 * @return a message and a byte array containing the Interchange model used.
	 * @throws RemoteException
	 */
	public GlossaryCSVImportResult importCSV(byte[] glossaries) throws RemoteException;
	
	/**
     * Invoke a REST API command
     * 
     * @param method
     *            the REST method (GET, POST, etc)
     * @param path
     *            the REST path
     * @param body
     *            the request body
     * 
     * @return the REST response content and its status code
     * 
     * @throws RemoteException
     */
	public RESTResponse invokeREST(String method, String path, byte[] body) throws RemoteException;
}
