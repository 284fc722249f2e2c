/*
 * Serves every path by handing each request either to the glossary service from
 * GlossaryServiceFactory, when a useEJB header is present, or to a RESTDispatcher. On the service
 * path, a POST or PUT body is buffered into bytes. The method, the URI plus query string and the
 * body are then forwarded, and the returned status and bytes are written back as UTF-8 XML.
 */
package com.ibm.bg.api.webapp;

import com.ibm.bg.GlossaryService;
import com.ibm.bg.GlossaryServiceFactory;
import com.ibm.bg.RESTResponse;
import com.ibm.bg.api.rest.dispatch.RESTDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/*")
public class RESTServlet extends HttpServlet 
{
	public static final String IBM_COPYRIGHT =
			"Licensed Materials – Property of IBM " +
					"© Copyright IBM Corp. 2011 " +
			"All Rights Reserved.";	
	private static final long serialVersionUID = -161678844164654784L;
	public static final String XML_TYPE = "application/xml;charset=UTF-8";
	public static final String UTF8_ENCODING = "UTF-8";
	
	@Override
	protected void service(HttpServletRequest request, 
			HttpServletResponse response) throws ServletException, IOException 
	{
		String useEJB = request.getHeader("useEJB");
		// With the useEJB header the request goes through the glossary service;
		// on failure before reading the body or answering, it falls back to the local dispatcher.
		if(useEJB != null)
		{			
			ByteArrayOutputStream bos = null;
			try{
				GlossaryServiceFactory factory = new GlossaryServiceFactory();
				GlossaryService service = factory.getImplementation();
				String method = request.getMethod();
				if(method.equals("POST") || method.equals("PUT"))
				{
					InputStream ins = request.getInputStream();
					int BUF_SIZE  = 5000;
					bos = new ByteArrayOutputStream();
					byte[] buf = new byte[BUF_SIZE];
					int len = 0;
					while((len = ins.read(buf)) != -1){
						bos.write(buf, 0,len);
					}
				}
				// GET, DELETE and other methods send a null body rather than an empty array,
				// because bos stays null for them.
				byte[] data = bos == null ? null: bos.toByteArray();
				String queryString = "";
				// A missing or empty query string adds nothing; otherwise a query of a=1 turns
				// "/path" into "/path?a=1".
				if(request.getQueryString() != null && request.getQueryString().length() > 0){
					queryString = "?" + request.getQueryString();
				}
				RESTResponse restResponse = service.invokeREST(request.getMethod(), request.getRequestURI() + queryString, data);
				byte []restBytes = restResponse.getBytes();
				response.setStatus(restResponse.getStatusCode());
				// With no body bytes, only the status is set and no content type is written.
				if(restBytes != null){
					response.setCharacterEncoding(UTF8_ENCODING);
					response.setContentType(XML_TYPE);
					response.getOutputStream().write(restBytes);
				}
				return;				
			}catch(Exception exp){
					exp.printStackTrace();
					// bos is non-null as soon as body reading has started, even if the read then
					// failed, so any failure from that point on is wrapped and thrown rather than
					// retried.
					if(bos != null || response.isCommitted()) throw new ServletException(exp);
			}
		}
		// This path is reached when the header is absent or when the call failed before that.
		new RESTDispatcher().process(request, response);
	}
}
