package com.ibm.bg.api.rest.dispatch;

import com.ibm.bg.RESTResponse;
import com.ibm.bg.api.webapp.RESTServlet;
import com.ibm.bg.server.GlossaryServiceBean;

import java.io.IOException;

import javax.servlet.http.*;

/**
 * Answers REST calls in-process, as the glossary service EJB does.
 */
public class RESTDispatcher
{
	/** Passes the request to a local GlossaryServiceBean and writes its answer. */
	public void process(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String method = request.getMethod();
		String query = request.getQueryString();
		// Only POST and PUT bodies are read; other methods pass null, as in RESTServlet.
		byte[] body = method.equals("POST") || method.equals("PUT") ? request.getInputStream().readAllBytes() : null;
		// A new bean per request suffices, as its data is in a static store.
		RESTResponse restResponse = new GlossaryServiceBean().invokeREST(method,
				request.getRequestURI() + (query != null && query.length() > 0 ? "?" + query : ""), body);
		response.setStatus(restResponse.getStatusCode());
		if (restResponse.getBytes() != null)
		{
			response.setContentType(RESTServlet.XML_TYPE);
			response.getOutputStream().write(restResponse.getBytes());
		}
	}
}
